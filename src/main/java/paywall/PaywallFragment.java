/*
 * Paywall screen that wires its four buttons to a PaywallPresenter. The fragment builds that
 * presenter in onCreateView and tears it down in onDestroyView. onCreateView reads the article id
 * and the close-on-login flag from the arguments. It then builds the presenter from the config use
 * case and the activity-scoped MainViewModel and attaches a purchase handler, a subscription
 * component and a property listener. Finally it posts an in-app subscription check and subscribes
 * to the config. Click listeners are attached in onResume and removed in onPause, so taps reach
 * onClick only while the fragment is resumed. When opened as a child, closing goes through the
 * parent and the close button is hidden.
 */
package paywall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.article.pager.PropertyListener;
import app.base.BaseFragment;
import app.billing.PurchaseHandler;
import app.core.MultiCallback;
import app.di.UrlUtils;
import webview2.PendingDialogHelper;
import app.logging.Logger;
import app.login.LoginFragment;
import app.main.viewmodel.MainViewModel;
import app.paywall.PaywallMonthpassFragment;
import app.support.AppUtils;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent;
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.MultiTypeHandler;

import de.shz.R;

import java.util.List;

public class PaywallFragment extends BaseFragment implements PaywallView, View.OnClickListener {
   public TextView loginButton;
   public TextView registerButton;
   public TextView titleView;
   public TextView purchaseButton;
   public TextView textView;
   public View closeButton;
   public ViewGroup childContainer;
   public boolean closeFragmentOnLogin;
   public String articleId;
   public PaywallPresenter presenter;

   private static final String ARG_CLOSE_FRAGMENT_ON_LOGIN = "arg_close_fragment_on_login";
   private static final String ARG_OPENED_AS_CHILD = "arg_opened_as_child";

   /**
    * articleId should be non-null, because onCreateView and trackClick call isEmpty on it. An
    * empty id turns off the shown and click log events.
    */
   public static PaywallFragment newInstance(String articleId, boolean closeFragmentOnLogin, boolean isChild) {
      PaywallFragment fragment = new PaywallFragment();
      Bundle args = new Bundle();
      args.putString("articleId", articleId);
      args.putBoolean(ARG_CLOSE_FRAGMENT_ON_LOGIN, closeFragmentOnLogin);
      args.putBoolean(ARG_OPENED_AS_CHILD, isChild);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void close() {
      try {
         // A child paywall closes through its parent, and only when the parent is a
         // PendingDialogHelper; for any other parent nothing happens. Otherwise BaseFragment's
         // close runs.
         if (this.getArguments() != null && this.getArguments().getBoolean(ARG_OPENED_AS_CHILD)) {
            Fragment parentFragment = this.getParentFragment();
            if (parentFragment instanceof PendingDialogHelper) {
               ((PendingDialogHelper)parentFragment).closePaywall();
            }
         } else {
            super.close();
         }
      } catch (Exception ex) {
         Logger.logError(ex);
      }

   }

   @Override
   public void onClick(final View v) {
      // The presenter's view is this fragment, assigned in onCreateView, which is what makes the
      // BaseFragment and PaywallFragment casts below work.
      PaywallPresenter paywallPresenter = this.presenter;
      int id = v.getId();
      v.getTag();
      if (id == R.id.button_close) {
         // onCloseRequested releases any purchase handler before closing, so a pending purchase
         // flow is not left attached.
         paywallPresenter.onCloseRequested();
      } else if (id == R.id.button_login) {
         ((BaseFragment) paywallPresenter.view).trackEvent("paywall_anmelden", "paywall", "anmelden", "klick", "paywall");
         paywallPresenter.trackClick("anmelden");
         PaywallView paywallView = paywallPresenter.view;
         // Login opens a LoginFragment with an empty argument bundle through the main activity's
         // navigation.
         LoginFragment loginFragment = new LoginFragment();
         Bundle args = new Bundle();
         loginFragment.setArguments(args);
         ((BaseFragment)paywallView).navigateInMainActivity(loginFragment, LoginFragment.class.getSimpleName());
      } else if (id == R.id.button_register) {
         PaywallView paywallView = paywallPresenter.view;
         String className = PaywallPresenter.class.getSimpleName();
         ((BaseFragment)paywallView).trackPage("newsapp/paywall/anmelden/registrierung", className);
         ((BaseFragment)paywallPresenter.view).trackEvent("paywall_registrieren", "paywall", "registrieren", "klick", "paywall");
         paywallPresenter.trackClick("registrieren");
         PaywallView paywallView1 = paywallPresenter.view;
         // Takes the registerUrl of the first entry in presenter.config.paywall. config must be
         // set and that list non-empty before a register tap, or this line throws.
         String registerUrl = paywallPresenter.config.paywall.get(0).registerUrl;
         PaywallFragment paywall = (PaywallFragment)paywallView1;
         Bundle args = new Bundle();
         args.putString("arg_url", registerUrl);
         args.putString("arg_title", "Registrierung");
         // The URL screen opens through the activity-scoped MainViewModel, using the arg_url and
         // arg_title keys.
         new ViewModelProvider(paywall.getActivity()).get(MainViewModel.class).openUrlFragment(args);
      } else if (id == R.id.button_purchase) {
         ((BaseFragment)paywallPresenter.view).trackEvent("paywall_abo_kaufen", "paywall_abo", "kaufen", "klick", "paywall");
         // Existing subscribers only get a message; anyone else sees the child container, which
         // now holds a PaywallMonthpassFragment.
         if (App.instance.getApplicationComponent().getBillingHelper().isUserSubscriber()) {
            ((BaseFragment)paywallPresenter.view).postToMainThread("Abonnement ist bereits aktiv.");
         } else {
            PaywallFragment paywall = (PaywallFragment)paywallPresenter.view;
            paywall.childContainer.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = paywall.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.screen1_child_fullscreen_container,
                    PaywallMonthpassFragment.newInstance("", false), (String)null);
            // commitAllowingStateLoss does not throw when the activity state has already been
            // saved, at the cost of the change possibly being lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
         }
      }
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      resetFontScale(this.getActivity());
      View view = inflater.inflate(R.layout.fragment_paywall_screen1, container, false);
      this.closeButton = view.findViewById(R.id.button_close);
      this.titleView = view.findViewById(R.id.title);
      this.textView = view.findViewById(R.id.text);
      // Defaults to false so a fragment created without arguments still has a defined flag.
      this.closeFragmentOnLogin = false;
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.articleId = arguments.getString("articleId");
         this.closeFragmentOnLogin = arguments.getBoolean(ARG_CLOSE_FRAGMENT_ON_LOGIN, false);
      }
      this.loginButton = view.findViewById(R.id.button_login);
      this.registerButton = view.findViewById(R.id.button_register);
      this.purchaseButton = view.findViewById(R.id.button_purchase);
      this.childContainer = view.findViewById(R.id.screen1_child_fullscreen_container);
      ConfigResortUseCase configResortUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase();
      App.instance.getApplicationComponent().getSharedPreferencesModule();
      FragmentActivity requireActivity = this.requireActivity();
      FragmentActivity viewModelOwner = this.requireActivity();
      MainViewModel mainViewModel = new ViewModelProvider(viewModelOwner).get(MainViewModel.class);
      String articleId = this.articleId;
      boolean closeFragmentOnLogin = this.closeFragmentOnLogin;
      PaywallPresenter paywallPresenter = new PaywallPresenter(configResortUseCase, requireActivity, mainViewModel, articleId, closeFragmentOnLogin);
      this.presenter = paywallPresenter;
      // The back reference has to be set before any click or callback, because the presenter's
      // methods cast view to this fragment.
      paywallPresenter.view = this;
      MultiTypeHandler purchaseCallback = new MultiTypeHandler(paywallPresenter, 23);
      // Purchase results are routed through a MultiTypeHandler that wraps the presenter;
      // onDestroyView releases this handler.
      paywallPresenter.purchaseHandler = new PurchaseHandler(requireActivity, purchaseCallback);
      paywallPresenter.subscribeComponent = new SubscribeComponent();
      // The presenter was just created, so shownLogged is false here and paywall_shown is logged
      // once per view creation, only when articleId is non-empty.
      if (!paywallPresenter.shownLogged) {
         paywallPresenter.shownLogged = true;
         if (!articleId.isEmpty()) {
            this.logEvent("paywall_shown", AppUtils.createBundle("event_category", "paywall", "event_action", "shown", "event_label", articleId));
         }
      }

