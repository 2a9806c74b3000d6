/*
 * Handles the result of connecting to the install referrer service. On a successful response it
 * reads the referrer, and if that is an https URL it opens it as a full-view article in the main
 * activity, then tears the connection down. The handler holds the client, a callback and a
 * context, and the context must be a MainActivity for the article to open. Response codes other
 * than OK fall through the switch with no effect.
 */
package install.referrer;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import article.pager.ArticlePagerFragment;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.bumptech.glide.request.target.f_2;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import referrerclient.InstallReferrerConnection;

import textutils.StringUtils;
import textutils.StringUtilsKt;

public final class InstallReferrerHandler implements InstallReferrerStateListener {
    public final Context context;
    public final InstallReferrerClient installReferrerClient;
    public final InstallReferrerCallback callback;

    public InstallReferrerHandler(final InstallReferrerConnection installReferrerClient, final InstallReferrerCallback callback, final Context context) {
        this.installReferrerClient = installReferrerClient;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void a(final int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                ReferrerDetails response;
                try {
                    // A RemoteException here is printed and treated as no response, so no article
                    // opens but the connection is still closed below.
                    response = installReferrerClient.a();
                } catch (final RemoteException e) {
                    e.printStackTrace();
                    response = null;
                }

                final String referrerUrl = response != null ? response.a.getString("install_referrer") : null;

                if (referrerUrl != null && StringUtilsKt.startsWith(referrerUrl, "https://", false)) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("arg_url", referrerUrl);
                    bundle.putString("arg_title", "");
                    bundle.putBoolean("arg_is_sharing_allowed", false);
                    // The flag is true when the checked substring appears anywhere in the URL;
                    // referred articles get an empty title and sharing turned off.
                    bundle.putBoolean("arg_ressort_outbrain_article", StringUtils.contains(referrerUrl, "traffic.outbrain"));

                    // Any other context type builds the bundle but opens nothing.
                    final MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
                    if (mainActivity != null) {
                        final ArticlePagerFragment articleFragment = new ArticlePagerFragment();
                        articleFragment.setArguments(bundle);
                        mainActivity.showFullViewFragment(articleFragment, ArticlePagerFragment.class.getSimpleName());
                    }
                }

                // close the client and release the bound service
                final InstallReferrerConnection connection = (InstallReferrerConnection) installReferrerClient;
                connection.state = 3;
                // serviceConnection is cleared after unbinding so a repeated pass skips
                // unbindService, which Android rejects with IllegalArgumentException for a
                // connection that is no longer bound.
                if (connection.serviceConnection != null) {
                    f_2.V("Unbinding from service.");
                    connection.context.unbindService(connection.serviceConnection);
                    connection.serviceConnection = null;
                }
                connection.service = null;
                break;
        }
    }

    @Override
    public final void b() {
    }
}
