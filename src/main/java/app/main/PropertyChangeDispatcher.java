/*
 * Routes java.beans property change events to one presenter, picked by a type code fixed at
 * construction. Type 0 passes every event to MainFragmentPresenter.handleEvent, type 1 handles
 * subscription purchase results for a PaywallPresenter, and any other type reloads or refreshes a
 * TeaserListPresenter. The presenter is cast to the class its type expects, so a mismatched pair
 * throws ClassCastException on the first event. Property names not matched below are ignored.
 */
package app.main;

import com.google.android.material.snackbar.Snackbar;
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy;

import app.base.BaseFragment;
import app.paywall.PaywallPresenter;
import app.ressort.RessortState;
import app.ressort.TeaserListPresenter;
import mvp.Presenter;

import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class PropertyChangeDispatcher implements PropertyChangeListener {
    public final int type;
    public final Presenter target;

    public PropertyChangeDispatcher(Presenter presenter, int i) {
        this.type = i;
        this.target = presenter;
    }

    @Override // java.beans.PropertyChangeListener
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        int i3 = this.type;
        Presenter presenter = this.target;
        switch (i3) {
            case 0:
                ((MainFragmentPresenter) presenter).handleEvent(propertyChangeEvent);
                return;
            case 1:
                PaywallPresenter paywallPresenter = (PaywallPresenter) presenter;
                paywallPresenter.getClass();
                String propertyName2 = propertyChangeEvent.getPropertyName();
                // A null property name fails here with NullPointerException, before any
                // comparison.
                propertyName2.getClass();
                if (!propertyName2.equals("pcsSubscriptionPurchasedAction")) {
                    if (propertyName2.equals("pcsSubscriptionPurchasingErrorAction")) {
                        // The error event's new value must be a String; it is handed to the view's
                        // postToMainThread.
                        String str = (String) propertyChangeEvent.getNewValue();
                        ((BaseFragment) paywallPresenter.view).postToMainThread(str);
                        return;
                    }
                    return;
                }
                String str2 = (String) propertyChangeEvent.getNewValue();
                BaseFragment baseFragment = (BaseFragment) paywallPresenter.view;
                baseFragment.getClass();
                try {
                    // -1 is Snackbar.LENGTH_SHORT, and the snackbar is anchored to the activity's
                    // content view.
                    Snackbar.make(baseFragment.getCurrentActivity().findViewById(android.R.id.content), "Abonnement aktiviert", -1).show();
                } catch (Exception unused) {
                    baseFragment.showToast("Abonnement aktiviert");
                }
                // The paywall is dismissed with TRUE after a purchase, whether a snackbar or a
                // toast was shown.
                paywallPresenter.dismissView(Boolean.TRUE);
                return;
            default:
                TeaserListPresenter teaserListPresenter = (TeaserListPresenter) presenter;
                teaserListPresenter.getClass();
                String propertyName3 = propertyChangeEvent.getPropertyName();
                propertyName3.getClass();
                switch (propertyName3) {
                    case "pcsArticleActivityClosedAction":
                        // Reloads with DataSourceStrategy.ANY, unlike the ressort refresh below,
                        // which forces CLOUD_ONLY.
                        teaserListPresenter.load(DataSourceStrategy.ANY);
                        return;
                    case "pcsRefreshRessortAction":
                        RessortState ressortState = (RessortState) propertyChangeEvent.getNewValue();
                        // This compares references, so only the presenter whose pageType is that
                        // same RessortState reloads; other teaser lists ignore the event.
                        if (ressortState == teaserListPresenter.pageType) {
                            Objects.toString(ressortState);
                            teaserListPresenter.load(DataSourceStrategy.CLOUD_ONLY);
                            return;
                        }
                        return;
                    case "pcsRefreshRessortAndScrollTopAction":
                        String str3 = (String) propertyChangeEvent.getNewValue();
                        // Matches on section id; a null new value simply fails to match, as long
                        // as sectionId is non-null.
                        if (teaserListPresenter.sectionId.equals(str3)) {
                            // Set before refresh, so the flag is already true when refresh runs.
                            teaserListPresenter.shouldScrollToTop = true;
                            teaserListPresenter.refresh();
                            return;
                        }
                        return;
                    default:
                        return;
                }
        }
    }
}
