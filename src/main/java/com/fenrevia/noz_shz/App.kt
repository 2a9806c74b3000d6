/*
 * Application entry point: on create it publishes itself as a global instance, builds the
 * application component, counts app starts in shared preferences and opts tracking in on the first
 * one, then starts the mobile ads SDK. It also forwards tracker log calls to the app logger and
 * wraps a local broadcast bus for registering, sending and unregistering intents.
 */
package com.fenrevia.noz_shz

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.VectorEnabledTintResources
import broadcast.BroadcastBus
import com.google.android.gms.ads.MobileAds
import com.fenrevia.noz_shz.component.ApplicationComponent
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget
import com.snowplowanalytics.snowplow.tracker.Tracker
import delegates.RetryPolicy
import app.logging.Logger
import startup.AdsInitListener
import app.support.LoadStatus

class App : Hilt_App(), RetryPolicy {
    var ready: Boolean? = null

    /**
     * Holds the tracker that AppConfigUpdateCoroutine builds and gets back from Tracker.init; it
     * stays null until that runs.
     */
    var extraHelper: Tracker? = null
    var audioPlayerWidget: AudioPlayerWidget? = null

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: ApplicationComponent


    init {
        // Touches the appcompat delegate class before enabling vector drawables from resources.
        AppCompatDelegate.getDefaultNightMode()
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true)
    }

    /**
     * Verbose and info messages get a prefix and are formatted with tag and msg as arguments,
     * while warnings pass tag and msg straight through.
     */
    override fun logVerbose(tag: String, msg: String) {
        val str = "Snowplow Debugger:"
        Logger.forest.logVerbose("$str tag %s msg %s", *arrayOf(tag, msg))
    }

    override fun logWarning(tag: String, msg: String) {
        Logger.forest.logWarning(tag, msg)
    }

    override fun logInfo(tag: String, msg: String) {
        val str = "Snowplow Debugger:"
        Logger.forest.logInfo("$str tag %s msg %s", *arrayOf(tag, msg))
    }

    fun registerLocalReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter?) {
        BroadcastBus.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    fun sendLocalBroadcast(intent: Intent?) {
        BroadcastBus.getInstance(this).sendBroadcast(intent)
    }

    fun unregisterLocalReceiver(broadcastReceiver: BroadcastReceiver) {
        BroadcastBus.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        ready = true
        applicationComponent = ApplicationComponent(this)

        // Example: with no stored count the default 0 gives 1, which is written back and triggers
        // the opt-in below; the next start reads 1 and writes 2 without touching the opt-in.
        val appStartCount =
            applicationComponent.getSharedPreferencesModule().getIntSynchronously(
                "app_start_count_key",
                0,
            ) + 1

        applicationComponent
            .getSharedPreferencesModule()
            .putIntSynchronously("app_start_count_key", appStartCount)

        if (appStartCount == 1) {
            applicationComponent
                .getSharedPreferencesModule()
                .putBooleanSynchronously("tracking_opt_in_key", true)
        }

        analyticsHelper.reset()
        // A failing ads SDK start is only logged, so onCreate still returns normally.
        try {
            MobileAds.initialize(applicationContext, AdsInitListener())
        } catch (e: Exception) {
            Logger.forest.logInfo("Error while loading ads sdk", e)
        }
    }

    object AppHolder {
        fun getInstance(): App {
            return instance
        }
    }


    companion object {
        lateinit var instance: App
        @JvmField
        var config: Config? = null
        @JvmField
        val analyticsHelper = LoadStatus()

    }
}
