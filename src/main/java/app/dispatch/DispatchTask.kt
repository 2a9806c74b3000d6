package app.dispatch

import ads.AdsSource
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.mediarouter.media.MediaRouteProviderService
import com.elronex.ElroNex
import com.elronex.banner.AppBannerModule
import com.elronex.banner.AppBannerPopup
import com.elronex.listener.SubscribedListener
import com.facebook.AccessToken
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment
import com.fenrevia.noz_shz.presentation.page.onboarding.push.PushFragment
import de.shz.R
import image.ImageRequest
import java.util.Arrays
import loader.RequestLoader
import media.ImageTransformation
import media.SourceInfoListener
import onboarding.push.PushOnboardingPresenter
import player.PlayerControls
import seek.DrawerTabsHelper
import transition.FragmentTransition
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.logic.MainThreadResponseHandler
import tv.calbeto.android.play.logic.MediaManager
import tv.calbeto.android.play.logic.MediaManagerInterface
import util.Checks
import util.Platform
import video.ProgressDrawingDelegate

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
            0 -> {
                val transition = target as androidx.constraintlayout.motion.widget.c_2
                val views = payload as Array<View>
                if (transition.p != -1) {
                    for (view in views) {
                        view.setTag(transition.p, System.nanoTime())
                    }
                }
                if (transition.q != -1) {
                    for (view in views) {
                        view.setTag(transition.q, null)
                    }
                }
            }
            1 -> {
                val size = target as PlayerControls.SurfaceSize
                (payload as PlayerControls).onSurfaceSizeChanged(size.width, size.height)
            }
            2 -> {
                val period = target as ImageTransformation
                val seekMap = payload as DrawerTabsHelper
                // -9223372036854775807L marks an unset time.
                period.seekMap = if (period.icyHeaders == null) seekMap else DrawerTabsHelper.Unseekable(-9223372036854775807L)
                period.durationUs = seekMap.durationUs
                val isLive = !period.isLengthKnown && seekMap.durationUs == -9223372036854775807L
                period.isLive = isLive
                period.dataType = if (isLive) 7 else 1
                (period.listener as SourceInfoListener).onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable, period.isLive)
                if (!period.prepared) {
                    period.maybeFinishPrepare()
                }
            }
            3 -> {
                val listener = target as AdsSource.ComponentListener
                if (!listener.stopped) {
                    val state = payload as androidx.media3.common.a_2
                    val source = listener.outer
                    val current = source.adPlaybackState
                    if (current == null) {
                        val holders = arrayOfNulls<Array<AdsSource.AdSourceHolder>>(state.c)
                        source.adSourceHolders = holders
                        Arrays.fill(holders, emptyArray<AdsSource.AdSourceHolder>())
                    } else {
                        Checks.checkState(state.c == current.c)
                    }
                    source.adPlaybackState = state
                    source.updateAdSources()
                    source.updateSourceInfo()
                }
            }
            4 -> {
                with(target as ProgressDrawingDelegate.EventDispatcher) {
                    Platform.sdkInt
                    this.listener.onVideoCodecError(payload as Exception?)
                }
            }
            5 -> {
                with(target as MediaRouteProviderService.b_2.a_2) {
                    if (this.l.remove(payload as String?) != null) {
                        val descriptor = this.`this$0$`.a.e.h
                        if (descriptor != null) {
                            MediaRouteProviderService.f(this.a, 5, 0, 0, this.a(descriptor), null)
                        }
                    }
                }
            }
            6 -> {
                target as androidx.room.m_2
                payload as String
                throw NullPointerException()
            }
            7 -> {
                with(target as RequestLoader) { this.handler.handle(payload as ImageRequest, 3) }
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (FragmentTransition.Phase, Fragment) -> Unit
                callback.invoke(FragmentTransition.Phase.END, payload as Fragment)
            }
            9 -> { ElroNex.X(target as ElroNex?, payload as SubscribedListener?) }
            10 -> {
                AppBannerModule.g(target as AppBannerModule?, payload as AppBannerPopup?)
            }
            11 -> {
                val eventName = target as String?
                val parameters = payload as Bundle?
                s8.a_2.a
                if (!h9.a_2.b(s8.a_2::class.java)) {
                    try {
                        val name = eventName!!
                        val params = parameters!!
                        val context: Context = o8.j_2.a()
                        p8.l_2(context, null).d(name, params)
                    } catch (e: Throwable) {
                        h9.a_2.a(s8.a_2::class.java, e)
                    }
                }
            }
            12 -> {
                val tree = target as String?
                val indexer = payload as s8.f_2?
                s8.f_2.e
                if (!h9.a_2.b(s8.f_2::class.java)) {
                    try {
                        val treeText = tree!!
                        val viewIndexer = indexer!!
                        val bytes = treeText.toByteArray(wj.a_2.b)
                        val hash = c9.t_2.p("MD5", bytes)
                        AccessToken.m
                        val token = AccessToken.b_2.b()
                        if (hash == null || hash != viewIndexer.d) {
                            viewIndexer.b(s8.f_2.a_2.a(treeText, token, o8.j_2.b()), hash)
                        }
                    } catch (e: Throwable) {
                        h9.a_2.a(s8.f_2::class.java, e)
                    }
                }
            }
            13 -> {
                with(target as PushOnboardingPresenter) {
                    (view as PushFragment).progressLayout.visibility = View.GONE
                    with(view as PushFragment) {
                        if (arguments?.getBoolean("arg_opened_from_main", false) == true) {
                            var redirect = false
                            try {
                                redirect = arguments!!.getBoolean("arg_should_redirect_to_notification_fragment")
                            } catch (e: Exception) {
                            }
                            if (!redirect) {
                                close()
                                return
                            }
                        }

                        if (App.getInstance().sharedPreferencesModule.getBooleanSynchronously("onboarding_key", false))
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
                VideoControllerView.f1(target as VideoControllerView?, payload as LinearLayout?)
            }
            15 -> {
                MainThreadResponseHandler.a(target as MainThreadResponseHandler?, payload as Exception?)
            }
            else -> {
                MediaManager.a(target as MediaManager?, payload as MediaManagerInterface.ResponseHandler?)
            }
        }
    }
}
