/*
 * Base activity that sets up the Sourcepoint consent library, turns the user's GDPR grants into
 * app-wide consent flags, and offers helpers for notification permission, opening URLs and sharing
 * text. onCreate registers the permission launcher that requestNotificationPermission later relies
 * on. startConsent or initConsentLib builds the consent library once, and the library then calls
 * back into the inner ConsentClient. ConsentClient writes ConsentFlags, persists two of them,
 * switches Firebase analytics collection and applies ad consent. finishedAction and errorAction
 * are one-shot callbacks shared between the activity and ConsentClient, and the font scale is
 * pinned to 1 for both the context and the resources.
 */
package com.fenrevia.noz_shz.presentation.lib.base

import ads.AppContext
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenrevia.noz_shz.App
import com.sourcepoint.cmplibrary.NativeMessageController
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure
import com.sourcepoint.cmplibrary.creation.SpConfigDataBuilder
import com.sourcepoint.cmplibrary.creation.makeConsentLib
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.ConsentAction
import com.sourcepoint.cmplibrary.model.MessageLanguage
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.TargetingParam
import com.sourcepoint.cmplibrary.util.userConsents
import app.di.UrlUtils
import consent.ConsentFlags
import de.shz.R
import java.util.Arrays
import app.logging.Logger
import org.json.JSONObject
import tracking.TrackingSetup

open class BaseActivity : AppCompatActivity() {

    companion object {
        const val NONE = 0
    }

