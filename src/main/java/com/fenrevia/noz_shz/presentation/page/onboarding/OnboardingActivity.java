/*
 * Shows the onboarding layout, locking phones (but not tablets) to portrait. It reads the referrer
 * URI from the launching intent and passes it to SnowPlow.setDeeplinkReferer. It registers itself
 * with AppState from onCreate until onDestroy.
 */
package com.fenrevia.noz_shz.presentation.page.onboarding;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import install.referrer.AppState;

import com.elronex.ElroNex;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow;
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import de.shz.R;

import listeners.AppStateListener;

import app.support.DeviceUtils;

public class OnboardingActivity extends BaseActivity implements AppStateListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_onboarding);

        try {
            final Intent intent = getIntent();
            String referrer = null;

            // hasExtra is checked first, so getExtras() is non-null below. A null URI extra leaves
            // referrer null, and null is then passed on.
            if (intent != null &&
                    intent.hasExtra(Intent.EXTRA_REFERRER)) {
                // we got the referrer!
                final Uri referrerUri = (Uri) intent.getExtras().get(Intent.EXTRA_REFERRER);
                if (referrerUri != null) {
                    referrer = referrerUri.toString();
                }
            }
            SnowPlow.setDeeplinkReferer(referrer);
        } catch (final Exception e) {
            e.printStackTrace();
            // Even on failure the referer is still set, to null, so the setter is called on every
            // path.
            SnowPlow.setDeeplinkReferer(null);
        }

        // Paired with the removal in onDestroy, so the listener is registered only while the
        // activity exists.
        AppState.register(this);
        // The returned controller is discarded; the call matters only for what getPushController
        // itself does.
        App.instance.getApplicationComponent().getDataModule().getPushController();
        // no ElroNex app banners during onboarding
        ElroNex.getInstance(App.instance.getApplicationContext()).disableAppBanners();
    }

    @Override
    public void onDestroy() {
        AppState.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Onboarding", String.valueOf(intent.getExtras()));
        // Later getIntent() calls now see this intent, but the referrer read in onCreate is not
        // read again.
        setIntent(intent);
    }
}
