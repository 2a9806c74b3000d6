/*
 * Wraps the IMA ad SDK around a single player that plays one ad tag. The constructor prepares SDK
 * settings and an ads loader, and initializePlayer then builds the player, attaches it to the view
 * and the loader, and prepares an ad media source for adUri. The loader's ad errors and events
 * come back into this object, which implements both listener interfaces, forwards them to
 * imaListener and keeps isPlaying in step. Construction must come before initializePlayer, and
 * ALL_ADS_COMPLETED releases the player on its own.
 */
package tv.calbeto.android.play.ima

import android.content.Context
import android.net.Uri

import androidx.media3.ui.PlayerView

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.UiElement

import g2.b_2
import g2.c_2

import java.util.HashSet

import k2.l0_2
import k2.l_2

import mb.c0_2

import tv.calbeto.android.play.Media
import tv.calbeto.android.play.system.dto.AdModel
import tv.calbeto.android.play.util.InternalUtils
import tv.calbeto.android.play.util.Utils

import v1.r_2

import w1.h_2
import w1.i_2
import w1.j_2

import w3.a_2

import app.core.h0_2
import app.core.m_2
import app.core.o_2
import app.core.p_2

/**
 * playWhenReady controls whether playback starts after prepare, and it also chooses which ad event
 * tells the listener that the ad started.
 */
class ImaManager(private val context: Context, private val imaListener: ImaListener, private val playerView: PlayerView, adModel: AdModel?, private val adType: AdModel.Type, maxRedirects: Int, private val adUri: Uri, language: String?, overlaysVisible: Boolean, private val playWhenReady: Boolean) : AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {

    private val adsLoader: b_2
    private var player: m_2? = null
    private var media: Media? = null

    /**
     * Holds the last universal ad id seen, so that later events without an ad, such as
     * CONTENT_RESUME_REQUESTED, still report it.
     */
    private var aidValue: String? = null

    /**
     * Follows ad events and pause/resume calls rather than reading the player's own state.
     */
    var isPlaying: Boolean = false
        private set
    private var mSdkFactory: ImaSdkFactory? = null

    init {
        mSdkFactory = ImaSdkFactory.getInstance()

        a_2.d(context)

        // settings is null only when the factory is null, and the safe calls below then skip every
        // setting.
        var settings: ImaSdkSettings? = if (mSdkFactory != null) mSdkFactory!!.createImaSdkSettings() else null
        settings?.language = language
        settings?.maxRedirects = maxRedirects
        settings?.setPlayerVersion("ANDROID-6.3.00-RC3")
        // Attribution is always requested, and the countdown only when overlaysVisible is true.
        val adUiElements = HashSet<UiElement>()
        adUiElements.add(UiElement.AD_ATTRIBUTION)
        if (overlaysVisible) {
            adUiElements.add(UiElement.COUNTDOWN)
        }

        // Shadows the constructor parameter, so the loader below receives the application context.
        val context = context.applicationContext
        val loaderBuilder = b_2.a_2()


        // Stays -1 when there is no ad model; for example, a vastTimeout of 5 becomes 5000.
        var vastLoadTimeout = -1
        var mediaLoadTimeout = -1
        if (adModel != null) {
            vastLoadTimeout = adModel.vastTimeout * 1000
            r_2.a(vastLoadTimeout >= 0)

            mediaLoadTimeout = adModel.mediaTimeout * 1000
            r_2.a(mediaLoadTimeout >= 0)
        }

        // The ad model gives its timeouts in seconds; the loader takes milliseconds.
        val adDisplayContainer = c_2.a_2(10000, vastLoadTimeout, mediaLoadTimeout,true, true,-1, c0_2.r(adUiElements), this, this, settings)
        // The container above receives this object twice, once as AdErrorListener and once as
        // AdEventListener.
        adsLoader = b_2(context, adDisplayContainer, loaderBuilder)
    }

