/*
 * Routes several unrelated callbacks through one class. Each instance holds an integer case, a
 * target object and a payload, all captured when it is created. Whichever interface method the
 * caller invokes casts those two values to the types its case expects and forwards them. The
 * analytics event method and accept both branch on caseId, while opened and run ignore it. A
 * mismatch between caseId and the captured objects surfaces only as a ClassCastException when the
 * callback fires, so whoever creates an instance must pair each case with the matching target and
 * payload types.
 */
package app.dispatch3

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.elronex.banner.AppBannerModule
import com.elronex.banner.models.Banner
import com.elronex.banner.models.BannerAction
import com.elronex.listener.AppBannerOpenedListener
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.resort.Article
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import com.fenrevia.noz_shz.data.plenigo.UserLoginPostResponse
import com.fenrevia.noz_shz.froomle.FroomePageType
import com.fenrevia.noz_shz.froomle.FroomleService
import java.util.stream.Collectors
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.reporting.request.RequestObject
import app.auth.login.LoginState
import app.auth.login.Result
import app.piano.AuthService
import app.support.AppUtils
import app.logging.Logger
import app.bundle.AuthCallback
import app.article.pager.ArticlePagerPresenter
import app.ressort.RessortFragment
import app.ressort.TeaserListPresenter
import androidx.lifecycle.ViewModelProvider
import app.main.viewmodel.MainViewModel
import com.fenrevia.noz_shz.data.app.model.resort.Ressort
import app.audio.player.ItemFieldFunction
import app.functional.ThrowingConsumer
import app.functional.Callback
import contract.PaywallContract
import contract.ViewAction
import items.StoryTeaserGroup

/**
 * Shared callback implementation: [caseId] selects which handler the captured
 * [target] and [payload] are passed to.
 */
