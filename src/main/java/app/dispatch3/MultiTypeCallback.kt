package app.dispatch3

import actions.ValueConsumer
import actions.ValueProducer
import android.view.View
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.VideoSize
import androidx.media3.session.o_2
import app.article.model.Article
import app.article.presenter.ArticlePaywallPresenter
import app.combine.ResortZipFunction
import app.config.Const
import app.functional.ThrowingConsumer
import app.logging.Logger
import app.piano.AuthService
import app.ressort.ResultConsumer
import app.ressort.TeaserListPresenter
import app.support.AppUtils
import app.support.SharedPreferencesHelper
import com.google.firebase.auth.internal.IdTokenListener
import com.google.firebase.database.android.AndroidAuthTokenProvider
import com.google.firebase.database.core.TokenProvider
import com.google.firebase.internal.InternalTokenResult
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesWrapper
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import media.Handler
import media.ListenerSet
import metrics.LogEventDropped
import operators.CreateOperator
import reactive.Observable
import reactive.ResultListener
import runtime.TransportContext
import source.MediaLoadData
import synchronization.SynchronizationGuard
import tv.calbeto.android.play.apiv3.APIManager
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.apiv3.sequencing.AddToWatchedParams
import tv.calbeto.android.play.control.NextItemAdapter
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.VideoControllerView
import tv.calbeto.android.play.control.tv.NexxTVControllerView
import tv.calbeto.android.play.control.tv.NexxTVView
import tv.calbeto.android.play.logic.PlayerLogic
import tv.calbeto.android.play.logic.ReturnButtonData
import tv.calbeto.android.play.logic.logic_helper.language_selection.RackAlternativeSelectionTvBuilder
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine
import upload.Uploader
import java.util.concurrent.ExecutorService

