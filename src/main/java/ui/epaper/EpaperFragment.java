/*
 * Shows the e-paper promotion screen, where a newspaper image and a next button open the e-paper
 * app or its store page and a close button closes the fragment. onCreate builds an EpaperPresenter
 * holding the threading, config and read-status objects. onStart attaches the fragment as the
 * presenter's view and subscribes to the config on the I/O scheduler, with results delivered on
 * the main thread, and onStop disposes that subscription. Clicks go through the presenter's view
 * and are handled only between onResume and onPause.
 */
package ui.epaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import app.core.MultiCallback;
import app.core.ErrorHandler;
import app.support.AppUtils;
import app.support.ArticleReadStatus;
import app.support.DeviceUtils;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import de.shz.R;

import io.reactivex.Observable;

public class EpaperFragment extends BaseFragment implements EpaperView, View.OnClickListener {

    public EpaperPresenter presenter;
    public TextView nextButton;
    public View closeButton;
    public ImageView newspaperImage;

    @Override
    public void onClick(View v) {
        EpaperPresenter presenter = this.presenter;
        int id = v.getId();
        v.getTag();
        // The next button and the newspaper image share one action; any other id except the close
        // button is ignored.
        if (id != R.id.button_next && id != R.id.epaper_newspaper) {
            if (id == R.id.button_close) {
                ((BaseFragment) presenter.view).close();
            }
        } else {
            // Logs an analytics event with category epaper and action click before leaving the
            // app.
            Bundle bundle = AppUtils.createBundle("event_category", "epaper", "event_action", "click");
            ((BaseFragment) presenter.view).logEvent("epaper", bundle);
            String appPackage = presenter.appPackage;
            Context activity = (BaseActivity) ((EpaperFragment) presenter.view).getActivity();
            // Open the e-paper app, falling back to its store page when it is not installed
            try {
                // Any exception from the direct launch falls through to the market: URI; only an
                // ActivityNotFoundException from that one leads to the web store page, whose own
                // failure is not caught.
                activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(appPackage));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + appPackage)));
                } catch (ActivityNotFoundException e2) {
                    activity.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only tablets rebuild the view; on other devices this method does nothing.
        if (DeviceUtils.isTablet()) {
            // Detach and re-attach the fragment so its view is rebuilt for the new configuration
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // commitAllowingStateLoss lets the detach and attach run even after state has been
                // saved.
                fragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
            }
            // The super call sits between detach and attach, so the base handling runs while the
            // fragment is detached.
            super.onConfigurationChanged(newConfig);
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadingModule threading = App.instance.getApplicationComponent().getThreadingModule();
        App.instance.getApplicationComponent().getSharedPreferencesModule();
        ConfigResortUseCase configUseCase = ConfigResortUseCase.create(App.instance);
        // A fresh presenter per fragment instance; its view and disposables are set later in
        // onStart.
        presenter = new EpaperPresenter();
        presenter.resolver = ArticleReadStatus.INSTANCE;
        presenter.threading = threading;
        presenter.configUseCase = configUseCase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epaper, container, false);
        newspaperImage = view.findViewById(R.id.epaper_newspaper);
        nextButton = view.findViewById(R.id.button_next);
        closeButton = view.findViewById(R.id.button_close);
        return view;
    }

    @Override
    public void onPause() {
        // Listeners are cleared on pause and set again in onResume, so onClick runs only while the
        // fragment is resumed.
        newspaperImage.setOnClickListener(null);
        nextButton.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        newspaperImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EpaperPresenter presenter = this.presenter;
        // The view must be set before any click or result arrives, since onClick reaches the
        // fragment through presenter.view.
        presenter.view = this;
        // A new composite on each start, because onStop disposes the previous one and a disposed
        // CompositeDisposable disposes anything added to it afterwards.
        io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables = new io.reactivex.disposables.CompositeDisposable();
        Observable<Config> config = presenter.configUseCase.getConfig();
        ThreadingModule threading = presenter.threading;
        // Results go to a MultiCallback wrapping the presenter and errors to an ErrorHandler, both
        // on the main scheduler.
        disposables.add(config.subscribeOn(threading.getIoScheduler()).observeOn(threading.getMainScheduler())
                .subscribe(new MultiCallback(presenter, 16), new ErrorHandler(24)));
    }

    @Override
    public void onStop() {
        // Disposing here cancels a config load still in flight, so no result arrives after the
        // fragment stops.
        presenter.disposables.dispose();
        super.onStop();
    }
}