class CallbackDispatcher(
    val caseId: Int,
    val target: Any?,
    val payload: Any?
) : ListenerSet.Event<Any>, AppBannerOpenedListener, ThrowingConsumer<Any>, io.reactivex.rxjava3.functions.Consumer<Any>, Callback {

    /**
     * Called with each registered listener. caseId 0 forwards the captured event time and player
     * commands to onAvailableCommandsChanged. Every other value, such as 1, treats the payload as
     * playlist metadata instead.
     */
    override fun invoke(b6: Any) {
        when (caseId) {
            0 -> (b6 as AnalyticsListener).onAvailableCommandsChanged(
                target as AnalyticsListener.EventTime,
                payload as Player.Commands
            )

            else -> (b6 as AnalyticsListener).onPlaylistMetadataChanged(
                target as AnalyticsListener.EventTime,
                payload as MediaMetadata
            )
        }
    }

    /**
     * Ignores caseId and passes the opened banner, together with the chosen action (possibly
     * null), to the banner module held as target.
     */
    override fun opened(action: BannerAction?) {
        (target as AppBannerModule).onBannerAction(payload as Banner, action)
    }

    /**
     * Ignores caseId and builds a bundle listing the group's story URLs. The presenter's view must
     * be a RessortFragment, and the bundle goes to the MainViewModel scoped to that fragment's
     * activity.
     */
    override fun run() {
        val presenter = target as TeaserListPresenter
        val group = payload as StoryTeaserGroup
        val fragment: Fragment = presenter.view as RessortFragment
        val bundle = Bundle()
        @Suppress("UNCHECKED_CAST")
        val urls = group.stories.stream().map(ItemFieldFunction(1)).collect(Collectors.toList<Any?>()) as List<String>
        // putStringArrayList requires an ArrayList, so the collected list is copied into one.
        bundle.putStringArrayList("arg_urls", ArrayList(urls))
        bundle.putInt("arg_urls_position", group.index)
        bundle.putString("arg_title", null)
        bundle.putBoolean("arg_is_amp_story", true)
        (ViewModelProvider(fragment.requireActivity()).get(MainViewModel::class.java)).openUrlFragment(bundle)
    }

    /**
     * Shared by both consumer interfaces, with a as the emitted value. caseId 8, 12, 14 or 16
     * selects a handler, and any other value stores a failed reporting request using a as the
     * Throwable.
     */
    override fun accept(a: Any) {
        when (caseId) {
            8 -> {
                val model = target as AuthViewModel
                val result = payload as Result<*>
                val status = a as Int?
                val contains = AuthService.resourceIds.contains("access_doi_confirmed")
                // The login is treated as not activated only when the key is absent from both the
                // resource ids and the bundle ids. A match in either set takes the success branch.
                if (!contains && !AuthService.bundleIds.contains("access_doi_confirmed")) {
                    // Stays null when any link in the config chain below is null, so the published
                    // state then carries no error text.
                    var errorMessage: String? = null
                    val config = App.config
                    if (config != null) {
                        val paywall = config.paywall
                        if (paywall != null) {
                            // Each list in the chain is read only at index 0, so later paywall,
                            // screen or platform entries are never consulted.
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
                    // The failure is published as code 400 with the result's exception, and only
                    // after that is logout started.
                    val state = model.state
                    val exception = result.exception
                    state.setValue(
                        LoginState(
                            code = 400,
                            error = errorMessage,
                            exception = exception
                        )
                    )
                    model.logout(AuthCallback(22))
                } else {
                    val analyticsHelper = App.analyticsHelper
                    // On success, the push customer types are refreshed from AuthService, and the
                    // tracker, if one exists, receives the session user id.
                    val pushController = App.instance.applicationComponent.getDataModule().getPushController()
                    val customerTypes = AuthService.customerTypes()
                    pushController.setCustomerTypes(customerTypes)
                    val extraHelper = App.instance.extraHelper
                    val tracker = if (extraHelper != null) extraHelper.subject else null
                    if (tracker != null) {
                        tracker.setUserId(AuthService.UserSessionStore.getUserId())
                    }
                    // status holds the value emitted to this consumer and is logged only on the
                    // success branch.
                    Logger.forest.logInfo("checkEntitlements after login: $status")
                    // The state is replaced by the login response; no code or error is set here.
                    model.state.setValue(
                        LoginState(
                            data = result.value as UserLoginPostResponse
                        )
                    )
                }
            }

            12 -> {
                val presenter = target as ArticlePagerPresenter
                val article = payload as Article
                val config = a as Config
                val menuRessorts = config.menuRessorts
                // The presenter's ampUrl is used as the ressort id for the lookup.
                val ressortId = presenter.ampUrl
                val ressort = AppUtils.findRessortById(ressortId, menuRessorts)
                var listName = ""
                // When the id is not a menu ressort, the first bottom-menu entry with an equal id
                // supplies the list name from its first recommendation entry. With no such entry,
                // listName stays empty.
                if (ressort == null) {
                    for (bottom in config.menuBottom) {
                        if (bottom.id.equals(ressortId)) {
                            listName = (bottom.froomle!![0] as ApiRessortFroomleEntry).list_name!!
                            break
                        }
                    }
                } else {
                    listName = AppUtils.getFroomleListParam(ressort, false)
                }
                // An empty name sends nothing and leaves initialArticleId unchanged. Otherwise
                // initialArticleId is set to -1 and one click event is sent with page type HOME,
                // whichever ressort matched.
                if (!listName.isEmpty()) {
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

            14 -> {
                val handler = target as PaywallContract
                val paywalledArticle = payload as ViewAction
                val status = a as Int?
                if (status != null && status == 200 || status != null && status == 403) {
                    handler.onViewAction(paywalledArticle)
                }
            }

            16 -> {
                val presenter = target as TeaserListPresenter
                val strategy = payload as DataSourceStrategy
                val config = a as Config
                // Always loads the ressort with id ece_frontpage using flag true, independent of
                // the presenter's own section. The query params are built from the config, the
                // presenter's app state and that list parameter.
                val ressort = AppUtils.findRessortById("ece_frontpage", config.menuRessorts)
                val froomleListParam = AppUtils.getFroomleListParam(ressort, true)
                val queryParams = AppUtils.buildQueryParams(config, presenter.appState, froomleListParam)
                val url = ressort.url
                // The result is handled by a consumer that captures the same
                // ressort, config and strategy used for the request.
                presenter.execute(
                    presenter.configUseCase.getRessortList(strategy, url, queryParams),
                    io.reactivex.functions.Consumer<List<Ressort>> { ressorts -> presenter.loadStories(ressort, ressorts, presenter.sectionName, config, strategy) }
                )
            }

            else -> ReportingManager.storeFailedRequest(
                target as ReportingManager,
                payload as RequestObject,
                a as Throwable
            )
        }
    }
}
