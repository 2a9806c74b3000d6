/*
 * Shows a month-pass subscription paywall whose title, body and purchase label come from the
 * remote config. onCreateView builds a PaywallPresenter and fills in its handler, subscription and
 * listener fields, which onDestroyView later releases. onClick drives tracking, purchase and
 * privacy navigation through that presenter. Purchase results arrive as property changes on the
 * activity-scoped MainViewModel. When nested in a parent paywall, closing goes through the parent,
 * and onCreateView must run before onResume or onDestroyView.
 */
package app.paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuMetaLink;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import de.shz.R;

import webview2.PendingDialogHelper;

import app.billing.PurchaseHandler;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;



import app.logging.Logger;

import paywall.PaywallFragment;

import app.support.AppUtils;

import app.di.UrlUtils;


import app.main.viewmodel.MainViewModel;

public class PaywallMonthpassFragment extends BaseFragment implements PaywallView, View.OnClickListener {

    /**
     * Read from the "articleId" argument; it must be non-null because onCreateView and onClick
     * call isEmpty on it, so create the fragment through newInstance.
     */
    public String articleId;
    /**
     * Built in onCreateView; it owns the listener, purchase handler and subscription that
     * onDestroyView tears down.
     */
    public PaywallPresenter presenter;

    public View closeButton;
    public TextView titleView;
    public TextView purchaseButton;
    public TextView bodyTextView;
    public TextView privacyButton;

    public PaywallMonthpassFragment() {}

