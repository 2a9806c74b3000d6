/*
 * Carries four untyped arguments and an integer selector, and casts the arguments back to concrete
 * types only inside run, so the caller must pass them in the order each branch expects. Selector 0
 * forwards them to AppBannerCarouselAdapter.displayImage. Selector 1 builds features from view
 * JSON and button text, asks y8.c_2.f for a prediction and records it. Every other value shows a
 * two-button dialog on an ArticleFabFeature's context.
 */
package com.elronex.banner

import android.widget.ImageView
import android.widget.ProgressBar
import b9.f_2
import c9.t_2
import com.elronex.banner.models.blocks.BannerImageBlock
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleFabFeature
import com.fenrevia.noz_shz.presentation.lib.ui.PositiveClickListener
import de.shz.R
import app.replay.crash.a_2
import o8.j_2
import org.json.JSONObject
import java.util.Locale

/**
 * Runs one of several deferred actions, selected by [status].
 */
internal class BannerActionRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val status: Int
) : Runnable {

    /**
     * Needed because the casts to the function type () -> Unit in the dialog branch cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.status) {
            0 -> AppBannerCarouselAdapter.displayImage(
                this.first as AppBannerCarouselAdapter,
                this.second as BannerImageBlock,
                this.third as ImageView,
                this.fourth as ProgressBar
            )
            1 -> {
                val viewData = this.first as JSONObject
                val buttonText = this.second as String
                val clickListener = this.third as f_2
                val pathId = this.fourth as String
                // The prediction path runs only while a_2.b(f_2::class.java) returns false; a
                // Throwable escaping the inner block goes to a_2.a with the same class.
                if (!a_2.b(f_2::class.java)) {
                    try {
                        // Any Exception here, including a NullPointerException from the !! on
                        // t_2.k, is swallowed, so only non-Exception throwables reach the outer
                        // catch.
                        try {
                            val appName = t_2.k(j_2.a())!!.lowercase(Locale.getDefault())
                            val denseFeatures = b9.a_2.a(appName, viewData)
                            val textFeature = b9.a_2.c(buttonText, clickListener.e, appName)
                            // With null dense features no prediction is made and nothing is
                            // recorded.
                            if (denseFeatures != null) {
                                val predictions = y8.c_2.f(
                                    y8.c_2.a_2.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(denseFeatures),
                                    arrayOf(textFeature)
                                )
                                if (predictions != null) {
                                    val predictedEvent = predictions[0]
                                    // Only the first prediction is used, and it is recorded for
                                    // pathId even when it is "other"; for example "other" is
                                    // stored here but never passed to f_2.a_2.c.
                                    b9.b_2.a(pathId, predictedEvent)
                                    if (predictedEvent != "other") {
                                        f_2.a_2.c(predictedEvent, buttonText, denseFeatures)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    } catch (e: Throwable) {
                        a_2.a(f_2::class.java, e)
                    }
                }
            }
            else -> {
                // Shows a yes/no dialog for the floating action button
                val view = this.first as ArticleFabFeature
                val description = this.second as String
                val positiveClicked = this.third as () -> Unit
                val negativeClicked = this.fourth as () -> Unit
                val builder = androidx.appcompat.app.c_2.a_2(view.context)
                builder.a.f = description
                val dialogBuilder = builder.setPositiveButton(
                    R.string.sticky_alert_yes_button,
                    PositiveClickListener(positiveClicked)
                ).setNegativeButton(R.string.sticky_alert_no_button) { _, _ -> negativeClicked() }
                dialogBuilder.a.k = true
                dialogBuilder.create().show()
            }
        }
    }
}
