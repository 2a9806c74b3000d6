/*
 * LiveData observer with three roles, chosen by a type code fixed at construction, each acting on
 * the owning MainFragmentPresenter's MainFragment view. Type 0 takes a user id and navigates to
 * the device-limit screen with it. Type 1 rebinds a deep-link observer on the article view model's
 * busy flag. Any other type turns off the progress indicator, logs a login-begin analytics event
 * and navigates to the login screen.
 */
package app.main;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.base.BaseFragment;
import app.login.LoginFragment;
import app.support.AppUtils;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import devicelimit.DeviceLimitFragment;

public final class LiveDataObserver implements Observer {
    public final int type;
    public final MainFragmentPresenter owner;
    /**
     * Holds the observer added by the last type-1 delivery, so the next delivery can remove it
     * before adding another; without this, observers would pile up on the busy flag.
     */
    private MainFragmentObserver deepLinkObserver;

    public LiveDataObserver(MainFragmentPresenter mainFragmentPresenter, int type) {
        this.type = type;
        this.owner = mainFragmentPresenter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        MainFragmentPresenter mainFragmentPresenter = this.owner;
        switch (this.type) {
            case 0: {
                mainFragmentPresenter.getClass();
                // Type 0 expects a String; a null id is passed on as a null argument value.
                String userId = (String) value;
                BaseFragment view = (MainFragment) mainFragmentPresenter.view;
                view.getClass();
                DeviceLimitFragment deviceLimitFragment = new DeviceLimitFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg_user_id_key", userId);
                deviceLimitFragment.setArguments(bundle);
                view.navigateInMainActivity(deviceLimitFragment, DeviceLimitFragment.class.getSimpleName());
                return;
            }
            case 1: {
                MainFragment mainFragment = (MainFragment) mainFragmentPresenter.view;
                // The emitted value is ignored; every delivery replaces the previous
                // MainFragmentObserver (kind 2, deep links) bound to the activity's lifecycle. The
                // new observer is handed the current value, so the new intent is read.
                if (this.deepLinkObserver != null) {
                    mainFragment.articleViewModel.isBusy.removeObserver(this.deepLinkObserver);
                }
                this.deepLinkObserver = new MainFragmentObserver(mainFragment, 2);
                mainFragment.articleViewModel.isBusy.observe(mainFragment.requireActivity(), this.deepLinkObserver);
                return;
            }
            default: {
                ((MainFragment) mainFragmentPresenter.view).showProgress(false);
                MainFragmentListener view = mainFragmentPresenter.view;
                // Analytics parameters are alternating key and value pairs: category account,
                // action user_login_begin and label paywall.
                Bundle bundle = AppUtils.createBundle("event_category", "account", "event_action", "user_login_begin", "event_label", "paywall");
                ((BaseFragment) view).logEvent("user_login_begin", bundle);
                BaseFragment fragment = (MainFragment) mainFragmentPresenter.view;
                fragment.getClass();
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(new Bundle());
                fragment.navigateInMainActivity(loginFragment, LoginFragment.class.getSimpleName());
                return;
            }
        }
    }
}
