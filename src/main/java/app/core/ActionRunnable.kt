package app.core

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.SharedPreferences
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.util.Pair
import android.view.Surface
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText

import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.session.ControllerHandle
import androidx.media3.session.ControllerRegistry

import appevents.EventLogger
import billing.BillingClientWrapper

import com.elronex.ActivityLifecycleListener
import com.elronex.banner.AppBannerModule
import com.elronex.banner.AppBannerPopup
import com.elronex.chat.ChatView
import com.facebook.GraphRequest
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.smartlook.ActivityHooks

import crash.CrashShield
import delivery.Receiver
import futures.AbstractFuture
import futures.SettableFuture
import graph.RequestBatch
import graph.Response
import messaging.MessageSource
import sessions.SessionTracker

import java.util.ArrayList
import java.util.Arrays

import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.logic.MainThreadResponseHandler
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine
import tv.calbeto.android.play.offline.FileDownload

import util.Assertions
import video.VideoEvents
import views.InputTracker
import web.WebViewHost
import work.ForegroundRunnable

/*
 * Runs one of several deferred actions, chosen by opcode, on target with argument.
 */
class  ActionRunnable(
        @JvmField val opcode:Int, @JvmField val target: Any
      , @JvmField val argument: Any) : Runnable {

    /**
     * A target or argument whose type does not match the opcode throws ClassCastException.
     */
    override fun run() {
        when(opcode){
            0 -> {
                val handler = target as BarChartBaseHandler
                val mediaSourceInfoHolder = argument as PlaybackInternal.PlaybackInfoUpdate

                // Updates are counted down. Playback info is applied only when every pending
                // operation has been acknowledged.
                handler.pendingOperationCount -= mediaSourceInfoHolder.operationCount
                val remaining = handler.pendingOperationCount

                if (mediaSourceInfoHolder.hasDiscontinuity) {
                    handler.pendingDiscontinuityReason = mediaSourceInfoHolder.discontinuityReason
                    handler.hasPendingDiscontinuity = true
                }
                if (mediaSourceInfoHolder.hasPlayWhenReadyReason) {
                    handler.pendingPlayWhenReadyReason = mediaSourceInfoHolder.playWhenReadyReason
                }
                if (remaining == 0) {
                    val timeline: Timeline = mediaSourceInfoHolder.playbackInfo.timeline
                    // When the timeline goes from non-empty to empty, the masked window index and
                    // position are reset.
                    if (!handler.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        handler.maskingWindowIndex = -1
                        handler.maskingPositionMs = 0L
                    }

                    if (!timeline.isEmpty()) {
                        val periods = Arrays.asList(*(timeline as PlaylistTimeline).timelines)
                        // Each holder gets the timeline at its own index, so both lists must have
                        // the same length.
                        Assertions.checkState(periods.size == handler.mediaSourceHolders.size)
                        for (i in periods.indices) (handler.mediaSourceHolders[i] as BarChartBaseHandler.MediaSourceHolder).timeline = periods[i]
                    }
                    var positionUpdateRequired = true
                    val discontinuityPositionUs: Long
                    if (handler.hasPendingDiscontinuity) {
                        // Same period and the requested position already current means no position
                        // jump needs reporting.
                        if (mediaSourceInfoHolder.playbackInfo.periodId == handler.playbackInfo.periodId && mediaSourceInfoHolder.playbackInfo.requestedPositionUs == handler.playbackInfo.positionUs) {
                            positionUpdateRequired = false
                        }
                        discontinuityPositionUs = if (positionUpdateRequired) {
                            if (!timeline.isEmpty() && !mediaSourceInfoHolder.playbackInfo.periodId.isAd()) {
                                val playbackInfo = mediaSourceInfoHolder.playbackInfo
                                val mediaPeriodId = playbackInfo.periodId
                                val mediaPeriodPositionUs = playbackInfo.requestedPositionUs
                                val periodUid = mediaPeriodId.periodUid
                                val period = handler.period
                                timeline.getPeriodByUid(periodUid, period)
                                // A non-ad position is moved into window time. Requested 2_000_000
                                // us in a period starting 500_000 us into the window gives
                                // 2_500_000.
                                mediaPeriodPositionUs + period.positionInWindowUs
                            } else {
                                mediaSourceInfoHolder.playbackInfo.requestedPositionUs
                            }
                        } else {
                            // unset position
                            -9223372036854775807L
                        }
                    }
                    else {
                        positionUpdateRequired = false
                        // unset position
                        discontinuityPositionUs = -9223372036854775807L
                    }
                    // Cleared before updatePlaybackInfo, so the discontinuity is reported once.
                    handler.hasPendingDiscontinuity = false
                    handler.updatePlaybackInfo(
                            mediaSourceInfoHolder.playbackInfo, 1, handler.pendingPlayWhenReadyReason, false, positionUpdateRequired, handler.pendingDiscontinuityReason, discontinuityPositionUs, -1
                               )
                }
            }
            1 -> {
                val handler = target as Receiver.Pending
                val listener = argument as Receiver

                listener.deliver(handler.key, handler.value)
            }
            2 -> {
                val handler = target as MessageSource
                val message = argument as MessageSource.Message

                handler.callback.handle(handler, message)
            }
            3 -> {
                val handler = target as VideoEvents.Dispatcher
                val videoSize = argument as VideoSize

                handler.listener.onVideoSizeChanged(videoSize)
            }
            4 -> {
                val handler = target as SphericalGLSurfaceView
                val surfaceTexture = argument as SurfaceTexture

                val previousTexture: SurfaceTexture? = handler.surfaceTexture
                val previousSurface: Surface? = handler.surface
                val newSurface = Surface(surfaceTexture)
                handler.surfaceTexture = surfaceTexture
                handler.surface = newSurface
                // Listeners get the new surface before the old texture and surface are released,
                // so none is left holding a released one.
                for (listener in handler.videoSurfaceListeners) {
                    listener.onVideoSurfaceCreated(newSurface)
                }
                previousTexture?.release()
                previousSurface?.release()
            }

            5 -> {
                val handler = target as ControllerHandle
                val listener = argument as ControllerRegistry.Listener

                // A released handle is never announced to the listener.
                if (!handler.released)
                {
                    listener.onAvailable(handler)
                }
            }
            6 -> {
                val handler = target as ForegroundRunnable
                val future = argument as SettableFuture<Any?>

                // Cancellation of the foreground future is passed on instead of chaining the
                // worker's foreground info.
                if (handler.future.value !is AbstractFuture.Cancellation)
                {
                    future.setFuture(handler.worker.foregroundInfoAsync)
                }
                else
                {
                    future.cancel(true)
                }
            }
            7 -> {
                val handler = target as ActivityLifecycleListener
                val activity = argument as Activity

                ActivityLifecycleListener.dispatchActivity(handler, activity)
            }
            8 -> {
                val handler = target as AppBannerModule
                val data = argument as String

                AppBannerModule.handleBannerData(handler, data)
            }
            9 -> {
                val handler = target as AppBannerModule
                val popup = argument as AppBannerPopup

                AppBannerModule.handlePopup(handler, popup)
            }
            10 -> {
                val handler = target as WebView
                val jsCode = argument as String

                ChatView.runInWebView(handler, jsCode)
            }
            11 -> {
                val handler = target as ArrayList<Pair<*, *>>
                val response = argument as RequestBatch

                // Per-request callbacks run before the batch-level callbacks.
                for (arg in handler) {
                    val first = arg.first as GraphRequest.Callback
                    val second: Any = arg.second
                    first.onCompleted(second as Response)
                }

                for (arg in response.callbacks as ArrayList<RequestBatch.Callback>) {
                    arg.onBatchCompleted(response)
                }
            }

            12 -> {
                val handler = target as Context
                val logger = argument as EventLogger

                val params = Bundle()
                // Index 10 is the last entry, so the loop covers all 11 names. Both arrays must
                // stay parallel, and MAX_INDEX must follow any change to their length.
                val MAX_INDEX = 10

                val kitClassNames = arrayOf(
                            "com.facebook.core.Core", "com.facebook.login.Login",
                            "com.facebook.share.Share", "com.facebook.places.Places",
                            "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks",
                            "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices",
                            "com.facebook.all.All", "com.android.billingclient.api.BillingClient",
                            "com.android.vending.billing.IInAppBillingService")

                val kitParameterNames = arrayOf(
                        "core_lib_included", "login_lib_included", "share_lib_included",
                        "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                        "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                        "billing_client_lib_included", "billing_service_lib_included")

                var iter = 0
                var kitsFlags: Int = 0
                while (iter <= MAX_INDEX) {
                    try {
                        Class.forName(kitClassNames.get(iter))
                        params.putInt(kitParameterNames.get(iter), 1)
                        // Bit i is set only when class i loads. Absent classes leave their bit and
                        // parameter unset.
                        kitsFlags = kitsFlags or (1 shl iter)
                    } catch (e: ClassNotFoundException) {
                    }

                    iter++
                }
                val sharedPreferences: SharedPreferences = handler.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences",
                        Context.MODE_PRIVATE
                                                                                       )
                // The event is logged only when the kit bitmask differs from the stored one. With
                // no kits found and nothing stored, both are 0 and nothing is logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != kitsFlags) {
                    // The mask is saved before logging, so a failed log is not retried for the
                    // same mask.
                    sharedPreferences.edit().putInt("kitsBitmask", kitsFlags).apply()
                    // Once the logger is flagged as crashing, logging is skipped. Throwables are
                    // handed to CrashShield instead of propagating.
                    if (!CrashShield.isObjectCrashing(logger)) {
                        try {
                            logger.logEvent(
                                    "fb_sdk_initialize",
                                    null,
                                    params,
                                    true,
                                    SessionTracker.currentSessionId())
                        } catch (e: Throwable) {
                            CrashShield.handleThrowable(logger, e)
                        }
                    }
                }
            }

            13 -> {
                val child = target as View
                val controller = argument as InputTracker

                if (!CrashShield.isObjectCrashing(InputTracker::class.java)) {
                    try {
                        // Only EditText views are tracked. Other views are ignored.
                        if (child is EditText) {
                            controller.track(child)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(InputTracker::class.java, e)
                    }
                }
            }

            14 -> {
                val viewIndexer = target as BillingClientWrapper
                val onCreateRunnable = argument as Runnable

                if (!CrashShield.isObjectCrashing(BillingClientWrapper::class.java)) {
                    try {
                        // The query gets a copy of productIds, not the live list.
                        viewIndexer.queryDetails(ArrayList(viewIndexer.productIds), onCreateRunnable)
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(BillingClientWrapper::class.java, e)
                    }
                }
            }

            15 -> {
                val handler: JobService = target as JobInfoSchedulerService
                val parameters = argument as JobParameters

                // false tells the scheduler not to reschedule this job.
                handler.jobFinished(parameters, false)
            }

            16 -> {
                val handler = target as WebViewHost.ScriptRunner
                val javaScript = argument as String

                try {
                    val webView = handler.owner.webView
                    // Nothing runs when the owner has no WebView. The script result is discarded
                    // by the empty callback.
                    webView?.evaluateJavascript(
                            javaScript
                                               ) { }
                } catch (exception: Exception) {
                    // Failures are printed and not rethrown.
                    exception.printStackTrace()
                }
            }

        17 -> {
            val handler = target as (Activity?) -> Unit
            val activity = argument as Activity
            ActivityHooks.dispatch(handler, activity)
        }

            18 -> {
                val handler = target as VideoControllerView
                val closeButton = argument as Button

                VideoControllerView.handleButton(handler, closeButton)
            }

            19 -> {
                val request = target as MainThreadResponseHandler
                val message = argument as List<*>

                MainThreadResponseHandler.deliverList(request, message)
            }

            20 -> {
                val handler = target as PlayerLogicStateMachine
                val error = argument as String

                PlayerLogicStateMachine.processMessage(handler, error)
            }

            else -> {
                // Every opcode outside 0–20 lands here, so target must then be a FileDownload and
                // argument a String.
                val fileDownload = target as FileDownload
                val nexxToken = argument as String

                FileDownload.processUpdate(fileDownload, nexxToken)
            }
        }
    }
}
