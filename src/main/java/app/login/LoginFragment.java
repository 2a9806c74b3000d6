/*
 * Drives the login screen. onCreateView inflates the layout and makes both inputs hide the
 * keyboard unless focus passes to the other. It then builds a LoginPresenter and subscribes it to
 * login events, auth state and the config. Button clicks are wired only between onResume and
 * onPause; they go to the presenter or open URL screens through the activity's MainViewModel.
 * onDestroyView detaches those subscriptions and reports the stored login flag to MainViewModel as
 * "pcsLoginPageClosedAction".
 */
package app.login;

import app.article.pager.SwitchObserver2;
import app.base.BaseFragment;
import app.logging.Logger;
import app.main.DialogClickListener;
import app.main.viewmodel.MainViewModel;
import app.player.ui.PlaylistObserver;
import app.support.AppUtils;
import app.support.DeviceUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.auth.AuthViewModel;
import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.model.config.PaywallScreenOS;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomEditText;

import de.shz.R;

public class LoginFragment extends HiltFragmentBase implements LoginView, View.OnClickListener
{
	public static final int NO_FLAG = 0;
	public View closeButton;
	public CustomEditText emailInput;
	public TextView errorText;
	public TextView forgotPasswordButton;
	public TextView loginButton;
	public CustomEditText passwordInput;
	/**
	 * Created in onCreateView. onClick and onDestroyView read it, so both rely on the view having
	 * been created.
	 */
	public LoginPresenter presenter;
	public RelativeLayout progressLayout;
	public TextView registerButton;
	public TextView title1View;
	public TextView title2View;
	/**
	 * Scoped to this fragment and created in onCreate, so it exists before onCreateView hands it
	 * to the presenter.
	 */
	public AuthViewModel authViewModel;

	/**
	 * Hands the URL and title to the activity-scoped MainViewModel under "arg_url" and
	 * "arg_title"; getActivity() must be non-null here.
	 */
	public final void openUrl(String str, String str2)
	{
		Bundle bundle = new Bundle();
		bundle.putString("arg_url", str);
		bundle.putString("arg_title", str2);
		new ViewModelProvider(getActivity()).get(MainViewModel.class).openUrlFragment(bundle);
	}

