package tracking;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import article.pager.ArticlePagerFragment;
import app.logging.Logger;

/**
 * Reads the Play install referrer once per installation. When the app was installed from an https
 * link (e.g. an article shared on the web), that page is opened as an article in MainActivity's
 * full-view container, as install.referrer.InstallReferrerHandler does.
 */
public final class ReferrerTracker {

    public void track(final MainActivity activity) {
        if (!App.instance.getApplicationComponent().getSharedPreferencesModule()
                .useOneHitFeatureSynchronously("install_referrer_handled")) {
            return;
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(activity).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK is handled; every other response code just closes the connection.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        String referrerUrl = details.getInstallReferrer();
                        if (referrerUrl != null && referrerUrl.startsWith("https://")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("arg_url", referrerUrl);
                            bundle.putString("arg_title", "");
                            bundle.putBoolean("arg_is_sharing_allowed", false);
                            bundle.putBoolean("arg_ressort_outbrain_article", referrerUrl.contains("traffic.outbrain"));
                            ArticlePagerFragment articleFragment = new ArticlePagerFragment();
                            articleFragment.setArguments(bundle);
                            activity.showFullViewFragment(articleFragment, ArticlePagerFragment.class.getSimpleName());
                        }
                    } catch (RemoteException e) {
                        Logger.logError(e);
                    }
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A lost connection is ignored.
            }
        });
    }
}
