/*
 * Runs one of three deferred UI callbacks chosen by opcode, casting target and payload to the
 * types that branch needs; other opcodes do nothing. Opcode 10 hands a banner popup to the banner
 * module, and 14 adds a rate button to a video controller's layout. Opcode 13 ends push onboarding
 * by hiding its progress layout, then either closes the screen or moves to notification settings.
 * A target of the wrong type makes the cast throw when run is called.
 */
package app.dispatch

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.elronex.banner.AppBannerModule
import com.elronex.banner.AppBannerPopup
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment
import de.shz.R
import onboarding.push.PushOnboardingPresenter
import tv.calbeto.android.play.control.VideoControllerView

class DispatchTask constructor(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?) : Runnable
{
    // Runs the deferred callback selected by the opcode on the target, passing the payload.
    override fun run()
    {
        when (opcode)
        {
            10 -> {
                AppBannerModule.handlePopup(target as AppBannerModule?, payload as AppBannerPopup?)
            }
            13 -> {
                with(target as PushOnboardingPresenter) {
                    (view as PushFragment).progressLayout.visibility = View.GONE
                    with(view as PushFragment) {
                        // Only when opened from the main screen: unless the redirect flag is true,
                        // the fragment closes and run returns, skipping all navigation below.
                        if (arguments?.getBoolean("arg_opened_from_main", false) == true) {
                            var redirect = false
                            // If reading the flag throws, the exception is dropped and redirect
                            // stays false, so the screen closes.
                            try {
                                redirect = arguments!!.getBoolean("arg_should_redirect_to_notification_fragment")
                            } catch (e: Exception) {
                            }
                            if (!redirect) {
                                close()
                                return
                            }
                        }

                        // Read synchronously on the running thread. When true, the fragment closes
                        // and a NotificationFragment with the push switch argument set is shown
                        // through the main activity; otherwise the navigation action moves to it.
                        if (App.instance.applicationComponent.getSharedPreferencesModule().getBooleanSynchronously("onboarding_key", false))
                        {
                            close()
                            val bundle = Bundle()
                            bundle.putBoolean("arg_enable_push_active_switch", true)
                            val fragment = NotificationFragment()
                            fragment.arguments = bundle
                            navigateInMainActivity(fragment, "NotificationFragment")
                        }
                        else
                        {
                            navigateTo(R.id.action_pushFragment_to_notificationFragment)
                        }
                    }
                }
            }
            14 -> {
                VideoControllerView.invokeAddRateButton(target as VideoControllerView?, payload as LinearLayout?)
            }
        }
    }
}
