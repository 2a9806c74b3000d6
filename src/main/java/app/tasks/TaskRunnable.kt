package app.tasks

import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.room.QueryInterceptorProgram
import androidx.room.m_2
import app.core.CoreBridge
import app.resort.RessortPresenter
import com.elronex.banner.AppBannerModule
import com.elronex.listener.AppBannersListener
import com.elronex.manager.SubscriptionManagerHMS
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.messaging.EnhancedIntentService
import db.Query
import favourites.FavouriteRequestCall
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import producer.ProducerTask
import producer.ProducerTaskSpec
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine

/**
 * One runnable for several jobs. kind picks the job and how the three arguments are cast, and any
 * kind not matched below runs the state-machine job.
 */
internal class TaskRunnable(private val firstArg: Any?,
		private val secondArg: Any?, private val thirdArg: Any?, private val kind: Int) : Runnable {

	override fun run() {
		// Arguments of the wrong type for the kind fail with ClassCastException only when run, not
		// when the runnable is built.
		when (kind) {
			0 -> {
				val loader = firstArg as EmojiCompatInitializer.c_2
				val loadCallback = secondArg as androidx.emoji2.text.d_2.h_2
				val executor = thirdArg as ThreadPoolExecutor

				// Any failure, including a missing font provider, goes to the load callback. The
				// executor is then shut down and accepts no further tasks.
				try {
					val config = androidx.emoji2.text.a_2.a(loader.a)
					if (config == null) {
						throw RuntimeException("EmojiCompat font provider not available on this device.")
					}
					val fontLoader = config.a as androidx.emoji2.text.g_2.b_2
					// The executor is assigned while holding the loader's lock object d.
					synchronized(fontLoader.d) {
						fontLoader.f = executor
					}

					config.a.a(androidx.emoji2.text.e_2(loadCallback, executor))
				} catch (throwable: Throwable) {
					loadCallback.a(throwable)
					executor.shutdown()
				}
			}
			1 -> {
				val bridge = firstArg as CoreBridge
				val builder = secondArg as ProducerTaskSpec.Builder
				val callback = thirdArg as FavouriteRequestCall.Callback
				// The task is built on the thread running this runnable, then dispatched with the
				// callback.
				val task: ProducerTask = builder.createTask()
				bridge.dispatcher.dispatch(task, callback)
			}
			2 -> {
				val database = firstArg as m_2
				val query = secondArg as Query
				val program = thirdArg as QueryInterceptorProgram
				query.sql
				throw NullPointerException()
			}
			3 -> {
				val module = firstArg as AppBannerModule
				val text = secondArg as String?
				val listener = thirdArg as AppBannersListener
				AppBannerModule.e(module, text, listener)
			}
			4 -> {
				val manager = firstArg as SubscriptionManagerHMS
				val firstText = secondArg as String?
				val secondText = thirdArg as String?
				
				SubscriptionManagerHMS.b(manager, firstText, secondText)
			}
			5 -> {
				val callable = firstArg as Callable<*>
				val submit = secondArg as Executor
				val completionSource = thirdArg as TaskCompletionSource<*>
				Utils.e(callable, submit, completionSource)
			}
			6 -> {
				val service = firstArg as EnhancedIntentService
				val intent = secondArg as Intent
				val completionSource = thirdArg as TaskCompletionSource<*>
				EnhancedIntentService.b(service, intent, completionSource)
			}
			7 -> {
				val presenter = firstArg as RessortPresenter
				val firstText = secondArg as String
				val secondText = thirdArg as String
				presenter.scheduleTooltip(firstText, secondText)
			}
			8 -> {
				val controller = firstArg as VideoControllerView
				val layout = secondArg as LinearLayout
				val button = thirdArg as Button
				VideoControllerView.k0(controller, layout, button)
			}
			else -> {
				val stateMachine = firstArg as PlayerLogicStateMachine
				val flags = secondArg as BooleanArray
				val media = thirdArg as Media
				PlayerLogicStateMachine.T(stateMachine, flags, media)
			}
		}
	}
}
