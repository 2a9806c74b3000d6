/*
 * Serves several roles, with case choosing the behaviour and first, second and the call argument
 * taking their meaning from it. As a ListenerSet event, cases 0 to 3 pass an EventTime and a
 * payload to the matching AnalyticsListener method; as a consumer, case 13 starts a ressort list
 * load for the local edition; clicks go to VideoControllerView whatever the case.
 */
package app.dispatch3

import android.view.View
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaLoadData
import app.combine.ResortZipFunction
import app.functional.ThrowingConsumer
import app.ressort.ResultConsumer
import app.ressort.TeaserListPresenter
import app.support.AppUtils
import app.support.ArticleReadStatus
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.DataSourceStrategy
import io.reactivex.Observable
import tv.calbeto.android.play.control.NextItemAdapter
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.VideoControllerView

// `case` selects which of the bundled callbacks this instance stands for.
class MultiTypeCallback(val case: Int, val first: Any?, val second: Any?) : ListenerSet.Event<Any>, ThrowingConsumer<Any?>,
    NextItemAdapter.ItemClickListener {

    /**
     * The meaning of `value`, `first` and `second` depends on `case`. Any case not listed here
     * does nothing.
     */
    override fun accept(value: Any?) {
        when (case) {
            13 -> {
                val presenter = first as TeaserListPresenter
                val strategy = second as DataSourceStrategy?
                val config = value as Config
                // The local edition id picks the ressort; its url and list parameter feed
                // getRessortList, while the same id and url also go to ResortZipFunction.
                val ressortId = ArticleReadStatus.getLocalEditionId()
                val ressort = AppUtils.findRessortById(ressortId, config.menuRessorts)
                // If no ressort matches, the url becomes empty and the null ressort is still
                // passed to getFroomleListParam.
                val url = if (ressort != null) ressort.url else ""
                val froomleParam = AppUtils.getFroomleListParam(ressort, true)
                val configUseCase = presenter.configUseCase
                // Observable.zip pairs each config emission with a ressort list emission and
                // combines them in ResortZipFunction, and ResultConsumer receives the combined
                // result through presenter.execute.
                presenter.execute(
                    Observable.zip(
                        configUseCase.getConfig(),
                        configUseCase.getRessortList(froomleParam, strategy, url),
                        ResortZipFunction(presenter, ressortId, url, 3)
                    ),
                    ResultConsumer(presenter, 0)
                )
            }
        }
    }

    override fun invoke(listener: Any) {
        // Unlike accept, a case outside 0 to 3 does not pass silently here but throws
        // NullPointerException.
        when (case) {
            0 -> (listener as AnalyticsListener).onPlaybackParametersChanged(
                first as AnalyticsListener.EventTime,
                second as PlaybackParameters
            )
            1 -> (listener as AnalyticsListener).onDownstreamFormatChanged(
                first as AnalyticsListener.EventTime,
                second as MediaLoadData
            )
            2 -> (listener as AnalyticsListener).onMediaMetadataChanged(
                first as AnalyticsListener.EventTime,
                second as MediaMetadata
            )
            // Calls both onVideoSizeChanged overloads, the VideoSize one and the one taking width,
            // height, rotation and ratio, so listeners that override either form are notified.
            3 -> {
                val eventTime = first as AnalyticsListener.EventTime
                val videoSize = second as VideoSize
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onVideoSizeChanged(eventTime, videoSize)
                analyticsListener.onVideoSizeChanged(
                    eventTime, videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees,
                    videoSize.pixelWidthHeightRatio
                )
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * Ignores case and treats first as the controller and second as the position listener, and
     * either of them may be null.
     */
    override fun onItemClick(view: View?, position: Int) {
        VideoControllerView.onExitPlayClick(
            first as VideoControllerView?,
            second as NexxLayout.ChangePositionOnClickListener?,
            view,
            position
        )
    }
}
