package app.dispatch3

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.RemoteException
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.media3.common.g_2
import androidx.media3.common.l_2
import androidx.media3.common.o_2
import androidx.media3.common.p_2
import androidx.media3.session.d0_2
import androidx.media3.session.h_2
import com.elronex.banner.AppBannerModule
import com.elronex.banner.models.Banner
import com.elronex.banner.models.BannerAction
import com.elronex.listener.AppBannerOpenedListener
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper
import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import com.fenrevia.noz_shz.froomle.FroomePageType
import com.fenrevia.noz_shz.froomle.FroomleService
import java.util.stream.Collectors
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.apiv3.APIManager
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVView
import tv.calbeto.android.play.logic.AudioMuteController
import tv.calbeto.android.play.logic.PlayerLogic
import tv.calbeto.android.play.logic.ReturnButtonData
import tv.calbeto.android.play.logic.TextTrackButton
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackLanguageSelectionTvBuilder
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.reporting.request.RequestObject
import app.support.LoadStatus
import app.auth.login.Result
import app.piano.CustomerTypeProvider
import app.piano.UserSessionStore
import app.support.AppUtils
import app.logging.Logger
import app.bundle.AuthCallback
import app.article.paywall.TypeInfo
import app.article.presenter.ArticlePaywallPresenter
import app.article.pager.ArticlePagerPresenter
import app.cookies.CookieController
import app.ressort.RessortFragment
import app.ressort.TeaserListPresenter
import app.ressort.SceneItemClickListener
import app.audio.player.ItemFieldFunction
import app.functional.ThrowingConsumer
import app.functional.Callback
import app.base.ComponentLocator
import app.navigation.ArticleNavigator
import app.playerutil.ListenerRegistry
import app.playerutil.StateListener
import app.eventsync.SyncGuard
import app.eventstore.EventStore
import app.eventstore.EventRecord
import app.eventstore.EventSnapshot
import app.events.EventFilter
import app.eventpriority.Priority
import app.eventupload.EventProvider
import app.rxcreate.OnSubscribe
import app.rxhandler.EventHandler
import app.rxemit.EmitterSource
import app.article.presenter.PaywallStatusHandler
import items.StoryTeaserGroup

/**
 * Shared callback implementation: [caseId] selects which handler the captured
 * [target] and [payload] are passed to.
 */
