package com.fenrevia.noz_shz

import android.net.Uri
import app.di.UrlUtils
import com.snowplowanalytics.snowplow.tracker.Emitter
import com.snowplowanalytics.snowplow.tracker.Subject
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity

class AppConfigUpdateCoroutine(private val app: App) {

    suspend operator fun invoke() {
        // Throws NullPointerException when no collector URL is configured.
        val trackingConfig = UrlUtils.currentConfig
        var collectorUrl = trackingConfig.collectorUrl!!
        val httpMethod = HttpMethod.POST
        // The emitter puts the scheme in front of the collector URL itself.
        val requestSecurity: RequestSecurity
        val scheme = Uri.parse(collectorUrl).scheme
        if (scheme == null) {
            requestSecurity = RequestSecurity.HTTPS
        } else if (scheme == "https") {
            requestSecurity = RequestSecurity.HTTPS
            collectorUrl = collectorUrl.substring("https://".length)
        } else if (scheme == "http") {
            requestSecurity = RequestSecurity.HTTP
            collectorUrl = collectorUrl.substring("http://".length)
        } else {
            requestSecurity = RequestSecurity.HTTPS
        }
        // An existing tracker is stopped (its emitter shut down) before the one built from the new
        // settings replaces it. extraHelper always ends up holding the current one.
        Tracker.close()
        val applicationContext = app.applicationContext
        val emitter = Emitter.EmitterBuilder(collectorUrl, applicationContext)
            .method(httpMethod)
            .security(requestSecurity)
            .build()
        // The app id defaults to the package name and is replaced by app_id only when app_id is
        // non-empty.
        var appId = applicationContext.packageName
        val id = trackingConfig.app_id
        if (id.isNotEmpty()) {
            appId = id
        }
        // Each flag takes the trackingConfig field of the same meaning; an unset one is off.
        val tracker = Tracker.TrackerBuilder(emitter, "appTracker", appId, applicationContext)
            .subject(Subject.SubjectBuilder().context(applicationContext).build())
            .sessionContext(trackingConfig.sessionContext == true)
            .mobileContext(trackingConfig.platformContext == true)
            .lifecycleEvents(trackingConfig.lifecycleAutotracking == true)
            .screenviewEvents(trackingConfig.screenViewAutotracking == true)
            .screenContext(trackingConfig.screenContext == true)
            .applicationContext(trackingConfig.applicationContext == true)
            .applicationCrash(trackingConfig.exceptionAutotracking == true)
            .installTracking(trackingConfig.installAutotracking == true)
            .build()
        app.extraHelper = Tracker.init(tracker)
    }
}
