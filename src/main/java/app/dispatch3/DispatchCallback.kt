/*
 * Packs an integer kind and two untyped slots, target and argument, into one object that can act
 * as a consumer, a media3 ListenerSet event and a notifications callback. accept casts the slots
 * and the incoming value by kind: it opens a ressort by id, rebuilds a teaser list from config, or
 * opens or loads an article. invoke passes the stored event time and payload to the
 * AnalyticsListener method that kind selects. ready ignores kind, prunes old notifications and
 * hands back the rest sorted. Each kind must be built with slots of the matching types, or the
 * casts throw ClassCastException.
 */
package app.dispatch3

import androidx.media3.common.DeviceInfo
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener

import com.elronex.ElroNex
import com.elronex.Notification
import com.elronex.listener.NotificationsCallbackListener
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.presentation.page.main.MainFragment

import app.functional.ThrowingConsumer
import app.support.AppUtils
import app.base.BaseFragment
import ui.ressort.RessortFragment
import app.main.MainFragmentPresenter
import app.ressort.TeaserListPresenter
import app.ressort.ResultConsumer
import app.combine.ResortZipFunction
import webview.WebviewFragment
import webview.ArticleViewModel
import webview.ArticleRenderer
import push.PushController.NotificationDateComparator

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Shared callback implementation; [kind] selects which behaviour a multi-purpose callback performs.
 */