// `case` selects which of the bundled callbacks this instance stands for.
class MultiTypeCallback(val case: Int, val first: Any?, val second: Any?) : ListenerSet.Event<Any?>, Handler<Any?>,
    SynchronizationGuard.CriticalSection<Any?>, IdTokenListener, ResultListener, ThrowingConsumer<Any?>, ValueProducer,
    NextItemAdapter.ItemClickListener, NexxLayout.ChangePositionOnClickListener, NexxLayout.OnClickListener,
    ReturnButtonData.SwapGlobalAction, ValueConsumer {

    /**
     * The meaning of `value`, `first` and `second` depends on `case`. Any case not listed here
     * goes to the state-machine handler with `value` cast to Throwable.
     */
    override fun accept(value: Any?) {
        when (case) {
            4 -> (value as o_2.a_2).b()
            5 -> (value as o_2.a_2).f()
            12 -> {
                val presenter = first as ArticlePaywallPresenter
                val paywalledArticle = second as Article
                Logger.tree.log("tryOpenArticle - " + paywalledArticle.url)
                // A flagged article whose url lies outside Const.BASE_URL only reports the paywall
                // event and stops. A flagged article with a null url continues to the auth checks.
                if (paywalledArticle.isFlagged()) {
                    val url = paywalledArticle.url
                    if (url != null && !url.startsWith(Const.BASE_URL, false)) {
                        presenter.reportPaywallEvent(paywalledArticle)
                        return
                    }
                }
                // With auth disabled, or AuthService not ready, the result is the same paywall
                // report as for a foreign url.
                if (Const.AUTH_ENABLED) {
                    val authViewModel = presenter.authViewModel
                    if (AuthService.isReady()) {
                        val nextCallback = IndexedCallback(14, presenter, paywalledArticle)
                        // A non-zero stored id goes straight to the case-14 callback, so no config
                        // is fetched. Zero counts as no stored id.
                        if (AuthService.getStoredId() != 0) {
                            nextCallback.accept(AuthService.getStoredId())
                            return
                        }
                        val configObservable = authViewModel.configRepository.getConfig()
                        // Without a stored id, the config is loaded first. The consumer receives
                        // the view model and the case-14 callback to continue with.
                        authViewModel.subscriptionManager.subscribeT(
                            configObservable,
                            IndexedConsumer(12, authViewModel, nextCallback)
                        )
                        return
                    }
                    presenter.reportPaywallEvent(paywalledArticle)
                    return
                }
                presenter.reportPaywallEvent(paywalledArticle)
            }
            13 -> {
                val presenter = first as TeaserListPresenter
                val strategy = second as DataSourceStrategy?
                val config = value as Config
                // The value from the slug list is used as the ressort id for the lookup.
                val ressortId = SharedPreferencesHelper.getRessortSlugList()
                val ressort = AppUtils.findRessortById(ressortId, config.menuRessorts)
                // If no ressort matches, the url becomes empty and the null ressort is still
                // passed to getFroomleNewsParam.
                val url = if (ressort != null) ressort.url else ""
                val froomleParam = AppUtils.getFroomleNewsParam(ressort, true)
                val configUseCase = presenter.configUseCase
                // The zip emits only once both the config and the ressort list have emitted. The
                // combined result goes to ResultConsumer.
                presenter.execute(
                    Observable.zip(
                        configUseCase.getConfig(),
                        configUseCase.getRessortList(froomleParam, strategy, url),
                        ResortZipFunction(presenter, ressortId, url, 3)
                    ),
                    ResultConsumer(presenter, 0)
                )
            }
            else -> PlayerLogicStateMachine.m(
                first as PlayerLogicStateMachine?,
                second as MediaResult.ConnectedMedia.ConnectedEvent?,
                value as Throwable?
            )
        }
    }

    override fun subscribe(emitter: CreateOperator.Emitter?) {
        SharedPreferencesWrapper.subscribeToKey(first as SharedPreferencesWrapper?, second as String?, emitter)
    }

    override fun execute(): Any? {
        val uploader = first as Uploader
        when (case) {
            // In case 7 the result is whether the store still holds pending events for this
            // context.
            7 -> return uploader.eventStore.hasPendingEventsFor(second as TransportContext?)
            else -> {
                // Every map entry is recorded as dropped with reason INVALID_PAYLOD. Values must
                // be Int and keys String or null, or a ClassCastException is thrown.
                for ((key, count) in second as Map<*, *>) {
                    uploader.clientHealthMetricsStore.recordLogEventDropped(
                        (count as Int).toLong(),
                        LogEventDropped.Reason.INVALID_PAYLOD,
                        key as String?
                    )
                }
                // Null is returned because the critical section must yield a value even though
                // recording has none.
                return null
            }
        }
    }

    override fun invoke(listener: Any?) {
        when (case) {
            // Cases 0 to 3 forward one analytics event. Any other case throws
            // NullPointerException.
            0 -> (listener as AnalyticsListener).onPlaybackParametersChanged(
                first as AnalyticsListener.EventTime?,
                second as PlaybackParameters?
            )
            1 -> (listener as AnalyticsListener).onDownstreamFormatChanged(
                first as AnalyticsListener.EventTime?,
                second as MediaLoadData?
            )
            2 -> (listener as AnalyticsListener).onMediaMetadataChanged(
                first as AnalyticsListener.EventTime?,
                second as MediaMetadata?
            )
            3 -> {
                val eventTime = first as AnalyticsListener.EventTime?
                val videoSize = second as VideoSize
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onVideoSizeChanged(eventTime, videoSize)
                // Both overloads are called, so a listener overriding either the VideoSize form or
                // the field-by-field form receives the change.
                analyticsListener.onVideoSizeChanged(
                    eventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees,
                    videoSize.pixelWidthHeightRatio
                )
            }
            else -> throw NullPointerException()
        }
    }

    override fun onClick() {
        when (case) {
            // Case 18 goes to NexxTVView and every other case to the rack selection builder.
            18 -> NexxTVView.g(first as NexxTVView?, second as NexxLayout.OnClickListener?)
            else -> RackAlternativeSelectionTvBuilder.a(first as RackAlternativeSelectionTvBuilder?, second as String?)
        }
    }

    override fun onIdTokenChanged(result: InternalTokenResult) {
        AndroidAuthTokenProvider.d(first as ExecutorService?, second as TokenProvider.TokenChangeListener?, result)
    }

    override fun onItemClick(view: View?, position: Int) {
        VideoControllerView.P(
            first as VideoControllerView?,
            second as NexxLayout.ChangePositionOnClickListener?,
            view,
            position
        )
    }

    override fun run() {
        val apiManager = first as APIManager?
        when (case) {
            // Case 14 passes watched params, and every other case passes a String.
            14 -> APIManager.h(apiManager, second as AddToWatchedParams?)
            else -> APIManager.b(apiManager, second as String?)
        }
    }

    override fun swap(key: String?, index: Int, position: Double) {
        PlayerLogicStateMachine.f0(first as PlayerLogicStateMachine?, second as PlayerLogic?, key, index, position)
    }

    override fun onClick(position: Int) {
        NexxTVControllerView.t2(
            first as NexxTVControllerView?,
            second as NexxLayout.ChangePositionOnClickListener?,
            position
        )
    }
}