      // The listener instance is kept in presenter.target so onDestroyView can remove that same
      // object from the view model.
      mainViewModel.propertyChangeSupport.addPropertyChangeListener(paywallPresenter.target = new PropertyListener(paywallPresenter, 2));

      // A failure to post the subscription check only prints a stack trace, so view creation
      // continues.
      try {
         AppEventBus appEventBus = App.instance.getApplicationComponent().getDataModule().getAppEventBus();
         List<String> subscriptionIds = UrlUtils.subscriptionProductIds;
         appEventBus.postEvent(new AppEvent.CheckInappSubscription(subscriptionIds));
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      // The config subscription lives in subscribeComponent, which onDestroyView disposes.
      paywallPresenter.subscribeComponent.subscribeT(paywallPresenter.configResortUseCase.getConfig(), new MultiCallback(paywallPresenter, 22));
      if (this.getArguments() != null && this.getArguments().getBoolean(ARG_OPENED_AS_CHILD)) {
         this.closeButton.setVisibility(View.GONE);
      }

      return view;
   }

   @Override
   public void onDestroyView() {
      PaywallPresenter presenter = this.presenter;
      // Teardown mirrors onCreateView: remove the property listener, release and null the purchase
      // handler so onCloseRequested skips it, then dispose the subscriptions before the base
      // teardown.
      presenter.viewModel.propertyChangeSupport.removePropertyChangeListener(presenter.target);
      presenter.purchaseHandler.release();
      presenter.purchaseHandler = null;
      presenter.subscribeComponent.dispose();
      super.onDestroyView();
   }

   @Override
   public void onPause() {
      // Detaching all four listeners stops taps from reaching the presenter while the fragment is
      // paused.
      this.closeButton.setOnClickListener((View.OnClickListener)null);
      this.loginButton.setOnClickListener((View.OnClickListener)null);
      this.registerButton.setOnClickListener((View.OnClickListener)null);
      this.purchaseButton.setOnClickListener((View.OnClickListener)null);
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Listeners are attached after the base onResume, so every button targets onClick again once
      // the fragment is resumed.
      this.closeButton.setOnClickListener(this);
      this.loginButton.setOnClickListener(this);
      this.registerButton.setOnClickListener(this);
      this.purchaseButton.setOnClickListener(this);
   }
}