    /**
     * With openedAsChild true, the close button is hidden and closeParent hands closing to the
     * parent fragment instead of closing this one.
     */
    public static PaywallMonthpassFragment newInstance(String articleId, boolean openedAsChild) {
        PaywallMonthpassFragment fragment = new PaywallMonthpassFragment();
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        args.putBoolean("arg_opened_as_child", openedAsChild);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void close() {
        // Inside a PaywallFragment only that parent's child container is hidden, so the parent
        // stays on screen; any exception is logged, never rethrown.
        try {
            if (getParentFragment() instanceof PaywallFragment) {
                PaywallFragment parent = (PaywallFragment) getParentFragment();
                parent.childContainer.setVisibility(View.GONE);

            } else {
                super.close();
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final void closeParent() {
        // Only PendingDialogHelper and PaywallFragment parents are asked to close; with any other
        // parent in child mode nothing happens.
        if (getArguments() != null && getArguments().getBoolean("arg_opened_as_child")) {
            Fragment parent = getParentFragment();
            if (parent instanceof PendingDialogHelper) {
                ((PendingDialogHelper)parent).closePaywall();
            }
            else if (parent instanceof PaywallFragment) {
                ((PaywallFragment) parent).close();
            }
        } else {
            super.close();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paywall_monthpass, container, false);

        closeButton = view.findViewById(R.id.button_close);
        titleView = view.findViewById(R.id.title);
        purchaseButton = view.findViewById(R.id.button_purchase);
        bodyTextView = view.findViewById(R.id.text);
        privacyButton = view.findViewById(R.id.button_privacy);

        Bundle args = getArguments();
        if (args != null) {
            articleId = args.getString("articleId");
        }

        ConfigResortUseCase dataModule = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
        App.instance.getApplicationComponent().getSharedPreferencesModule();

        // Scoped to the activity, so purchase events posted on it by other screens reach the
        // listener registered below.
        MainViewModel viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        FragmentActivity activity = requireActivity();
        // The presenter's view, handler and subscription are set after construction; dismissView
        // and onDestroyView depend on all three being present.
        presenter = new PaywallPresenter(dataModule, viewModel, viewLifecycleOwner, activity, articleId);
        presenter.view = this;
        presenter.dialogHelper = new PurchaseHandler(activity, presenter);
        presenter.subscribeComponent = new SubscribeComponent();

        trackPage("newsapp/paywall/abonnement","paywall_abo");
        // The shown event is logged only when there is an article id; an empty id still tracks the
        // page above.
        if (!articleId.isEmpty()) {
            logEvent("paywall_shown", AppUtils.createBundle("event_category", "paywall", "event_action", "shown", "event_label", articleId));
        }

        // The listener is kept in the presenter so onDestroyView can remove this exact instance.
        viewModel.propertyChangeSupport.addPropertyChangeListener(presenter.propertyListener = event -> {
            // As PropertyListener does for the PaywallFragment: a finished purchase closes the
            // paywall (and its parent), a failed one shows the message.
            if ("pcsSubscriptionPurchasedAction".equals(event.getPropertyName())) {
                showToast("Abonnement aktiviert");
                presenter.dismissView(Boolean.TRUE);
            } else if ("pcsSubscriptionPurchasingErrorAction".equals(event.getPropertyName())) {
                showToast((String) event.getNewValue());
            }
        });

        // Asks the app event bus to check subscription status for the configured product ids.
        App.instance.getApplicationComponent().getDataModule().getAppEventBus().postEvent(new AppEvent.CheckInappSubscription(UrlUtils.subscriptionProductIds));

        presenter.subscribeComponent.subscribeT(dataModule.getConfig(), (Config config) -> {
            // As MultiCallback kind 22 for the first paywall screen: the texts of the purchase
            // screen ("screenKauf").
            presenter.config = config;
            // Takes the first entry at every level, so each of these lists must hold at least one
            // item.
            PaywallScreenOS screen = config.paywall.get(0).screenKauf.get(0).android.get(0);
            titleView.setText(screen.h1);
            bodyTextView.setText(screen.txt);
            // Without btn1 the purchase button keeps the label from the layout.
            if (screen.btn1 != null) {
                purchaseButton.setText(screen.btn1);
            }
        });

        if (getArguments() != null && getArguments().getBoolean("arg_opened_as_child")) {
            // In child mode the parent handles closing, so this button is hidden.
            closeButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public final void onPause() {
        // Clicks are ignored while paused; onResume attaches the listeners again, so these two
        // methods must stay paired.
        closeButton.setOnClickListener(null);
        purchaseButton.setOnClickListener(null);
        privacyButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public final void onDestroyView() {
        PaywallPresenter presenter = this.presenter;
        // The view model outlives this view, so the listener must go before the view is destroyed
        // or later purchase events would touch dead widgets.
        presenter.viewModel.propertyChangeSupport.removePropertyChangeListener(presenter.propertyListener);
        presenter.dialogHelper.release();
        presenter.dialogHelper = null;
        // Stops the config subscription so its callback no longer writes into released views.
        presenter.subscribeComponent.dispose();
        super.onDestroyView();
    }

    @Override
    public final void onClick(View view) {
        PaywallPresenter presenter = this.presenter;
        int id = view.getId();
        view.getTag();
        if (id == R.id.button_close) {
            // FALSE closes only this fragment, unlike a finished purchase, which passes TRUE and
            // also closes the parent.
            presenter.dismissView(Boolean.FALSE);
        } else if (id == R.id.button_purchase) {
            ((BaseFragment) presenter.view).trackEvent("paywall_abo_kaufen", "paywall_abo", "kaufen", "klick", "paywall");
            if (!presenter.articleId.isEmpty()) {
                Bundle bundle = AppUtils.createBundle("event_category", "paywall", "event_action", "Kauf", "event_label", presenter.articleId);
                ((BaseFragment) presenter.view).logEvent("paywall_click", bundle);
            }
            // An existing subscriber only sees a toast, and no purchase is started.
            if (App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
                ((BaseFragment) presenter.view).showToast("Abonnement ist bereits aktiv.");
            } else {
                Fragment fragment = (PaywallMonthpassFragment) presenter.view;
                // The purchase always uses the first product id; with an empty list the click does
                // nothing more.
                if (!UrlUtils.subscriptionProductIds.isEmpty()) {
                    App.instance.getApplicationComponent().getDataModule().getAppEventBus()
                            .postEvent(new AppEvent.PurchaseInappSubscription(UrlUtils.subscriptionProductIds.get(0), fragment.getActivity()));
                }
            }
        } else if (id == R.id.button_privacy) {
            // Looks up the privacy entry among the configured menu meta links
            ConfigMenuMetaLink privacyLink = null;
            // The config arrives asynchronously, so privacy clicks before it loads are dropped.
            if (presenter.config == null) {
                return;
            }
            for (ConfigMenuMetaLink link : presenter.config.menuMetaLinks) {
                // The first link whose id is "privacy" wins; if none matches, nothing opens.
                if (link.id.contentEquals("privacy")) {
                    privacyLink = link;
                    break;
                }
            }
            if (privacyLink != null) {
                ((BaseFragment) presenter.view).trackPage(privacyLink.trackingName, null);
                Fragment fragment = (PaywallMonthpassFragment) presenter.view;
                Bundle bundle = new Bundle();
                bundle.putString("arg_url", privacyLink.url);
                bundle.putString("arg_title", privacyLink.title);
                // The URL screen is opened through the activity's MainViewModel, using the arg_url
                // and arg_title keys.
                new ViewModelProvider(fragment.getActivity()).get(MainViewModel.class).openUrlFragment(bundle);
            }
        }
    }
}
