/*
 * Defers one of several fixed calls until a thread runs this Runnable, picking the call by the
 * integer opcode and casting target and argument to the types that call needs. Opcodes 7 to 10
 * hand the work to static helpers of lifecycle, banner and chat classes, 15 finishes a scheduled
 * job, and 16 runs script in a fragment's web view; any other opcode does nothing.
 */
package app.core

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobService
import android.webkit.WebView

import com.elronex.ActivityLifecycleListener
import com.elronex.banner.AppBannerModule
import com.elronex.banner.AppBannerPopup
import com.elronex.chat.ChatView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService

import webview.WebviewFragment

/*
 * Runs one of several deferred actions, chosen by opcode, on target with argument.
 */
class  ActionRunnable(
        @JvmField val opcode:Int, @JvmField val target: Any
      , @JvmField val argument: Any) : Runnable {

    override fun run() {
        // Each branch casts without checking, so a target or argument of the wrong type throws
        // ClassCastException when the runnable runs, not when it is built.
        when(opcode){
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
            15 -> {
                val handler: JobService = target as JobInfoSchedulerService
                val parameters = argument as JobParameters

                // Passing false tells the job scheduler the job is done and should not be
                // rescheduled.
                handler.jobFinished(parameters, false)
            }

            16 -> {
                val handler = target as WebviewFragment.JsBridge
                val javaScript = argument as String

                try {
                    val webView = handler.owner.webView
                    // A null web view on the owner skips the call, and the empty result callback
                    // drops whatever the script returns.
                    webView?.evaluateJavascript(
                            javaScript
                                               ) { }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }

        }
    }
}