class DispatchCallback : ListenerSet.Event<Any>, ThrowingConsumer<Any?>,
	NotificationsCallbackListener
{
	// Selects the branch in accept (14, 15, else) and invoke (0 to 4). The other overrides ignore
	// it.
	val kind: Int
	// The expected type depends on kind and on which override runs; a wrong type shows up only as
	// a ClassCastException at the cast.
	val target: Any?
	val argument: Any?

	constructor (kind: Int, target: Any?, argument: Any?)
	{
		this.kind = kind
		this.target = target
		this.argument = argument
	}

	override fun accept (param: Any?)
	{
		when (kind)
		{
			14 -> {
				val target: MainFragmentPresenter = target as MainFragmentPresenter
				val argument: String? = argument as String?
				val param: Config = param as Config
				// Navigation happens only when the lookup yields a ressort; a null result leaves
				// the screen unchanged.
				val foundRessort: ConfigMenuRessort? = AppUtils.findRessortById(argument, param.menuRessorts)
				if (foundRessort != null) {
					// This cast requires the presenter's view to be a MainFragment.
					val fragment: BaseFragment = target.view as MainFragment
					fragment.navigateInMainActivity(RessortFragment.newInstance(foundRessort), RessortFragment::class.java.getSimpleName())
				}
			}
			15 -> {
				val target: TeaserListPresenter = target as TeaserListPresenter
				val argument: DataSourceStrategy? = argument as DataSourceStrategy?
				val param: Config = param as Config
				// The section's own id is looked up in the newly delivered config, not in any
				// earlier one.
				val sectionParam: String? = AppUtils.getFroomleListParam(AppUtils.findRessortById(target.sectionId, param.menuRessorts), true)
				val configUseCase: ConfigResortUseCase = target.configUseCase
				// zip emits only once both sources have emitted, so the config and the ressort
				// list always arrive together.
				val zipped: Observable<*> = Observable.zip(
					configUseCase.config, configUseCase.getRessortList(sectionParam, argument, target.sectionName),
					ResortZipFunction(target, target.sectionId, target.sectionName, 3))
				// The zipped result goes to a ResultConsumer built with kind 0.
				target.execute(zipped, ResultConsumer(target, 0))
			}
			else -> {
				// Every kind other than 14 and 15 lands here, so an unexpected kind is treated as
				// an article callback.
				val target: ArticleViewModel = target as ArticleViewModel
				val argument: String? = argument as String?
				val param: Article? = param as Article?
				val shouldClose: Boolean = target.shouldClose
				// Only a non-null paid article goes through the renderer; a null or unpaid article
				// falls through to loadArticle.
				if (param != null && param.paid) {
					val renderer: ArticleRenderer? = target.renderer
					if (renderer != null) {
						// After close, the renderer is read again from target, and it must still
						// be a WebviewFragment.
						if (shouldClose) {
							(renderer as BaseFragment).close()
							(target.renderer as WebviewFragment).openLinkedArticle(argument, param.articleId.toString() + "")
						} else {
							(renderer as WebviewFragment).openLinkedArticle(argument, param.articleId.toString() + "")
						}
					}
				} else {
					// Unlike the paid branch, there is no null check here, so a null renderer
					// fails this cast when shouldClose is set.
					if (shouldClose) {
						(target.renderer as BaseFragment).close()
					}
					target.loadArticle(argument)
				}
			}
		}
	}

	// Kinds outside 0 to 4 match no branch, and the event is dropped.
	override fun invoke (param: Any)
	{
		when (kind)
		{
			0 -> {
				val target: AnalyticsListener.EventTime = target as AnalyticsListener.EventTime
				val argument: String = argument as String
				val param: AnalyticsListener = param as AnalyticsListener
				param.onVideoDecoderReleased(target, argument)
			}
			1 -> {
				val target: AnalyticsListener.EventTime = target as AnalyticsListener.EventTime
				val argument: DeviceInfo = argument as DeviceInfo
				val param: AnalyticsListener = param as AnalyticsListener
				param.onDeviceInfoChanged(target, argument)
			}
			2 -> {
				val target: AnalyticsListener.EventTime = target as AnalyticsListener.EventTime
				// This cast is unchecked, so the element type is not verified until the listener
				// reads the list.
				val argument: List<Cue> = argument as List<Cue>
				val param: AnalyticsListener = param as AnalyticsListener
				param.onCues(target, argument)
			}
			3 -> {
				val target: AnalyticsListener.EventTime = target as AnalyticsListener.EventTime
				val argument: CueGroup = argument as CueGroup
				val param: AnalyticsListener = param as AnalyticsListener
				param.onCues(target, argument)
			}
			4 -> {
				val target: AnalyticsListener.EventTime = target as AnalyticsListener.EventTime
				val argument: DecoderCounters = argument as DecoderCounters
				val param: AnalyticsListener = param as AnalyticsListener
				param.onAudioDisabled(target, argument)
			}
		}
	}

	// Here target must be the success callback and argument the ElroNex client.
	override fun ready (set: List<Notification>?)
	{
		val onSuccess = target as Function1<Any?, Unit>?
		val elroNex = argument as ElroNex
		// When App.config is null, nothing is removed and onSuccess is never called.
		val config: Config? = App.config
		if (config != null) {
			val filteredNotifications: MutableList<String> = ArrayList<String>()
			val notifications: MutableList<Notification> = ArrayList<Notification>()
			// The value is widened before multiplying, so 86400 s gives 86,400,000 ms with no Int
			// overflow.
			val pushMessageHistoryAgeInMillis: Long = config.pushMessageHistoryAgeInSec.toLong() * 1000
			// Once a config exists, a null set throws here.
			for (notification in set!!) {
				// Only notifications strictly older than the window are removed; one exactly at
				// the limit is kept.
				if (Date().time - (notification as Notification).createdAtDate.time
					> pushMessageHistoryAgeInMillis) {
					filteredNotifications.add(notification.id)
				} else {
					notifications.add(notification)
				}
			}
			// Removal waits until the scan has finished, so the split is complete first.
			for (id in filteredNotifications) {
				elroNex.removeNotification(id)
			}
			val parsedDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
				Locale.getDefault())
			// Timestamps handed to the comparator are read as UTC, matching the literal Z in the
			// pattern.
			parsedDateFormat.timeZone = TimeZone.getTimeZone("UTC")
			// A null target throws here, but only after the old notifications have already been
			// removed.
			onSuccess!!.invoke(notifications.sortedWith(
				NotificationDateComparator(parsedDateFormat)))
		}
	}

}