class CallbackDispatcher(
    val caseId: Int,
    val target: Any?,
    val payload: Any?
) : ListenerRegistry.ValueCallback<Any?>, ListenerRegistry.ErrorCallback<Any?>, StateListener<Any?>, d0_2.i_2, AppBannerOpenedListener, SyncGuard.ProgressListener<Any?>, EventStore.QueryListener<Any?, Any?>, ThrowingConsumer<Any?>, OnSubscribe, EventHandler, Callback, NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener, TextTrackButton.TextTrackButtonClickListener, ReturnButtonData.SwapRemoteAction {

    /**
     * caseId 9 reads a preference, 10 saves the config, and any other id loads an article by its
     * Int id.
     */
    override fun subscribe(emitter: EmitterSource.SharedPrefsEvents?) {
        when (caseId) {
            9 -> SharedPreferencesWrapper.runGetBoolean(
                target as SharedPreferencesWrapper,
                payload as String,
                emitter
            )

            10 -> ConfigCache.saveConfigTask(
                target as ConfigCache,
                payload as Config,
                emitter
            )

            else -> RessortCache.getArticleForIdTask(
                target as RessortCache,
                payload as Int,
                emitter
            )
        }
    }

    @Throws(RemoteException::class)
    override fun b(session: h_2, sequence: Int) {
        // The parameters are turned into a Bundle here, because that Bundle is what gets passed to
        // the session together with the sequence number.
        val parameters = payload as o_2
        val bundle = parameters.toBundle()
        session.N(null, sequence, bundle)
    }

    override fun onIterationFinished(listener: Any?, flags: g_2?) {
        // Each listener receives the flags together with the holder's event time infos, wrapped in
        // one batch.
        val holder = target as PlayerHolder
        val player = payload as p_2
        (listener as PlaybackEventListener).onEvents(player, PlaybackEventListener.EventBatch(flags, holder.eventTimeInfos))
    }

    override fun execute(): Any? {
        val provider = target as EventProvider
        val filter = payload as EventFilter
        return provider.eventStore.loadBatch(filter)
    }

    override fun apply(o: Any?): Any? {
        val store = target as EventStore
        val filter = payload as EventFilter
        val database = o as SQLiteDatabase
        val limits = store.limits
        val list = store.loadEvents(database, filter, limits.getLoadBatchSize())
        // Fill the rest of the batch with events of the other priorities.
        for (priority in Priority.values()) {
            if (priority != filter.getPriority()) {
                val remaining = limits.getLoadBatchSize() - list.size
                // Once the batch is full, the remaining priorities are not queried at all.
                if (remaining <= 0) {
                    break
                }
                list.addAll(store.loadEvents(database, filter.withPriority(priority), remaining))
            }
        }
        val map = HashMap<Long, Set<EventStore.EventMetadata>>()
        // This builds the selection from the loaded ids in list order, for example "event_id IN
        // (4,7,9)". The commas go between ids only, never after the last one.
        val builder = StringBuilder("event_id IN (")
        for (i in list.indices) {
            builder.append((list[i] as EventRecord).getId())
            if (i < list.size - 1) {
                builder.append(',')
            }
        }
        val selection = builder.append(')')
        // The cursor callback fills the map with the metadata sets, keyed by event id.
        EventStore.tryWithCursor(
            database.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                selection.toString(),
                null,
                null,
                null,
                null
            ),
            androidx.core.app.b_2(map, 13)
        )
        // A list iterator is used so each entry can be replaced in place and the list keeps its
        // priority order.
        val iterator = list.listIterator()
        while (iterator.hasNext()) {
            val record = iterator.next() as EventRecord
            // Records without metadata rows stay in the list unchanged.
            if (!map.containsKey(record.getId())) {
                continue
            }
            val eventBuilder = record.getEvent().toBuilder()
            for (metadata in map[record.getId()]!!) {
                eventBuilder.addMetadata(metadata.key, metadata.value)
            }
            val id = record.getId()
            val recordFilter = record.getFilter()
            val event = eventBuilder.build()
            // Records with metadata are swapped for a snapshot with the same id and filter, whose
            // event carries the added name/value pairs.
            iterator.set(EventSnapshot(id, recordFilter, event))
        }
        return list
    }

    override fun invoke(b6: Any?) {
        // caseId 0 reports changed available commands; any other id reports changed playlist
        // metadata.
        when (caseId) {
            0 -> (b6 as PlaybackEventListener).onAvailableCommandsChanged(
                target as PlaybackEventListener.EventTimeInfo,
                payload as p_2.a_2
            )

            else -> (b6 as PlaybackEventListener).onPlaylistMetadataChanged(
                target as PlaybackEventListener.EventTimeInfo,
                payload as l_2
            )
        }
    }

    override fun onClick() {
        // caseId 18 and 19 have their own handlers; any other id goes to the state machine's mute
        // handler.
        when (caseId) {
            18 -> NexxTVView.d(target as NexxTVView, payload as NexxLayout.OnClickListener)
            19 -> RackLanguageSelectionTvBuilder.a(target as RackLanguageSelectionTvBuilder, payload as String)
            else -> PlayerLogicStateMachine.D(target as PlayerLogicStateMachine, payload as AudioMuteController)
        }
    }

    override fun onClick(position: Int) {
        PlayerLogicStateMachine.Q(target as PlayerLogicStateMachine, payload as ReportingManager, position)
    }

    override fun onClick(layout: LinearLayout?) {
        TextTrackHandler.d(target as TextTrackHandler, payload as Media, layout)
    }

    override fun opened(action: BannerAction?) {
        AppBannerModule.l(target as AppBannerModule, payload as Banner, action)
    }

    override fun run() {
        val presenter = target as TeaserListPresenter
        val group = payload as StoryTeaserGroup
        val fragment: Fragment = presenter.view as RessortFragment
        val bundle = Bundle()
        @Suppress("UNCHECKED_CAST")
        val urls = group.items.stream().map(ItemFieldFunction(1)).collect(Collectors.toList()) as List<String>
        bundle.putStringArrayList("arg_urls", ArrayList(urls))
        bundle.putInt("arg_urls_position", group.position)
        // The title is left null on purpose, and the bundle is flagged as an AMP story.
        bundle.putString("arg_title", null)
        bundle.putBoolean("arg_is_amp_story", true)
        (ComponentLocator.findComponent(fragment.activity, ArticleNavigator::class.java) as ArticleNavigator).openArticles(bundle)
    }

    override fun swap(endPoint: String?, mediaId: String?, videoTitle: String?, initialStartPosition: Double) {
        PlayerLogicStateMachine.Y(target as PlayerLogicStateMachine, payload as PlayerLogic, endPoint, mediaId, videoTitle, initialStartPosition)
    }

    override fun accept(a: Any?) {
        when (caseId) {
            8 -> {
                val model = target as AuthViewModel
                val result = payload as Result
                val status = a as Int?
                val contains = UserSessionStore.accessRights.contains("access_doi_confirmed")
                if (!contains && !UserSessionStore.additionalAccessRights.contains("access_doi_confirmed")) {
                    // The message comes from the first paywall, then its first login screen, then
                    // its first android entry. If any link in that chain is null, the status is
                    // posted with a null message.
                    var errorMessage: String? = null
                    val config = App.config
                    if (config != null) {
                        val paywall = config.paywall
                        if (paywall != null) {
                            val firstPaywall = paywall[0]
                            if (firstPaywall != null) {
                                val screenLogin = firstPaywall.screenLogin
                                if (screenLogin != null) {
                                    val screen = screenLogin[0]
                                    if (screen != null) {
                                        val osScreens = screen.android
                                        if (osScreens != null) {
                                            val os = osScreens[0]
                                            if (os != null) {
                                                errorMessage = os.loginErrorNotActivated
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val state = model.mutableState
                    val exception = result.exception
                    state.setValue(
                        LoadStatus(
                            errorCode = 400,
                            errorMessage = errorMessage,
                            exception = exception
                        )
                    )
                    // This branch runs after the error status has been posted, so observers see
                    // the 400 before the logout happens.
                    model.logout(AuthCallback(22))
                } else {
                    val analyticsHelper = App.analyticsHelper
                    val pushController = App.getAppHolder().getComponent().getDataModule().getPushController()
                    val customerTypes = CustomerTypeProvider.getCustomerTypes()
                    // The push customer types and the tracker user id are updated before the
                    // success status is posted.
                    pushController.setCustomerTypes(customerTypes)
                    val extraHelper = App.getAppHolder().extraHelper
                    // The tracker is optional: with no extra helper, or no tracker on it, the user
                    // id is not set.
                    val tracker = if (extraHelper != null) extraHelper.getTracker() else null
                    if (tracker != null) {
                        tracker.setUserId(UserSessionStore.getUserId())
                    }
                    Logger.logInfo("checkEntitlements after login: $status")
                    model.mutableState.setValue(
                        LoadStatus(
                            response = result.value as UserLoginPostResponse
                        )
                    )
                }
            }

            12 -> {
                val presenter = target as ArticlePagerPresenter
                val article = payload as Article
                val config = a as Config
                val menuRessorts = config.menuRessorts
                // The presenter's ampUrl is used as the ressort id for this lookup.
                val ressortId = presenter.ampUrl
                val ressort = AppUtils.findRessortById(ressortId, menuRessorts)
                var listName = ""
                if (ressort == null) {
                    // This is the fallback when the menu ressorts have no match. The first
                    // bottom-menu entry with a matching id supplies the list name from its first
                    // froomle entry.
                    for (bottom in config.menuBottom) {
                        if (bottom.id.equals(ressortId)) {
                            listName = (bottom.froomle[0] as ApiRessortFroomleEntry).list_name
                            break
                        }
                    }
                } else {
                    listName = AppUtils.getFroomleListParam(ressort, false)
                }
                // An empty list name means no source was found, so neither the initial article id
                // nor the click event is touched.
                if (!listName.isEmpty()) {
                    // The initial article id is reset to -1 only when a recommendation click is
                    // reported.
                    presenter.initialArticleId = -1
                    FroomleService.sendClickOnRecommendationEvent(
                        FroomePageType.HOME,
                        article.articleId.toString(),
                        listName,
                        article.froomle_request_id,
                        article.froomle_version,
                        article.froomle_user_group
                    )
                }
            }

            13 -> {
                val controller = target as CookieController
                @Suppress("UNCHECKED_CAST")
                val cookieValues = payload as List<String>
                val listener = controller.onDataPrepared
                if (listener != null) {
                    // A null model is passed on as an empty string, so the listener always gets a
                    // non-null type.
                    listener.onPrepared(TypeInfo(controller.model ?: "", cookieValues))
                }
            }

            14 -> {
                val handler = target as PaywallStatusHandler
                val paywalledArticle = payload as ArticlePaywallPresenter
                val status = a as Int?
                if (status != null && status == 200 || status != null && status == 403) {
                    handler.onViewAction(paywalledArticle)
                }
            }

            16 -> {
                val presenter = target as TeaserListPresenter
                val strategy = payload as DataSourceStrategy
                val config = a as Config
                // The frontpage ressort is always loaded under the fixed id "ece_frontpage", and
                // its froomle list param is requested with the flag set to true.
                val ressort = AppUtils.findRessortById("ece_frontpage", config.menuRessorts)
                val froomleListParam = AppUtils.getFroomleListParam(ressort, true)
                val queryParams = AppUtils.buildQueryParams(config, presenter.appState, froomleListParam)
                val url = ressort.url
                // The result is handled by a SceneItemClickListener that captures the same
                // ressort, config and strategy used for the request.
                presenter.execute(
                    presenter.ressortListUseCase.getRessortList(strategy, url, queryParams),
                    SceneItemClickListener(presenter, ressort, config, strategy, 0)
                )
            }

            17 -> {
                APIManager.d(
                    target as APIManager,
                    payload as TransactionHandler,
                    a as Throwable
                )
            }

            else -> ReportingManager.c(
                target as ReportingManager,
                payload as RequestObject,
                a as Throwable
            )
        }
    }
}