    /**
     * The stored media is needed later, because onAdEvent forwards events to onIMAAdEvent only
     * when it is non-null.
     */
    fun initializePlayer(media: Media?) {
        this.media = media

        val httpDataSourceFactory = j_2.a_2()
        httpDataSourceFactory.c = InternalUtils.getUserAgent()

        val dataSourceFactory = i_2.a_2(context, httpDataSourceFactory)

        val mediaSourceFactory = l_2(dataSourceFactory, t2.j_2())

        // Set up the player builder with the media source factory and build the player.
        val builder = m_2.b_2(context, o_2(context, 0), p_2(context, 0))
        r_2.e(!builder.t)
        builder.d = y1.r_2(mediaSourceFactory, 0)
        r_2.e(!builder.t)
        builder.t = true

        player = h0_2(builder)

        // The view and adsLoader both get the same player, and releasePlayer detaches them again
        // before releasing it.
        playerView.player = player
        adsLoader.g(player)

        playerView.k?.f()

        val builder1 = l0_2()
        val mediaItemBuilder = h_2(adUri)
        val adMediaSourceFactory = l2.b_2(builder1, mediaItemBuilder, adType.name, mediaSourceFactory, adsLoader, playerView)

        player?.l0(adMediaSourceFactory)

        // The player is prepared either way, and with playWhenReady false it waits for resume().
        player?.prepare()
        player?.j(playWhenReady)
    }

    /**
     * The player is not released here, so the caller decides what happens after a failure.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Utils.log(TAG, "onAdError: " + adErrorEvent.error.message)

        imaListener.onIMAAdFailed()
        isPlaying = false
    }

    override fun onAdEvent(adEvent: AdEvent) {
        Utils.log(TAG, "AdEvent: " + adEvent.type.name)

            // Only the first universal ad id is used, e.g. [X, Y] gives X. A first entry whose
            // value is null resets aidValue to null, but the listener is not notified.
            if (adEvent.ad != null) {
                val adIds = adEvent.ad!!.universalAdIds

                if (adIds != null && adIds.isNotEmpty()) { // then get the first one.. if any.
                    aidValue = adIds[0].adIdValue

                    if (aidValue != null) {
                        imaListener.receivedUniversalAdId(aidValue!!)
                    }
                }
            }

            when (adEvent.type) {
                AdEvent.AdEventType.LOADED -> imaListener.imaVideoAdLoaded(adType)

                // With playWhenReady false, the ad start is reported here; with true, it is
                // reported on CONTENT_PAUSE_REQUESTED instead.
                AdEvent.AdEventType.STARTED -> {
                    isPlaying = true

                    if (!playWhenReady)
                        imaListener.imaVideoAdStarted()
                }
                AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> if (playWhenReady)
                    imaListener.imaVideoAdStarted()

                AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> imaListener.imaVideoAdEnded(adType, aidValue)

                // The player is released inside the callback, and the event is still forwarded
                // below because media is kept.
                AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                    isPlaying = false
                    releasePlayer()
                }

                else -> {
                }
            }

        // Every event type reaches this point after its specific callback, carrying the current
        // aidValue.
        if (media != null)
            imaListener.onIMAAdEvent(media!!, adType, adEvent, aidValue)
    }

    /**
     * isPlaying becomes false even without a player, but if pause throws, the flag keeps its old
     * value and the exception is only printed.
     */
    fun pause() {
        try {
            if (player != null) {
                player?.pause()
            }
            isPlaying = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Detaches the loader first and then the view, then releases the player. Repeated calls only
     * reassign nulls.
     */
    fun releasePlayer() {
        adsLoader.g(null)
        playerView.player = null

        if (player != null) {
            player?.i0()
        }
        player = null
        mSdkFactory = null
    }

    /**
     * Mirrors pause(), so isPlaying becomes true even when no player exists.
     */
    fun resume() {
        try {
            if (player != null) {
                player?.play()
            }
            isPlaying = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        private val TAG: String = ImaManager::class.java.canonicalName
    }

}
