package app.dispatch3

import android.database.sqlite.SQLiteDatabase
import android.graphics.Point

import com.elronex.ElroNex
import com.elronex.Notification
import com.elronex.listener.NotificationsCallbackListener
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.database.connection.ConnectionTokenProvider
import com.google.firebase.database.core.Context
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache
import com.fenrevia.noz_shz.presentation.page.main.MainFragment

import app.support.AppUtils
import app.base.BaseFragment
import ui.ressort.RessortFragment
import app.main.MainFragmentPresenter
import app.ressort.TeaserListPresenter
import app.ressort.ResultConsumer
import webview.WebviewFragment
import webview.WebviewPresenter
import webview.ArticleRenderer
import push.NotificationDateComparator
import ug.t_2
import app.dispatch3.b_2

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService

import mb.y0_2

import tv.calbeto.android.play.Media
import tv.calbeto.android.play.apiv3.APIManager
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVView
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler
import tv.calbeto.android.play.reporting.ReportingManager

/**
 * Shared callback implementation; [kind] selects which behaviour a multi-purpose callback performs.
 */
class DispatchCallback : v1.m_2.a_2<Any?>, o2.h_2.g_2.a_2<o2.h_2.h_3>, v1.f_2<Any?>, androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>, y9.o_2.a_2<Any?, Any?>, Deferred.DeferredHandler<Any?>, ConnectionTokenProvider, hf.q_2<Any?>, lf.f_2<Any?>,
	NotificationsCallbackListener, hg.a_2, NexxLayout.OnClickListener, eg.f_2
{
	// Selects the branch in accept (14, 15, else), d (12, else), invoke (0 to 4, else) and onClick
	// (19, else). The other overrides ignore it.
	val kind: Int
	val target: Any?
	val argument: Any?

	constructor (kind: Int, target: Any?, argument: Any?)
	{
		this.kind = kind
		this.target = target
		this.argument = argument
	}

	override fun a (trackChange: mg.a_2.a_3)
	{
		TextTrackHandler.h(target as Media?, argument as TextTrackHandler?, trackChange)
	}

	override fun accept (param: Any?)
	{
		when (kind)
		{
			7 -> {
				val param: androidx.media3.session.o_2.a_2 = param as androidx.media3.session.o_2.a_2
				param.f()
			}
			14 -> {
				val target: MainFragmentPresenter = target as MainFragmentPresenter
				val argument: String? = argument as String?
				val param: Config = param as Config
				val foundRessort: ConfigMenuRessort? = AppUtils.findRessortById(argument, param.menuRessorts)
				if (foundRessort != null) {
					val fragment: BaseFragment = target.view as MainFragment
					fragment.navigateInMainActivity(RessortFragment.newInstance(foundRessort), RessortFragment::class.java.getSimpleName())
				}
			}
			15 -> {
				val target: TeaserListPresenter = target as TeaserListPresenter
				val argument: DataSourceStrategy? = argument as DataSourceStrategy?
				val param: Config = param as Config
				// The list parameter is derived from the presenter's own section, not from the
				// ressort passed in.
				val sectionParam: String? = AppUtils.getFroomleListParam(AppUtils.findRessortById(target.sectionId, param.menuRessorts), true)
				val configUseCase: ConfigResortUseCase = target.configUseCase
				val zipped: hf.n_2<*> = hf.n_2.zip(
					configUseCase.config, configUseCase.getRessortList(sectionParam, argument, target.sectionName),
					y9.m_2(target, target.sectionId, target.sectionName, 3))
				// The config and ressort list are zipped, so the consumer runs only after both
				// have emitted.
				target.execute(zipped, ResultConsumer(target, 0))
			}
			else -> {
				val target: WebviewPresenter = target as WebviewPresenter
				val argument: String? = argument as String?
				val param: Article? = param as Article?
				val shouldClose: Boolean = target.shouldClose
				// A paid article opens as a linked article by its id. Anything else, including
				// null, reloads from argument.
				if (param != null && param.paid) {
					val renderer: ArticleRenderer? = target.renderer
					// For a paid article with no renderer, nothing happens.
					if (renderer != null) {
						// The renderer is closed first, and then target.renderer is reopened with
						// the linked article.
						if (shouldClose) {
							(renderer as BaseFragment).close()
							(target.renderer as WebviewFragment).openLinkedArticle(argument, param.articleId.toString() + "")
						} else {
							(renderer as WebviewFragment).openLinkedArticle(argument, param.articleId.toString() + "")
						}
					}
				} else {
					if (shouldClose) {
						(target.renderer as BaseFragment).close()
					}
					target.loadArticle(argument)
				}
			}
		}
	}

	override fun apply (param: Any?): Any?
	{
		val target: y9.o_2 = target as y9.o_2
		val argument: r9.m_2? = argument as r9.m_2?
		val param: SQLiteDatabase? = param as SQLiteDatabase?
		val contextId: Long? = y9.o_2.m(param, argument)
		// Without a context row, false is returned and the events table is not queried.
		if (contextId == null) {
			return false
		}
		// LIMIT 1 suffices because only the existence of an event matters.
		val hasEvents = y9.o_2.r(target.k().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", arrayOf<String?>(contextId.toString())),
			t1.c_2(22))
		return hasEvents as Boolean
	}

	override fun attachCompleter (completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): Any?
	{
		val target = target as yj.k0_2
		target.p(c4.a_2(completer, target))
		// The Resolver contract uses the returned value to describe the future, not as its result.
		return argument
	}

	override fun c (groupIndex: Int, trackGroups: androidx.media3.common.u_2, trackIndices: IntArray): y0_2<o2.h_2.h_3>
	{
		val target: o2.h_2.c_2 = target as o2.h_2.c_2
		val argument: IntArray = argument as IntArray
		// One mixed-MIME support value per group, taken from argument at groupIndex and shared by
		// all tracks in it.
		val mixedMimeTypeSupport: Int = argument[groupIndex]
		val preferredWidth: Int = target.j
		var preferredResolutionPixelCount: Int = Int.MAX_VALUE
		// If either preferred dimension is Int.MAX_VALUE, no cap is computed and every track below
		// passes the pixel check.
		if (preferredWidth != Int.MAX_VALUE && target.k != Int.MAX_VALUE) {
			val preferredHeight: Int = target.k
			for (i in 0 until trackGroups.a) {
				val format: androidx.media3.common.h_2 = trackGroups.e[i]
				val w: Int = format.r
				if (w > 0) {
					val h: Int = format.s
					if (h > 0) {
						val viewportWidth: Int
						val viewportHeight: Int
						// Only when target.l is set, and only when the video's and the viewport's
						// orientations differ, are width and height swapped.
						if (target.l && (w > h) != (preferredWidth > preferredHeight)) {
							// The viewport may rotate, so match its orientation to the video's
							viewportWidth = preferredHeight
							viewportHeight = preferredWidth
						} else {
							viewportWidth = preferredWidth
							viewportHeight = preferredHeight
						}
						// Largest size with the video's aspect ratio that fits into the viewport
						val maxVideoSize: Point
						// Pins whichever side is limiting. A 1920x1080 video in a 1000x1000
						// viewport gives 1920*1000 >= 1080*1000, so the width is fixed at 1000.
						if (w * viewportHeight >= h * viewportWidth) {
							maxVideoSize = Point(viewportWidth, v1.z_2.g(h * viewportWidth, w))
						} else {
							maxVideoSize = Point(v1.z_2.g(w * viewportHeight, h), viewportHeight)
						}
						val videoPixels: Int = format.r * h
						// A track counts as filling the viewport at 98% of the fitted size, so a
						// 1920x1080 fit accepts 1881x1058 or larger. Of those, the smallest pixel
						// count is kept as the cap.
						if (format.r >= (maxVideoSize.x * 0.98f).toInt() && h >= (maxVideoSize.y * 0.98f).toInt() && videoPixels < preferredResolutionPixelCount) {
							preferredResolutionPixelCount = videoPixels
						}
					}
				}
			}
		}
		val listBuilder: mb.y_2.a_2<o2.h_2.h_3> = mb.y_2.a_2()
		for (i in 0 until trackGroups.a) {
			val maxPixelCount: Int = trackGroups.e[i].c()
			// With a cap, a track whose pixel count is -1 is never sufficient. Without a cap,
			// every track is.
			val maxPixelCountIsSufficient: Boolean = preferredResolutionPixelCount == Int.MAX_VALUE || maxPixelCount != -1 && maxPixelCount <= preferredResolutionPixelCount
			listBuilder.b(
				o2.h_2.h_3(
					groupIndex,
					trackGroups,
					i,
					target,
					trackIndices[i], mixedMimeTypeSupport,
					maxPixelCountIsSufficient))
		}
		return listBuilder.g()
	}

	override fun d (callback: uf.a0_2.a_2<Any?>)
	{
		when (kind)
		{
			12 -> {
				val target: SharedPreferencesWrapper? = target as SharedPreferencesWrapper?
				val argument: String? = argument as String?
				SharedPreferencesWrapper.runGetStringOrKeyNotFound(target, argument, callback)
			}
			else -> {
				val target: RessortCache? = target as RessortCache?
				val argument: String? = argument as String?
				RessortCache.getArticlesForResortTask(target, argument, callback)
			}
		}
	}

	public override fun getToken (userValue: Boolean, callback: ConnectionTokenProvider.GetTokenCallback)
	{
		Context.a(
			target as TokenProvider?, argument as ScheduledExecutorService?, userValue, callback)
	}

	override fun handle (provider: Provider<Any?>)
	{
		AndroidAuthTokenProvider.f(
			target as ExecutorService?, argument as TokenProvider.TokenChangeListener?, provider)
	}

	override fun invoke (param: Any?)
	{
		when (kind)
		{
			0 -> {
				val target: b_2.a_2? = target as b_2.a_2?
				val argument: String? = argument as String?
				val param: b_2 = param as b_2
				param.onVideoDecoderReleased(target, argument)
			}
			1 -> {
				val target: b_2.a_2? = target as b_2.a_2?
				val argument: androidx.media3.common.f_2? = argument as androidx.media3.common.f_2?
				val param: b_2 = param as b_2
				param.onDeviceInfoChanged(target, argument)
			}
			2 -> {
				val target: b_2.a_2? = target as b_2.a_2?
				val argument: List<u1.a_2>? = argument as List<u1.a_2>?
				val param: b_2 = param as b_2
				param.onCues(target, argument)
			}
			3 -> {
				val target: b_2.a_2? = target as b_2.a_2?
				val argument: u1.b_2? = argument as u1.b_2?
				val param: b_2 = param as b_2
				param.onCues(target, argument)
			}
			4 -> {
				val target: b_2.a_2? = target as b_2.a_2?
				val argument: y1.f_2? = argument as y1.f_2?
				val param: b_2 = param as b_2
				param.onAudioDisabled(target, argument)
				// This branch fires two callbacks in order: audio disabled, then decoder disabled.
				param.onDecoderDisabled(target, 1, argument)
			}
			else -> {
				val target: androidx.media3.session.d0_2 = target as androidx.media3.session.d0_2
				val argument: androidx.media3.common.k_2? = argument as androidx.media3.common.k_2?
				val param: androidx.media3.common.p_2.c_2 = param as androidx.media3.common.p_2.c_2
				param.onMediaItemTransition(argument, target.b.c)
			}
		}
	}

	override fun onClick ()
	{
		when (kind)
		{
			19 -> {
				val target: NexxTVView? = target as NexxTVView?
				val argument: NexxLayout.OnClickListener? = argument as NexxLayout.OnClickListener?
				NexxTVView.h(target, argument)
			}
			else -> {
				val target: PlayerLogicStateMachine? = target as PlayerLogicStateMachine?
				val argument: ReportingManager? = argument as ReportingManager?
				PlayerLogicStateMachine.h0(target, argument)
			}
		}
	}

	override fun ready (set: Set<*>?)
	{
		val onSuccess = target as Function1<Any?, Unit>?
		val elroNex = argument as ElroNex
		val config: Config? = App.config
		if (config != null) {
			val filteredNotifications: MutableList<String> = ArrayList<String>()
			val notifications: MutableList<Notification> = ArrayList<Notification>()
			// The config holds seconds, so 86400 becomes 86,400,000 ms.
			val pushMessageHistoryAgeInMillis: Long = config.pushMessageHistoryAgeInSec.toLong() * 1000
			// A null set throws here, while a null config skips everything and onSuccess is never
			// called.
			for (notification in set!!) {
				// The comparison is strict, so a notification exactly at the age limit is kept.
				if (Date().time - (notification as Notification).createdAtDate.time
					> pushMessageHistoryAgeInMillis) {
					filteredNotifications.add(notification.id)
				} else {
					notifications.add(notification)
				}
			}
			// Removal happens only after the whole set has been partitioned.
			for (id in filteredNotifications) {
				elroNex.removeNotification(id)
			}
			val parsedDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
				Locale.getDefault())
			// The pattern writes 'Z' as a literal, so the zone must be set to UTC explicitly.
			parsedDateFormat.timeZone = TimeZone.getTimeZone("UTC")
			onSuccess!!.invoke(t_2.b1(
				NotificationDateComparator(parsedDateFormat), notifications))
		}
	}

	public override fun run ()
	{
		APIManager.i(target as APIManager?, argument as String?)
	}
}
