/*
 * Supplies the player's DRM session manager for the media last passed to setMedia. It prefers
 * Widevine and falls back to PlayReady, building the matching callback from that media's
 * protection data and the HEVC flag. Both values are read when get runs, so setMedia and
 * setWillUseHEVC must be called first to take effect. With no media, no supported scheme or any
 * exception, the result is DRM_UNSUPPORTED.
 */
package tv.calbeto.android.play.drm;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import java.util.HashMap;
import java.util.UUID;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.util.Utils;

public class DRMMediaManager implements DrmSessionManagerProvider {
    private final String TAG = "DRMMediaManager";
    private Media currentMedia;
    private boolean willUseHEVC = false;

    @Override
    public DrmSessionManager get(MediaItem mediaItem) {
        try {
            UUID drmProvider = null;
            MediaDrmCallback mediaDrmCallback = null;
            if (currentMedia != null) {

                // Widevine is checked first, so a device supporting both schemes gets Widevine.
                if (Helper.isWideVineSupported()) {
                    Utils.log(TAG, "WIDEVINE IS SUPPORTED");
                    drmProvider = C.WIDEVINE_UUID;
                    mediaDrmCallback = new WidevineCallback(currentMedia.getOriginalResult().getProtectiondata(), willUseHEVC);
                } else if (Helper.isPlayReadySupported()) {
                    Utils.log(TAG, "PLAYREADY IS SUPPORTED");
                    drmProvider = C.PLAYREADY_UUID;
                    mediaDrmCallback = new PlayReadyCallback(currentMedia.getOriginalResult().getProtectiondata(), willUseHEVC);

                }
            }
            if (drmProvider == null) {
                // A manager without a callback can acquire no keys; it serves clear content only.
                return DrmSessionManager.DRM_UNSUPPORTED;
            }

            // Allows one session at a time and no sessions for clear tracks. Clear samples are not
            // played before keys arrive, and released sessions are kept alive for 300000 ms, that
            // is five minutes.
            return new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(drmProvider, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .setKeyRequestParameters(new HashMap<>())
                    .setMultiSession(false)
                    .setUseDrmSessionsForClearContent(new int[0])
                    .setPlayClearSamplesWithoutKeys(false)
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                    .setSessionKeepaliveMs(300000L)
                    .build(mediaDrmCallback);

        } catch (Exception e) {
            // Exceptions while building are printed and fall through to DRM_UNSUPPORTED below.
            e.printStackTrace();
        }
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    public void setMedia(Media media) {
        currentMedia = media;
    }

    public void setWillUseHEVC(boolean hevc) {
        Utils.log(TAG, "SETTING HEVC USAGE TO " + hevc);
        willUseHEVC = hevc;
    }
}
