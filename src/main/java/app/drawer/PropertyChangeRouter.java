package app.drawer;

import androidx.media3.session.w_2;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.logging.Logger;
import mvp.Presenter;
import app.resort.ResortPagerFragment;
import pager.ResortPagerPresenter;
import ui.ressort.RessortFragment;
import ressort.RessortPresenter;

/**
 * Routes property events to one presenter type, chosen by kind: 0 is DrawerPresenter, 1 is
 * ResortPagerPresenter, anything else is RessortPresenter. A target of the wrong type fails with
 * ClassCastException.
 */
public final class PropertyChangeRouter implements PropertyChangeListener {
    public final int kind;
    public final Presenter target;

    public PropertyChangeRouter(Presenter target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        switch (kind) {
            case 0: {
                DrawerPresenter presenter = (DrawerPresenter) target;
                String str = event.getPropertyName();
                // Property names not listed are ignored.
                switch (str) {
                    case "pcsSubscriptionPurchasedAction":
                        // The new value is cast but not used. An unexpected value type still
                        // throws ClassCastException before the config reloads.
                        String stringValue = (String) event.getNewValue();
                        presenter.loadConfig();
                        break;
                    case "pcsLoginPageClosedAction":
                        Boolean booleanValue = (Boolean) event.getNewValue();
                        presenter.loadConfig();
                        break;
                }
                break;
            }
            case 1: {
                ResortPagerPresenter presenter = (ResortPagerPresenter) target;
                String str = event.getPropertyName();
                switch (str) {
                    case "pcsRefreshRessortpagerAction":
                        androidx.viewpager.widget.a_2 viewPagerAdapter = ((ResortPagerFragment) presenter.view).adapter;
                        // A missing adapter is only logged, and the refresh is skipped.
                        if (viewPagerAdapter != null) {
                            viewPagerAdapter.h();
                        } else {
                            Logger.instance.warn("viewPagerAdapter is null. cannot refresh the view", new Object[0]);
                        }
                        break;
                    case "pcsArticleActivityClosedAction":
                        // Config loads on the IO scheduler and is delivered on main. The
                        // disposable goes into the presenter's set so it can be cleared along with
                        // the others.
                        presenter.disposables.add(presenter.configResortUseCase.getConfig().subscribeOn(presenter.threading.getIoScheduler()).observeOn(presenter.threading.getMainScheduler()).subscribe(new androidx.core.app.b_2(presenter, 26), new w_2(1)));
                        break;
                }
                break;
            }
            default: {
                RessortPresenter presenter = (RessortPresenter) target;
                String str = event.getPropertyName();
                switch (str) {
                    case "pcsCloseFabFeatureAction":
                        RessortFragment view = (RessortFragment) presenter.view;
                        // Toggles only when the menu is open, so this event can close the FAB menu
                        // but never open it.
                        if (view.menuOpen) {
                            view.toggleFabMenu();
                        }
                        break;
                }
                break;
            }
        }
    }
}
