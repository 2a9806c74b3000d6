package com.fenrevia.noz_shz

import android.net.Uri
import java.util.ArrayList
import observers.ObserverRegistry
import app.registry.ServiceRegistry
import app.settings.ClientConfig
import app.settings.RequestSettings
import settings.SettingsEntry
import startup.AppSettings
import tracker.TrackerProvider
import tracker.TrackerWrapper
import app.tracking.HttpMethod
import app.tracking.UrlScheme

class AppConfigUpdateCoroutine(private val app: App) {

    suspend operator fun invoke() {
        // Throws NullPointerException when no collector URL is configured.
        var collectorUrl = AppSettings.trackingConfig.collectorUrl!!
        val httpMethod = HttpMethod.POST
        val requestSettings = RequestSettings(0)
        requestSettings.method = httpMethod
        val scheme = Uri.parse(collectorUrl).scheme
        if (scheme == null) {
            requestSettings.scheme = UrlScheme.HTTPS
            collectorUrl = "https://$collectorUrl"
        } else if (scheme == "https") {
            requestSettings.scheme = UrlScheme.HTTPS
        } else if (scheme == "http") {
            requestSettings.scheme = UrlScheme.HTTP
        } else {
            requestSettings.scheme = UrlScheme.HTTPS
            collectorUrl = "https://$collectorUrl"
        }
        requestSettings.path = collectorUrl
        val packageName = app.applicationContext.packageName
        // Host defaults to the package name and is replaced by app_id only when app_id is
        // non-empty.
        val u = ClientConfig(0)
        u.host = packageName
        u.concurrency = 4
        u.proxied = true
        // App implements RetryPolicy, so the application object is passed here.
        u.retryPolicy = App.AppHolder.getInstance()
        val id = AppSettings.trackingConfig.app_id
        if (id.isNotEmpty()) {
            u.host = id
        }
        u.tracing = false
        // Each flag takes the trackingConfig field on its own line even where the names differ.
        // Keep these pairs when editing.
        u.retryOnTimeout = AppSettings.trackingConfig.sessionContext
        u.automaticRetry = AppSettings.trackingConfig.platformContext
        u.cacheEnabled = AppSettings.trackingConfig.lifecycleAutotracking
        u.gzip = AppSettings.trackingConfig.screenViewAutotracking
        u.pipelining = AppSettings.trackingConfig.screenContext
        u.compression = AppSettings.trackingConfig.applicationContext
        u.keepAlive = AppSettings.trackingConfig.exceptionAutotracking
        u.secure = AppSettings.trackingConfig.installAutotracking
        val applicationContext = app.applicationContext
        val configurations = arrayOf<SettingsEntry>(u)
        val trackers = ServiceRegistry.trackers
        // An existing tracker is reset in place rather than replaced, so the registry entry and
        // defaultTracker keep pointing at the same object.
        var tracker = trackers["appTracker"] as TrackerProvider?
        if (tracker != null) {
            // Reset the registered tracker with the new settings.
            val settingsList = ArrayList(listOf(*configurations))
            // The list holds the ClientConfig first, then the RequestSettings.
            settingsList.add(requestSettings)
            val core = tracker.core
            if (core != null) {
                // Observers are removed from the registry before the core is stopped and its
                // scheduler shut down.
                ObserverRegistry.remove(core.screenViewObserver)
                ObserverRegistry.remove(core.installObserver)
                ObserverRegistry.remove(core.lifecycleObserver)
                ObserverRegistry.remove(core.exceptionObserver)
                ObserverRegistry.remove(core.deepLinkObserver)
                core.stop()
                core.scheduler.shutdown()
            }
            val sender = tracker.sender
            if (sender != null) {
                sender.shutdown()
            }
            // Update sources are cleared before the new settings list is applied.
            tracker.trackerUpdate().source = null
            tracker.networkUpdate().source = null
            tracker.sessionUpdate().source = null
            tracker.emitterUpdate().source = null
            tracker.gdprConfiguration.source = null
            tracker.applyConfigurations(settingsList)
            // The stopped sender, subject and core are dropped before rebuild().
            tracker.sender = null
            tracker.subject = null
            tracker.core = null
            tracker.rebuild()
        } else {
            tracker = TrackerProvider(
                applicationContext,
                requestSettings,
                listOf(*configurations),
            )
            // Registration runs under a lock on the registry class. The first tracker registered
            // becomes the default, and later ones never replace it.
            synchronized(ServiceRegistry::class.java) {
                trackers["appTracker"] = tracker
                if (ServiceRegistry.defaultTracker == null) {
                    ServiceRegistry.defaultTracker = tracker
                }
            }
        }
        // One wrapper per tracker, created on first use and reused on later updates. extraHelper
        // always ends up holding it.
        var wrapper = tracker.wrapper
        if (wrapper == null) {
            wrapper = TrackerWrapper(tracker)
            tracker.wrapper = wrapper
        }
        app.extraHelper = wrapper
    }
}
