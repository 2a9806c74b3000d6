/*
 * Forwards PropertyChangeEvents to one presenter, and the kind decides both the cast and which
 * property names are acted on. For the drawer presenter, a purchased subscription and a closed
 * login page both reload the config. For the pager presenter, a refresh event redraws the pager,
 * and a closed article activity loads the config on the io scheduler and handles it on the main
 * scheduler. For the single ressort presenter, a close-fab event closes an open fab menu. Property
 * names not listed are ignored.
 */
package app.drawer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.logging.Logger;
import mvp.Presenter;
import app.resort.ResortPagerFragment;
import app.resort.RessortPresenter;
import app.core.ErrorHandler;
import app.dispatch3.ConfigLoadCallback;
import ui.ressort.RessortFragment;

/**
 * Routes property events to one presenter type, chosen by kind: 0 is DrawerPresenter, 1 is
 * the ressort pager's RessortPresenter, anything else is the single ressort screen's presenter. A target of the wrong type fails with
 * ClassCastException.
 */
public final class PropertyChangeRouter implements PropertyChangeListener {
    /**
     * Fixed at construction; each event picks its branch from this value.
     */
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
                // A switch on a String throws NullPointerException when the event carries no
                // property name.
                switch (str) {
                    // Both actions lead to the same config reload.
                    case "pcsSubscriptionPurchasedAction":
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
                RessortPresenter presenter = (RessortPresenter) target;
                String str = event.getPropertyName();
                switch (str) {
                    case "pcsRefreshRessortpagerAction":
                        // The adapter is read from the presenter's view, which must be a
                        // ResortPagerFragment. A null adapter only logs a warning instead of
                        // refreshing.
                        androidx.viewpager.widget.PagerAdapter viewPagerAdapter = ((ResortPagerFragment) presenter.view).adapter;
                        if (viewPagerAdapter != null) {
                            viewPagerAdapter.notifyDataSetChanged();
                        } else {
                            Logger.forest.logWarning("viewPagerAdapter is null. cannot refresh the view");
                        }
                        break;
                    case "pcsArticleActivityClosedAction":
                        // The subscription is added to the presenter's disposables, so clearing
                        // them cancels a pending load. The result goes to a ConfigLoadCallback
                        // built with false, and errors go to ErrorHandler(1).
                        presenter.disposables.add(presenter.configResortUseCase.getConfig().subscribeOn(presenter.threading.getIoScheduler()).observeOn(presenter.threading.getMainScheduler()).subscribe(new ConfigLoadCallback(presenter, false), new ErrorHandler(1)));
                        break;
                }
                break;
            }
            default: {
                ui.ressort.RessortPresenter presenter = (ui.ressort.RessortPresenter) target;
                String str = event.getPropertyName();
                switch (str) {
                    case "pcsCloseFabFeatureAction":
                        RessortFragment view = (RessortFragment) presenter.view;
                        // toggleFabMenu flips the menu state, so it is called only while the menu
                        // is open, which makes this event close the menu and never open it.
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
