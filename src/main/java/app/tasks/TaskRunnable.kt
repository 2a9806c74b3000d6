/*
 * Runs one of four jobs chosen by kind, casting the three stored arguments to the types that job
 * needs. Any other kind does nothing, and a wrong argument type fails only when run.
 */
package app.tasks

import android.widget.Button
import android.widget.LinearLayout
import app.resort.RessortPresenter
import com.elronex.banner.AppBannerModule
import com.elronex.listener.AppBannersListener
import com.elronex.manager.SubscriptionManagerHMS
import tv.calbeto.android.play.control.VideoControllerView

/**
 * One runnable for several jobs. kind picks the job and how the three arguments are cast.
 */
internal class TaskRunnable(private val firstArg: Any?,
		private val secondArg: Any?, private val thirdArg: Any?, private val kind: Int) : Runnable {

	override fun run() {
		when (kind) {
			3 -> {
				val module = firstArg as AppBannerModule
				val text = secondArg as String?
				val listener = thirdArg as AppBannersListener
				module.getBanners(text, listener)
			}
			4 -> {
				val manager = firstArg as SubscriptionManagerHMS
				val firstText = secondArg as String?
				val secondText = thirdArg as String?
				
				manager.onTokenReceived(firstText, secondText)
			}
			7 -> {
				val presenter = firstArg as RessortPresenter
				// This is a non-null cast, so a null secondArg throws here, unlike the nullable
				// String casts in kinds 3 and 4.
				val firstText = secondArg as String
				val secondText = thirdArg as String?
				presenter.scheduleTooltip(firstText, secondText)
			}
			8 -> {
				val controller = firstArg as VideoControllerView
				val layout = secondArg as LinearLayout
				val button = thirdArg as Button
				// Controller, layout and button are passed to a static helper on
				// VideoControllerView instead of a method called on controller.
				VideoControllerView.invokeAddReactButtonLayout(controller, layout, button)
			}
		}
	}
}