    /**
     * Created lazily by initConsentLib and disposed in onDestroy; onUIReady and onUIFinished
     * assert it is non-null.
     */
    @JvmField
    var consentLib: SpConsentLib? = null
    /**
     * One-shot pair: whichever of onSpFinished or onError fires first runs its own action and
     * clears both fields, so the other action is skipped afterwards.
     */
    @JvmField
    var finishedAction: Runnable? = null
    @JvmField
    var errorAction: Runnable? = null
    /**
     * Set by requestNotificationPermission and run by the launcher callback only when the user
     * grants the permission; a denial leaves it unrun.
     */
    var permissionAction: Runnable? = null
    var permissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate rather than on demand.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) permissionAction?.run()
        }
    }

    fun initConsentLib() {
        try {
            // The null check lets repeated startConsent calls reuse one library instance instead
            // of building a second.
            if (consentLib == null) {
                // messageTimeout is read as seconds and converted to milliseconds, so a value of 5
                // becomes 5000L.
                consentLib = makeConsentLib(SpConfigDataBuilder()
                    .addAccountId(UrlUtils.accountId)
                    .addPropertyId(UrlUtils.propertyId)
                    .addPropertyName(UrlUtils.propertyName)
                    .addMessageLanguage(
                        when {
                            // A null or "German" value gives GERMAN and "English" gives ENGLISH;
                            // any other string also falls back to GERMAN.
                            UrlUtils.messageLanguage == null || UrlUtils.messageLanguage == "German" -> MessageLanguage.GERMAN
                            UrlUtils.messageLanguage == "English" -> MessageLanguage.ENGLISH
                            else -> MessageLanguage.GERMAN
                        }
                    )
                    .addMessageTimeout(UrlUtils.messageTimeout * 1000L)
                    .addCampaign(CampaignType.GDPR, Arrays.asList(TargetingParam("app", UrlUtils.targetingApp)), null).build(), this, ConsentClient()
                )
            }
        } catch (e: Exception) {
            // A build failure is only logged and consentLib stays null, so a later call tries
            // again.
            Logger.logError(e)
        }
    }

    fun requestNotificationPermission(action: Runnable) {
        try {
            permissionAction = action
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu); on older
            // devices the action runs at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    action.run()
                } else {
                    // When a rationale is due, the app opens its notification settings page
                    // instead of the system dialog, and this branch does not run the action
                    // itself.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        startActivity(intent)
                    } else {
                        // Depends on onCreate having registered the launcher; if it has not, the
                        // resulting exception ends up in the catch below.
                        permissionLauncher!!.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }
            } else action.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openUrl(url: String?) {
        try {
            // If no activity can handle the URI, startActivity throws, and the catch logs the
            // error and shows a short toast.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Logger.logThrowable(e)
            Toast.makeText(this, "malformed url: $url", Toast.LENGTH_SHORT).show()
        }
    }

    open fun startConsent() {
        initConsentLib()
    }

    inner class ConsentClient : SpClient {
        override fun onConsentReady(consent: SPConsents) {
            try {
                // Reads the stored consents through userConsents rather than the passed-in
                // argument, and takes the first component as the GDPR consent.
                val gdprConsent = userConsents(this@BaseActivity).component1()
                val purposeGrants = gdprConsent?.consent?.grants
                // Grants are looked up by ID string; a missing entry leaves its flag false, just
                // like an explicit refusal.
                val sourcePointCookieGrant = purposeGrants?.get("5e68dbc769e7a93e0b25902f")
                val googleCookiesGrant = purposeGrants?.get("5e716fc09a0b5040d575080f")
                val trackingGrant = purposeGrants?.get("5e542b3a4cd8884eb41b5a72")
                val froomleGrant = purposeGrants?.get("641aadc1757d8a063f49a0c3")
                val smartloookGrant = purposeGrants?.get("624d81cec74f380778342046")

                ConsentFlags.googleCookieConsent = sourcePointCookieGrant != null && sourcePointCookieGrant.granted
                ConsentFlags.googleCookiePrecisePositionConsent = googleCookiesGrant != null && googleCookiesGrant.granted
                // Tracking starts only on a grant; this path never stops tracking that is already
                // running.
                if (trackingGrant != null && trackingGrant.granted) {
                    TrackingSetup.start(UrlUtils.trackingKey)
                }
                ConsentFlags.isFroomleConsentGiven = froomleGrant != null && froomleGrant.granted
                ConsentFlags.isSmartloookConsentGiven = smartloookGrant != null && smartloookGrant.granted

                // Stored with a synchronous write, so both values are saved before the Firebase
                // and ad consent steps run.
                App.instance.applicationComponent.sharedPreferencesModule.putBooleanSynchronously("is_froomle_consent_given", ConsentFlags.isFroomleConsentGiven)
                App.instance.applicationComponent.sharedPreferencesModule.putBooleanSynchronously("is_smartloook_consent_given", ConsentFlags.isSmartloookConsentGiven)

                // apply for firebase
                FirebaseAnalytics.getInstance(App.instance.applicationContext).setAnalyticsCollectionEnabled(ConsentFlags.googleCookieConsent)

                // The inner try keeps an ad setup failure away from the outer catch; by then the
                // flags above are already set.
                try {
                    val applicationContext = App.instance.applicationContext
                    // Locking on the AppContext class object serializes this initialization with
                    // any other code that locks the same object.
                    synchronized(AppContext::class.java) {
                        AppContext.initialize(applicationContext)
                    }
                    AppContext.applyAdConsent(ConsentFlags.googleCookiePrecisePositionConsent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception){
                Logger.logError(e)
            }
        }

        /**
         * Returns the action unchanged, so the library proceeds with the user's choice as made.
         */
        override fun onAction(view: View, consentAction: ConsentAction): ConsentAction {
            return consentAction
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
            errorAction?.let {
                it.run()
                finishedAction = null
                errorAction = null
            }
        }

        override fun onMessageReady(message: JSONObject) {
        }

        override fun onNativeMessageReady(message: MessageStructure, messageController: NativeMessageController) {
        }

        override fun onNoIntentActivitiesFound(url: String) {

        }

        override fun onSpFinished(sPConsents: SPConsents) {
            finishedAction?.let {
                it.run()
                finishedAction = null
                errorAction = null
            }
        }

        /**
         * The library hands its consent UI view to the activity, which attaches it in onUIReady
         * and detaches it here.
         */
        override fun onUIFinished(view: View) {
            consentLib!!.removeView(view)
        }

        override fun onUIReady(view: View) {
            consentLib!!.showView(view)
        }
    }

    fun shareText(subject: String, content: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, content)

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_article_title)))
    }

    /**
     * Keeps the font scale at 1 regardless of the system setting
     */
    final override fun attachBaseContext(newBase: Context) {
        // Copying the incoming configuration keeps locale and every other setting; only the font
        // scale changes.
        val overrideConfiguration = Configuration(newBase.resources.configuration)
        overrideConfiguration.fontScale = 1f
        val context = newBase.createConfigurationContext(overrideConfiguration)
        super.attachBaseContext(context)
    }

    /**
     * Keeps the font scale at 1 regardless of the system setting
     */
    final override fun getResources(): Resources {
        // Runs on every call and updates the Resources object in place before returning it.
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        configuration.fontScale = 1f
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }


    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers activities that never started consent, where consentLib is still
        // null.
        consentLib?.dispose()
    }
}