	public final void showDialog(String str)
	{
		// Any failure while building or showing the dialog, such as a missing context, is logged
		// rather than thrown.
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			// Not cancelable, so only the OK button, handled by DialogClickListener kind 1,
			// dismisses it.
			builder.setMessage(str).setCancelable(false).setPositiveButton("OK", new DialogClickListener(this, 1));
			builder.create().show();
		}
		catch (Exception e)
		{
			Logger.logError(e);
		}
	}

	@Override
	public final void close()
	{
		// The reload broadcast is sent before the base close runs.
		App.instance.sendLocalBroadcast(new Intent("action_reload_article_pager"));
		super.close();
	}

	@Override
	public final void onClick(View view)
	{
		// Dispatches on the view id; each branch reaches the screen through presenter.view, which
		// onCreateView set to this fragment.
		LoginPresenter presenter = this.presenter;
		int id = view.getId();
		view.getTag();
		if (id == R.id.button_close)
		{
			((LoginFragment) presenter.view).close();
		}
		else if (id == R.id.button_login)
		{
			presenter.login();
		}
		else if (id == R.id.button_forgot_pass)
		{
			Bundle bundle = AppUtils.createBundle("event_category", "account", "event_action", "forgot_password",
					"event_label", "success");
			((BaseFragment) presenter.view).logEvent("forgot_password_submit_success", bundle);
			// presenter.paywall is filled by the config subscription in onCreateView; this branch
			// reads its password link.
			String passwordUrl = presenter.paywall.passwordUrl;
			((LoginFragment) presenter.view).openUrl(passwordUrl, "Passwort vergessen");
			// After opening the page, the keyboard of whichever view holds focus is dismissed.
			Activity activity = ((LoginFragment) presenter.view).getActivity();
			if (activity != null)
			{
				View currentFocus = activity.getCurrentFocus();
				if (currentFocus != null)
				{
					InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (inputMethodManager != null)
						inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				}
			}
		}
		else if (id == R.id.button_register)
		{
			Bundle bundle = AppUtils.createBundle("event_category", "account", "event_action", "sign_up",
					"event_label", "begin");
			((BaseFragment) presenter.view).logEvent("begin", bundle);
			// The register link also comes from the paywall the config callback stored.
			String registerUrl = presenter.paywall.registerUrl;
			((LoginFragment) presenter.view).openUrl(registerUrl, "Registrierung");
		}
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		this.authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		// attachToRoot is false, so the fragment manager adds the returned view itself.
		View view = layoutInflater.inflate(R.layout.fragment_paywall_login, viewGroup, false);
		this.closeButton = view.findViewById(R.id.button_close);
		this.emailInput = (CustomEditText) view.findViewById(R.id.input_email);
		this.passwordInput = (CustomEditText) view.findViewById(R.id.input_pass);
		this.title1View = (TextView) view.findViewById(R.id.title1);
		this.errorText = (TextView) view.findViewById(R.id.error_text);
		// The error line starts hidden.
		this.errorText.setVisibility(View.GONE);
		this.loginButton = (TextView) view.findViewById(R.id.button_login);
		this.forgotPasswordButton = (TextView) view.findViewById(R.id.button_forgot_pass);
		this.title2View = (TextView) view.findViewById(R.id.title2);
		this.registerButton = (TextView) view.findViewById(R.id.button_register);
		this.progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
		DeviceUtils.tintProgressBar((ProgressBar) view.findViewById(R.id.progressbar), R.color.hh_gray);
		this.emailInput.setOnFocusChangeListener((v, hasFocus) -> {
			// As FocusChangeListener kind 0 for the password: keep the keyboard while focus moves
			// on to the password field.
			Activity activity = getActivity();
			if (!hasFocus && !passwordInput.hasFocus() && activity != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null)
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		this.passwordInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));
		ConfigResortUseCase configUseCase;
		MainViewModel mainViewModel;
		LifecycleOwner viewLifecycleOwner;
		AuthViewModel authViewModel;
		// The MainViewModel comes from the activity's provider, so the presenter shares it with
		// other screens of the same activity.
		LoginPresenter presenter = new LoginPresenter(
				configUseCase = App.instance.getApplicationComponent().getDataModule().getConfigResortUseCase(),
				App.instance.getApplicationComponent().getSharedPreferencesModule(),
				mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class),
				viewLifecycleOwner = getViewLifecycleOwner(),
				authViewModel = this.authViewModel);
		this.presenter = presenter;
		// Set after construction; the presenter's calls on view need it before any observer below
		// fires.
		presenter.view = this;
		presenter.subscribeComponent = new SubscribeComponent();
		trackPage("newsapp/paywall/anmelden/anmeldeformular", "anmeldung");
		// Kept on the presenter so onDestroyView can remove exactly this observer.
		SwitchObserver2 eventsObserver = presenter.navigation = new SwitchObserver2(presenter, 3);
		// Both observers are bound to the view's lifecycle, not the fragment's, so they stop with
		// the view.
		mainViewModel.getLoginEvents().observe(viewLifecycleOwner, eventsObserver);
		authViewModel.getState().observe(viewLifecycleOwner, new PlaylistObserver(presenter, 1));
		// The subscription is held by subscribeComponent and disposed in onDestroyView.
		presenter.subscribeComponent.subscribeT(configUseCase.getConfig(), (Config config) -> {
			// The login screen reads the first paywall: its links and the login screen's titles.
			presenter.paywall = config.paywall.get(0);
			PaywallScreenOS screen = presenter.paywall.screenLogin.get(0).android.get(0);
			title1View.setText(screen.h1);
			title2View.setText(screen.h2);
		});
		return view;
	}

	@Override
	public final void onDestroyView()
	{
		LoginPresenter presenter = this.presenter;
		// Detaching runs before super.onDestroyView, while the presenter and its lifecycle owner
		// are still reachable.
		presenter.getSubscriptionStore().getLoginEvents().removeObserver(presenter.navigation);
		// Removes every auth-state observer registered with this lifecycle owner, not only the
		// presenter's.
		presenter.getAuthViewModel().getState().removeObservers(presenter.getLifecycleOwner());
		presenter.subscribeComponent.dispose();
		// Read synchronously so the result can be sent at once, before the view is gone.
		boolean loggedIn = presenter.getSharedPreferencesModule().getBooleanSynchronously("is_user_logged_in_key");
		FragmentActivity activity = ((LoginFragment) presenter.view).getActivity();
		if (activity != null)
		{
			MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
			Boolean loggedInValue = loggedIn;
			// The old value is null and the new one is the stored login flag, boxed.
			mainViewModel.propertyChangeSupport.firePropertyChange("pcsLoginPageClosedAction", null, loggedInValue);
		}
		super.onDestroyView();
	}

	@Override
	public final void onPause()
	{
		// Listeners are cleared while paused, so taps during that time do nothing until onResume
		// sets them again.
		this.loginButton.setOnClickListener((View.OnClickListener) null);
		this.closeButton.setOnClickListener((View.OnClickListener) null);
		this.forgotPasswordButton.setOnClickListener((View.OnClickListener) null);
		this.registerButton.setOnClickListener((View.OnClickListener) null);
		Activity activity = getActivity();
		if (activity != null)
		{
			// Only a focused view has a window token to hide the keyboard from.
			View currentFocus = activity.getCurrentFocus();
			if (currentFocus != null)
			{
				InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager != null)
					inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
		super.onPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Every button routes to onClick, which tells them apart by id.
		this.closeButton.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		this.forgotPasswordButton.setOnClickListener(this);
		this.registerButton.setOnClickListener(this);
	}
}
