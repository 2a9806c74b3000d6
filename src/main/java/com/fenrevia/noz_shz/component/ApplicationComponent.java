/*
 * Builds and holds the app-wide modules, wiring them in dependency order from one Context. The
 * constructor makes the JSON, threading and preferences modules first because DataModule takes the
 * JSON and preferences modules; the audio component, subscription-status observer and billing
 * helper then take DataModule's event bus or the preferences module. PictureModule is built only
 * on first request, and the Froomle network module stays null until initFroomleNetworkModule is
 * called with a config.
 */
package com.fenrevia.noz_shz.component;

import android.content.Context;

import com.fenrevia.noz_shz.component.module.AudioComponent;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.NetworkModule;
import com.fenrevia.noz_shz.component.module.PictureModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.eventbus.AboStatusObserver;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper;
import com.fenrevia.noz_shz.data.app.model.config.Froomle;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistStore;
import com.fenrevia.noz_shz.froomle.FroomleNetworkModule;

public class ApplicationComponent {
    private Context context;
    private JsonModule jsonModule;
    private DataModule dataModule;
    private ThreadingModule threadingModule;
    private PictureModule pictureModule;
    private AudioComponent audioComponent;
    private AboStatusObserver aboStatusObserver;
    private FroomleNetworkModule froomleNetworkModule;
    private SharedPreferencesModule sharedPreferencesModule;
    private BillingHelper billingHelper;

    public ApplicationComponent(Context context) {
        this.context = context;
        jsonModule = new JsonModule();
        threadingModule = new ThreadingModule();
        // Preferences live in a private file under a fixed name, and this one module instance is
        // passed to DataModule, AudioComponent and BillingHelper.
        sharedPreferencesModule = new SharedPreferencesModule(new SharedPreferencesWrapper(context.getSharedPreferences("de.fenrevia.noz_shz.shared.preferences.name", Context.MODE_PRIVATE)));
        dataModule = new DataModule(new NetworkModule(), jsonModule, sharedPreferencesModule, new PlaylistStore(context, jsonModule));
        audioComponent = new AudioComponent(this.sharedPreferencesModule);
        aboStatusObserver = new AboStatusObserver(dataModule.getAppEventBus());
        billingHelper = new BillingHelper(context, dataModule.getAppEventBus(), sharedPreferencesModule);
        // Null until initFroomleNetworkModule runs; callers of getFroomleNetworkModule must handle
        // null before then.
        froomleNetworkModule = null;
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public DataModule getDataModule() {
        return dataModule;
    }

    public FroomleNetworkModule getFroomleNetworkModule() {
        return froomleNetworkModule;
    }

    public JsonModule getJsonModule() {
        return jsonModule;
    }

    public PictureModule getPictureModule() {
        // Built on first call and reused afterwards.
        if (pictureModule == null) {
            pictureModule = new PictureModule(context);
        }
        return pictureModule;
    }

    public SharedPreferencesModule getSharedPreferencesModule() {
        return sharedPreferencesModule;
    }

    public ThreadingModule getThreadingModule() {
        return threadingModule;
    }

    /**
     * Replaces any earlier instance on each call.
     */
    public void initFroomleNetworkModule(Froomle froomle) {
        froomleNetworkModule = new FroomleNetworkModule(froomle);
    }
}
