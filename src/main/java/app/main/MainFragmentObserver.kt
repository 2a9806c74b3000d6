/*
 * Applies LiveData values to MainFragment according to type. Type 0 styles the push FAB, and type
 * 1 toggles the progress layout. Any other type treats the value as a login flag. Once it is true,
 * it consumes a pending deep link from the activity intent: either a "deeplink_data" extra or the
 * intent's data URI. Each link is removed from the intent before it is handled, so a later true
 * emission does not repeat it.
 */
package app.main

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.di.UrlUtils
import locator.ComponentLocator
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import app.main.viewmodel.QuickMenuViewModel
import app.player.ui.PlaylistActionCallback
import app.player.ui.ValueSupplier
import app.support.AppUtils
import com.fenrevia.noz_shz.component.module.eventbus.AppEvent
import com.fenrevia.noz_shz.data.app.model.config.SnowPlow
import com.fenrevia.noz_shz.presentation.page.main.MainFragment
import de.shz.R
import java.util.regex.Pattern
import app.push.FlagPushed
import contract.CompositeTask

class MainFragmentObserver(
    private val fragment: MainFragment,
    private val type: Int
) : Observer<Any> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val fabState = value as QuickMenuViewModel.FabState
                // A null or empty label hides the FAB entirely instead of showing an empty button.
                fragment.pushFab.visibility = if (AppUtils.isNullOrEmpty(fabState.text)) View.GONE else View.VISIBLE
                fragment.pushFab.text = fabState.text
                fragment.pushFab.setTextColor(ContextCompat.getColorStateList(fragment.context!!, fabState.textColorRessource)!!)
                fragment.pushFab.backgroundTintList = ContextCompat.getColorStateList(fragment.context!!, fabState.backgroundColorRessource)
            }
            1 -> {
                val isLoading = value as Boolean
                fragment.progressLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            else -> {
                val isLoggedIn = value as Boolean
                // Deep links wait until login is true and the fragment is attached to an activity.
                if (isLoggedIn && fragment.getActivity() != null) {
                    val intent = fragment.getActivity()!!.intent
                    if (intent != null) {
                        // The extra takes precedence, and the data URI is only looked at when the
                        // extra is absent.
                        if (intent.hasExtra("deeplink_data")) {
                            val deeplinkData = intent.getStringExtra("deeplink_data")
                            if (!TextUtils.isEmpty(deeplinkData)) {
                                // Event skipping is switched on before tracking, whether or not
                                // SnowPlow is enabled.
                                SnowPlow.shouldSkipEvents = true
                                if (UrlUtils.snowPlowEnabled) {
                                    SnowPlow.trackDeepLink(intent, deeplinkData)
                                }
                                try {
                                    // The extra is removed and the intent stored back so the same
                                    // link is not handled again.
                                    intent.removeExtra("deeplink_data")
                                    fragment.getActivity()!!.intent = intent
                                    val action = PlaylistActionCallback(2, fragment, deeplinkData)
                                    val supplier = ValueSupplier(deeplinkData, 2)
                                    val task = CompositeTask(supplier, action, FlagPushed)
                                    fragment.authTracker.reportPaywallEvent(task)
                                } catch (e: Exception) {
                                    Logger.logError(e)
                                }
                            }
                        } else if (intent.data != null) {
                            val uri = intent.data
                            // The data is cleared before it is parsed, for the same reason as
                            // removing the extra.
                            intent.data = null
                            val customScheme = fragment.getStringOrEmpty(R.string.custom_scheme)
                            if (uri!!.scheme.equals(customScheme)) {
                                val data = uri.toString().substring((customScheme + "://").length).trim()
                                SnowPlow.shouldSkipEvents = true
                                if (UrlUtils.snowPlowEnabled) {
                                    SnowPlow.trackDeepLink(intent, uri.toString())
                                }
                                // Web URLs carried inside the custom scheme go to subscribePush.
                                if (data.startsWith("http")) {
                                    fragment.subscribePush(data)
                                } else if (data.contains("android-")) {
                                    // The first run of letters, digits, dots, underscores and
                                    // hyphens after "android-" is captured.
                                    val matcher = Pattern.compile("android-([a-zA-Z0-9._-]+)").matcher(data)
                                    var productName: String? = null
                                    if (matcher.find()) {
                                        productName = matcher.group(1)
                                    }
                                    if (productName != null && !productName.isEmpty()) {
                                        // The name stops at the first hyphen. For example,
                                        // "android-monthly-offer" captures "monthly-offer", which
                                        // becomes "monthly".
                                        val name = if (productName.contains("-")) productName.substring(0, productName.indexOf("-")) else productName
                                        com.fenrevia.noz_shz.App.instance.applicationComponent.dataModule.appEventBus.postEvent(AppEvent.PurchaseInappSubscription(name, fragment.getActivity()))
                                    }
                                } else {
                                    // Any other payload is posted as a ressort event on the
                                    // activity's MainViewModel.
                                    ComponentLocator.get(fragment.getActivity(), MainViewModel::class.java).ressortEvents.setValue(data)
                                }
                            } else if (uri.scheme == "https") {
                                fragment.subscribePush(uri.toString())
                            }
                        }
                    }
                }
            }
        }
    }
}
