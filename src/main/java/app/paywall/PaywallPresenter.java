/*
 * Holds the state shared between the month-pass paywall fragment and its helpers: the view model,
 * lifecycle owner and article id fixed at construction, plus a purchase handler, subscription,
 * view, listener and config that the fragment fills in afterwards. dismissView releases the
 * purchase handler, then closes the view.
 */
package app.paywall;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.billing.PurchaseHandler;

import mvp.Presenter;

import java.beans.PropertyChangeListener;

import app.main.viewmodel.MainViewModel;

public final class PaywallPresenter implements Presenter<PaywallView> {
    public final MainViewModel viewModel;
    public final LifecycleOwner lifecycleOwner;
    public final String articleId;

    public PaywallPresenter(ConfigResortUseCase dataModule, MainViewModel viewModel, LifecycleOwner lifecycleOwner, FragmentActivity activity, String articleId) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.articleId = articleId;
    }

    public PurchaseHandler dialogHelper;
    public SubscribeComponent subscribeComponent;
    public PaywallView view;
    public PropertyChangeListener propertyListener;

    public Config config;

    /**
     * TRUE routes to closeParent and FALSE to close; the purchase handler is released first in
     * both cases.
     */
    public final void dismissView(Boolean closeParent) {
        if (dialogHelper != null) {
            dialogHelper.release();
        }

        if (this.view != null) {
            if (closeParent) {
                ((PaywallMonthpassFragment) this.view).closeParent();
            } else {
                ((PaywallMonthpassFragment) this.view).close();
            }
        }
    }
}
