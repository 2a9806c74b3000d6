/*
 * Turns the domain settings of a session init answer into the player's DomainData in one pass.
 * createDomainData hands each Domain field to the matching DomainData.Builder setter and builds
 * once. Most fields are copied as they are. A few are converted on the way: integer flags are
 * compared against 1, the auto play, menu and auto play next integers are mapped to their enums,
 * the exit mode goes through Utils.getExitMode, and the preload skin string is matched against
 * "cover". Nothing is kept between calls, so each call gives a new DomainData.
 */
package tv.calbeto.android.play.domain.model;

import tv.calbeto.android.play.apiv3.responses.session.Domain;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitDisplayPreloadSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.util.Utils;

/**
 * Builds the player's DomainData from the domain settings of a session init answer. The 0/1 flags
 * the builder takes as booleans are true for exactly 1.
 */
public final class DomainDataBuilder {

    /**
     * Only the static factory is meant to be used; the private constructor keeps the class from
     * being instantiated.
     */
    private DomainDataBuilder() {
    }

    /**
     * Reads the fields of the given Domain and returns a newly built DomainData.
     */
    public static DomainData createDomainData(Domain domain) {
        // A null domain gives a DomainData holding whatever DomainData.Builder starts with, and
        // none of the conversions below are applied.
        if (domain == null) {
            return new DomainData.Builder().build();
        }
        // Conversions in this chain: autoplay 1 gives StartImmediately, and any other value, 0 or
        // 2 alike, gives ShowStartScreen. allowmenu goes through MenuVisibilityMode.valueOf, so 0
        // hides the menu and an unknown value such as 5 shows it. autoPlayNext maps 0, 1 and 2 to
        // their modes, and any other value disables auto play next. Flags compared with == 1 read
        // 2 as false. exitDisplayPreloadSkin is cover only for the exact string "cover"; null or
        // "Cover" gives text, because "cover".equals accepts null.
        return new DomainData.Builder()
                .abTestMode(domain.abTestMode)
                .accentcolor(domain.accentcolor)
                .active(domain.active)
                .cstatus(domain.cstatus)
                .adchannel(domain.adchannel)
                .allowcaptions(domain.allowcaptions)
                .allowDescription(domain.allowdescription)
                .fontcolor(domain.fontcolor)
                .subtitlefontcolor(domain.subtitlefontcolor)
                .progbarheight(domain.progbarheight)
                .uiseekbgcolor(domain.uiseekbgcolor)
                .uialpha(domain.uialpha)
                .uiiconcolor(domain.uiiconcolor)
                .uicolor(domain.uicolor)
                .uijpointcolor(domain.uijpointcolor)
                .tilestyle(domain.tilestyle)
                .playersubtitlemode(domain.playersubtitlemode)
                .autofillWithMethod(domain.autofillWithMethod)
                .autoplay(domain.autoplay == 1 ? AutoPlayMode.StartImmediately : AutoPlayMode.ShowStartScreen)
                .allowmenu(MenuVisibilityMode.valueOf(domain.allowmenu))
                .exitPlayMode(Utils.getExitMode(domain.exitPlayMode))
                .payPreviewSeconds(domain.payPreviewSeconds)
                .autoPlayNext(AutoPlayNextMode.valueOf(domain.autoPlayNext))
                .titlestyle(domain.titlestyle)
                .thumb_playerthumb(domain.thumb_playerthumb)
                .exitPlayOption(domain.exitPlayOption)
                .useContainerMetadata(domain.useContainerMetadata)
                .allowSwipe(domain.allowSwipe)
                .usefavourites(domain.usefavourites == 1)
                .allowtitle(domain.allowtitle)
                .allowrate(domain.allowrate == 1)
                .allowreact(domain.allowreact == 1)
                .reactsonlyuser(domain.reactsonlyuser == 1)
                .uselikes(domain.uselikes == 1)
                .allowscenes(domain.allowscenes == 1)
                .playerSkin(domain.playerSkin)
                .autoplayimage(domain.autoplayimage)
                .imageScaleMode(domain.imageScaleMode)
                .autoPlayNextSeconds(domain.autoPlayNextSeconds)
                .useSessionStorage(domain.useSessionStorage == 1)
                .adsEnabled(domain.adsEnabled == 1)
                .ads_enableOverlay(domain.ads_enableOverlay)
                .allowseekbuttons(domain.allowseekbuttons)
                .allowtvseekbuttons(domain.allowtvseekbuttons)
                .allowmobileoverlays(domain.allowmobileoverlays)
                .useOriginalForReport(domain.useOriginalForReport)
                .exitdisplaypreload(domain.exitdisplaypreload)
                .exitDisplayPreloadSkin("cover".equals(domain.exitDisplayPreloadSkin) ? ExitDisplayPreloadSkin.cover : ExitDisplayPreloadSkin.text)
                .usethumbs(domain.usethumbs)
                .allowwatermark(domain.allowwatermark)
                .watermark_alpha(domain.watermark_alpha)
                .watermark_delay(domain.watermark_delay)
                .watermark_margin(domain.watermark_margin)
                .watermark_scale(domain.watermark_scale)
                .watermark_position(domain.watermark_position)
                .thumb_watermark(domain.thumb_watermark)
                .allowPiP(domain.allowPiP)
                .pipOnAppBackground(domain.pipOnAppBackground)
                .interactionsOnContainer(domain.interactionsOnContainer)
                .uicaptionstyle(domain.uicaptionstyle)
                .fullSreenIcon(domain.fullSreenIcon)
                .seekIcon(domain.seekIcon)
                .useAudioCachingInSDK(domain.useAudioCachingInSDK)
                .localMediaAnonymousSupported(domain.localMediaAnonymousSupported)
                .localMediaSupported(domain.localMediaSupported)
                .streamingMix(domain.streamingMix)
                .iconSet(domain.iconSet)
                .startTitleDisplay(domain.startTitleDisplay)
                .contentIDTemplate(domain.contentIDTemplate)
                .contentURITemplate(domain.contentURITemplate)
                .allowScenesSeekingDescription(domain.allowScenesSeekingDescription == 1)
                .allowScenesSeekbar(domain.allowScenesSeekbar == 1)
                .enableSystemMediaApp(domain.enableSystemMediaApp)
                .totalTimeMode(domain.totalTimeMode)
                .startButtonWithArea(domain.startButtonWithArea)
                .allowpremieredownload(domain.allowpremieredownload)
                .allowpremierejoin(domain.allowpremierejoin)
                .allowtrickplay(domain.allowtrickplay)
                .autoHotSpotPosition(domain.autoHotSpotPosition)
                .hotspotbgcolor(domain.hotspotbgcolor)
                .hotspotfontcolor(domain.hotspotfontcolor)
                .respectAutoPlayDataSaver(domain.respectAutoPlayDataSaver)
                .respectForKids(domain.respectForKids)
                .allowAutoResume(domain.allowAutoResume)
                .usePortraitFill(domain.usePortraitFill)
                .allowVisualSeek(domain.allowVisualSeek)
                .chromecastID(domain.chromecastID)
                .restrictToAppIDs(domain.restrictToAppIDs)
                .uilistitembgcolor(domain.uilistitembgcolor)
                .uilistitemfontcolor(domain.uilistitemfontcolor)
                .uibuttonfontcolor(domain.uibuttonfontcolor)
                .uibuttonbgcolor(domain.uibuttonbgcolor)
                .uishadowcolor(domain.uishadowcolor)
                .captionbgcolor(domain.captionbgcolor)
                .backgroundColor(domain.backgroundColor)
                .allowSystemCaptionStyle(domain.allowSystemCaptionStyle)
                .audioBackgroundColor(domain.audioBackgroundColor)
                .audioUiIconColor(domain.audioUiIconColor)
                .audioFontColor(domain.audioFontColor)
                .audioSubtitleFontColor(domain.audioSubtitleFontColor)
                .captionfontcolor(domain.captionfontcolor)
                .audioLayout(domain.audioLayout)
                .build();
    }
}
