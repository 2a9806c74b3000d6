/*
 * Holds the state shared between RessortFragment and the property-change router: the
 * activity-scoped QuickMenuViewModel and lifecycle owner fixed at construction, plus the view,
 * subscriptions and listener that the fragment sets in onViewCreated.
 */
package ui.ressort;

import androidx.lifecycle.LifecycleOwner;

import app.drawer.PropertyChangeRouter;
import app.main.viewmodel.QuickMenuViewModel;

import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;

import mvp.Presenter;

public final class RessortPresenter implements Presenter<RessortView> {
    public final QuickMenuViewModel viewModel;
    public final LifecycleOwner lifecycleOwner;

    public RessortView view;
    public SubscribeComponent subscriptions;
    public PropertyChangeRouter listener;

    public RessortPresenter(
            QuickMenuViewModel viewModel,
            LifecycleOwner lifecycleOwner
    ) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

}
