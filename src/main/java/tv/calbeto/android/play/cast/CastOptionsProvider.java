/*
 * Supplies the Cast framework's options. The receiver application id is looked up by resource name
 * at runtime and logged. The options resume saved sessions, enable the reconnection service and
 * stop the receiver application when a session ends. No extra session providers are offered.
 */
package tv.calbeto.android.play.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.util.Utils;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context appContext) {
        return Collections.emptyList();
    }

    @Override
    public CastOptions getCastOptions(Context appContext) {

        // If no string of that name exists, getIdentifier returns 0 and the getString call below
        // throws.
        int id = appContext.getResources().getIdentifier("chromecast_receiver_app", "string", appContext.getPackageName());
        String appId = appContext.getResources().getString(id);

        Utils.log("CASTING", "INIT FOR APP " + appId);

        return new CastOptions.Builder()
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .setReceiverApplicationId(appId)
                .setStopReceiverApplicationWhenEndingSession(true)
                .build();
    }
}
