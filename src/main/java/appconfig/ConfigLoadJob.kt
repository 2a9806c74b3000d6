package appconfig

import app.di.UrlUtils
import app.logging.Logger
import com.fenrevia.noz_shz.AppConfigUpdateCoroutine
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import install.referrer.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Preloads the config at app start: loads it off the main thread, keeps it in App.config and
 * records the outcome in App's load status, which the splash timer and its protocol read.
 */
class ConfigLoadJob(private val app: App, private val useCase: ConfigResortUseCase?) {

    fun start(scope: CoroutineScope): Job = scope.launch { load() }

    suspend fun load() {
        val status = App.analyticsHelper
        try {
            // A null use case fails here and is recorded like any other load error.
            val config = withContext(Dispatchers.IO) { useCase!!.getConfig().blockingFirst() }
            App.config = config
            // Recommendation events go to the config's Froomle event url while it is active.
            val froomle = config.tracking?.firstOrNull()?.froomle?.firstOrNull()
            if (froomle != null && froomle.active) {
                app.applicationComponent.initFroomleNetworkModule(froomle)
            }
            // Screen views go to the config's collector while its tracker is active and the user
            // has not opted out of tracking (App opts in on the first start).
            UrlUtils.currentConfig = config.tracking?.firstOrNull()?.snowplow?.firstOrNull()
            if (UrlUtils.currentConfig?.active == true &&
                app.applicationComponent.sharedPreferencesModule.getBooleanSynchronously("tracking_opt_in_key", false)) {
                AppConfigUpdateCoroutine(app)()
            }
            // The audio feature (audio bar, player, downloads) follows the config's audio section.
            AudioRepository.init(config.audioConfigs)
            status.configLoaded = true
            status.processingFunction = "configLoaded"
            AppState.initialized = true
        } catch (e: Throwable) {
            status.networkError = e
            Logger.logError(e)
        }
    }
}
