package tv.calbeto.android.play.media;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Chooses the thumb version of the A/B test of the domain: 1 is the media's thumb, 2 its A/B
 * variant. A user keeps the version once drawn (when user data is given).
 */
public class ThumbUrlBuilderProvider {

    private static ThumbUrlBuilderProvider instance;

    private ThumbUrlBuilderProvider() {
    }

    public static synchronized ThumbUrlBuilderProvider getInstance() {
        if (instance == null) {
            instance = new ThumbUrlBuilderProvider();
        }
        return instance;
    }

    /**
     * Version 1 without an A/B test on the domain or without a variant thumb on the media. Else
     * the saved version of the user, or a new random draw (saved when userData is given, reported
     * as A/B test display when reportingManager is given).
     */
    public int getABTestVersion(DomainData domainData, Media media, UserData userData, ReportingManager reportingManager) {
        if (domainData == null || domainData.getABTestMode() == null || domainData.getABTestMode().isEmpty()
                || "none".equals(domainData.getABTestMode())
                || media == null || media.getThumbABT() == null || media.getThumbABT().isEmpty()) {
            return 1;
        }
        if (userData != null && userData.getABTestVersion() > 0) {
            return userData.getABTestVersion();
        }
        final int version = Math.random() < 0.5 ? 1 : 2;
        if (userData != null) {
            userData.saveABTestVersion(version);
        }
        if (reportingManager != null) {
            reportingManager.executeABTest(false, version, false, domainData.getABTestMode(), "");
        }
        return version;
    }
}
