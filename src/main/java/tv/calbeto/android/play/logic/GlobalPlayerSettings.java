/*
 * Holds process-wide player state as public mutable fields on a lazily created singleton, together
 * with nested ad and network settings. Callers get the instance through getInstance and read and
 * write its fields directly. reset drops the instance, so the next getInstance builds a fresh one
 * with default values. Helper methods derive the audio, DVR and TV-audio fullscreen flags from
 * playMode and respectViewSizeForAudioOnTV.
 */
package tv.calbeto.android.play.logic;

import android.support.v4.media.session.MediaSessionCompat;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayModeDetails;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.system.dto.AdModel;

public class GlobalPlayerSettings {

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that other threads see
     * a fully built instance.
     */
    static private volatile GlobalPlayerSettings instance = null;

    private GlobalPlayerSettings() {
    }

    /**
     * Checks once without locking, then again under the class lock, so two threads cannot both
     * create an instance.
     */
    static public GlobalPlayerSettings getInstance() {
        if (instance == null) {
            synchronized (GlobalPlayerSettings.class) {
                if (instance == null) {
                    instance = new GlobalPlayerSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized; references already held by callers keep the old instance and its values.
     */
    public static void reset()
    {
        instance = null;
    }

    public boolean useContainerMetadata;
    public MediaSourceType mediaSourceType = MediaSourceType.NORMAL;
    public boolean useBlurBackground;
    public ThumbUrl thumbUrl;
    public String domainId;
    public String domainHash;

    public boolean useDataSaver;

    // this defines if we want to check for useDataSaver status in general
    public boolean checkUseDataSaver = true;

    public DataMode dataMode = DataMode.API;

    public PlayMode playMode = PlayMode.video;
    public boolean hasActiveChromecast;
    public ThumbUrl blurThumbUrl;
    public boolean isAlwaysFullscreen;

    public int seekDuration = 0;
    public boolean recommendationsRequested;
    public String language;

    public boolean useTimeWithHours;
    public MediaSessionCompat globalMediaSession = null;
    public long elapsedTime;

    public boolean sdkStatusZeroError;

    public boolean payPreview;
    /**
     * Empty by default rather than null.
     */
    public String streamingFilter = "";

    public String chromecastId;
    public String remoteMediaProvider;

    public boolean isFullScreen;

    public boolean disableClicks;

    public boolean overrideEnableFullscreen = true;
    public boolean isLoggedIn;

    public boolean isFlutter;
    public String webURLRepresentation;
    public boolean urlClicked;
    public boolean isPanorama;
    public String firebaseToken;
    public final AdsSettings adsSettings = new AdsSettings();
    public final NetworkSettings networkSettings = new NetworkSettings();

    public boolean respectViewSizeForAudioOnTV;

    public boolean skipFullScreenReportAfterLeavePipMode;

    /**
     * Counts audio, audiolist, audioalbum and radio as audio; a null playMode gives false.
     */
    public boolean isAudio() {
        return PlayMode.audio.equals(playMode) ||
                PlayMode.audiolist.equals(playMode) ||
                PlayMode.audioalbum.equals(playMode) ||
                PlayMode.radio.equals(playMode);
    }

    /**
     * True only for live mode whose details are DVR.
     */
    public boolean isDVRMode() {
        return playMode != null &&
                playMode == PlayMode.live
                && playMode.getDetails() == PlayModeDetails.DVR;
    }

    /**
     * Both conditions are needed: audio playback and the respect-view-size flag set.
     */
    public boolean isSkipAutoFullscreenForAudioOnTV() {
        return isAudio() && respectViewSizeForAudioOnTV;
    }

    public static class NetworkSettings {
        public boolean useSSL = true;

        /**
         * Only code inside GlobalPlayerSettings can create these, through its final field.
         */
        private NetworkSettings() {
        }
    }

    public static class AdsSettings {
        public int midRollSeconds = 0;
        /**
         * Starts at Integer.MAX_VALUE, while every boolean except needCheckMidRoll starts false.
         */
        public int currentAdDistance = Integer.MAX_VALUE;
        public boolean imaPlaying = false;
        public AdModel.Type activeAdType = null;
        public boolean imaClicked = false;
        public boolean needStartPreRoll = false;
        public boolean needCheckPreRoll = false;
        public boolean needCheckMidRoll = true;
        public boolean imaAdMediaEnable = false;
        public boolean midRollActivated = false;
        public boolean postRollActivated = false;
        public boolean adFallback = false;
        public boolean imaPreRoll = false;
        public boolean imaMidRoll = false;
        public boolean imaPostRoll = false;
        public boolean goNextAfterPostRoll = false;
        public long adCallPerformance = 0;

        private AdsSettings() {
        }
    }
}
