/*
 * Decides whether playback should resume at a stored history position. isEnable checks the
 * playback context and the domain setting, setHistoryData supplies the stored position,
 * checkPosition tests that position against the media runtime, and getDelay gives the position to
 * resume from. Without history data, checkPosition returns false and getDelay returns 0.
 */
package tv.calbeto.android.play.logic;

import java.util.concurrent.TimeUnit;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.util.InternalUtils;

public class AutoResumeManager {

    private static final long MIN_DURATION = TimeUnit.SECONDS.toMillis(180);
    private static final long MIN_LAST_POSITION = TimeUnit.SECONDS.toMillis(30);
    private static final long MIN_LEFT_DURATION = TimeUnit.SECONDS.toMillis(60);

    private LocalHistory.HistoryData historyData;

    /**
     * A value of 1 allows auto resume for everyone, 2 allows it only for a logged-in user, and any
     * other value disallows it.
     */
    private boolean checkAllowAutoResume(boolean isLoggedIn, int allowAutoResume) {
        switch (allowAutoResume) {
            case 1:
                return true;
            case 2:
                return isLoggedIn;
            default:
                return false;
        }
    }

    private long secondsToMilliseconds(int seconds) {
        return seconds * 1000L;
    }

    public boolean checkPosition(Media media) {
        if (historyData != null) {
            long duration = secondsToMilliseconds(InternalUtils.runtimeToDuration(media.getRuntime()));
            // The last position is cast to int, dropping any fraction of a second before
            // conversion.
            long position = secondsToMilliseconds((int) historyData.getLastPosition());
            // Example: a 600 s runtime with position 40 s passes (600 ≥ 180, 40 > 30, 560 ≥ 60),
            // while position 560 s fails because only 40 s would remain.
            boolean atLeastOneConditionIsNotSatisfied = duration < MIN_DURATION ||
                    position <= MIN_LAST_POSITION ||
                    duration - position < MIN_LEFT_DURATION;
            return !atLeastOneConditionIsNotSatisfied;
        }
        return false;
    }

    public float getDelay() {
        return historyData != null ? historyData.getLastPosition() : 0;
    }

    public boolean isEnable(
            int autoResumeType,
            PlayMode playMode,
            PlayMode mainPlayMode,
            boolean isCasting,
            boolean isAd,
            boolean isPlayList,
            DomainData domainData
    ) {
        // Types -1 and 1 enable auto resume, and any other value turns it off.
        boolean autoResume = autoResumeType == -1 || autoResumeType == 1;
        GlobalPlayerSettings settings = GlobalPlayerSettings.getInstance();
        return autoResume &&
                (
                        playMode == PlayMode.video ||
                        playMode == PlayMode.audio
                )
                && mainPlayMode == null &&
                !settings.payPreview &&
                !isCasting &&
                !isAd &&
                !isPlayList &&
                checkAllowAutoResume(settings.isLoggedIn, domainData.getAllowAutoResume());

    }

    public void setHistoryData(LocalHistory.HistoryData historyData) {
        this.historyData = historyData;
    }
}
