/*
 * Drives automatic playlist downloading: while MainActivity is started, a loop checks feature
 * flags and stored preferences every two seconds. When they allow it, the loop posts a
 * DownloadWholePlaylist event on the app event bus. Lifecycle callbacks registered at construction
 * start the loop when MainActivity starts and cancel it when it stops. The loop runs on the main
 * dispatcher.
 */
package com.fenrevia.noz_shz.component.audio

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Bundle
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioUseCase(val sharedPreferencesModule: SharedPreferencesModule,application: Application) {
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so the heartbeat can be
     * launched again later.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var heartbeat: Job? = null

    // Checks every two seconds whether audios can be downloaded, as long as the job is active
    fun heartbeatJob() = scope.launch {
        while (this.coroutineContext[Job]?.isActive != false) {
            maybeStartDownloadingAudios()
            delay(2000L)
        }
    }
    fun startHeartbeat() {
        // Launching only when no job exists or the last one has ended keeps repeated starts from
        // running two loops at once.
        if (heartbeat == null || !heartbeat!!.isActive)
            heartbeat = heartbeatJob()
    }

    fun stopHeartbeat() {
        // Cancelling makes the pending delay throw, which ends the loop. The finished job stays
        // referenced until startHeartbeat replaces it.
        heartbeat?.cancel()
    }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) {
                if (activity is MainActivity) startHeartbeat()
            }

            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) {
                if (activity is MainActivity) stopHeartbeat()
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun canStartDownloadingAudio(): Boolean {
        if (!(AudioRepository.HAS_AUDIO_FEATURE && AudioRepository.SHOW_PLAYLIST && AudioRepository.CAN_DOWNLOAD_PLAYLIST)) return false

        // isAutomaticDownloadingEnabled - true means Automatic downloading is enabled
        if (!sharedPreferencesModule.getBooleanSynchronously(
                "isAutomaticDownloadingEnabled",
                true
            )
        ) return false

        val isDownloadOnWifiNetworksEnabled =
            sharedPreferencesModule.getBooleanSynchronously("isDownloadOnWifiNetworksEnabled")

        // When this flag is set, the check passes without looking at the network type.
        if (isDownloadOnWifiNetworksEnabled) return true

        // Otherwise only when the stored network type is Wi-Fi
        val networkType = sharedPreferencesModule.getIntSynchronously("networkType", -1)
        networkType?.run {
            if (networkType == ConnectivityManager.TYPE_WIFI)
                return true
        }

        return false
    }

    private fun maybeStartDownloadingAudios() {
        if (canStartDownloadingAudio()) {
            // The event is posted again on every tick while the checks pass. Nothing is posted if
            // the data module or the bus is null.
            App.AppHolder.getInstance().applicationComponent.dataModule?.appEventBus?.postEvent(AppEvent.DownloadWholePlaylist())
        }
    }
}
