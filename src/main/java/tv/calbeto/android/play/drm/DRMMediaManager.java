package tv.calbeto.android.play.drm;

import androidx.media3.common.k_2;

import d2.b_2;
import d2.g_2;
import d2.h_2;
import d2.q_2;
import d2.t_2;

import java.util.HashMap;
import java.util.UUID;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.util.Utils;

/**
 * Builds the DRM setup for each item from the media passed to setMedia and the HEVC flag. Set both
 * before playback asks for it.
 */
public class DRMMediaManager implements h_2 {
    private final String TAG = "DRMMediaManager";
    private Media currentMedia;
    private boolean willUseHEVC = false;

    @Override
    public g_2 get(k_2 mediaItem) {
        try {
            UUID drmProvider = null;
            t_2 mediaDrmCallback = null;
            if (currentMedia != null) {

                // Widevine wins when both schemes are supported. PlayReady is only the fallback.
                if (Helper.isWideVineSupported()) {
                    Utils.log(TAG, "WIDEVINE IS SUPPORTED");
                    drmProvider = t1.h_2.d;
                    // The callback copies the protection data and the HEVC flag now, so a later
                    // setWillUseHEVC call does not change callbacks that already exist.
                    mediaDrmCallback = new WidevineCallback(currentMedia.getOriginalResult().getProtectiondata(), willUseHEVC);
                } else if (Helper.isPlayReadySupported()) {
                    Utils.log(TAG, "PLAYREADY IS SUPPORTED");
                    drmProvider = t1.h_2.e;
                    mediaDrmCallback = new PlayReadyCallback(currentMedia.getOriginalResult().getProtectiondata(), willUseHEVC);

                }
            }
            // With no media or no supported scheme, the setup carries no callback.
            if (drmProvider == null) {
                return new b_2(
                        t1.h_2.d,
                        q_2.d,
                        null,
                        new HashMap<>(),
                        false,
                        new int[0],
                        false,
                        new p2.h_2(),
                        300000L);
            }

            // All arguments except the scheme and the callback match the other two returns. Change
            // all three together.
            return new b_2(
                    drmProvider,
                    q_2.d,
                    mediaDrmCallback,
                    new HashMap<>(),
                    false,
                    new int[0],
                    false,
                    new p2.h_2(),
                    300000L);

        } catch (Exception e) {
            // Any exception falls through to the callback-less setup below instead of propagating.
            e.printStackTrace();
        }
        return new b_2(
                t1.h_2.d,
                q_2.d,
                null,
                new HashMap<>(),
                false,
                new int[0],
                false,
                new p2.h_2(),
                300000L);
    }

    public void setMedia(Media media) {
        currentMedia = media;
    }

    public void setWillUseHEVC(boolean hevc) {
        Utils.log(TAG, "SETTING HEVC USAGE TO " + hevc);
        willUseHEVC = hevc;
    }
}
