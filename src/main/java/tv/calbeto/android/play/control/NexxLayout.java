/*
 * Defines the contract between the player logic and its control layer. The logic pushes state in
 * through the enable, set and show methods, and gets user actions back through the small callback
 * interfaces declared at the top, which it registers via the listener setters. The nested Palette
 * converts the domain colour strings into colour ints once, so views read ready ints, and Rect
 * carries the bounds of the video surface. Each callback interface has a single method, so callers
 * can pass lambdas. Colours enter the layout in several forms depending on the method: as a
 * Palette, as Strings and as ints.
 */
package tv.calbeto.android.play.control;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.List;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.TileStyle;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.model.MediaDisplayModel;

/**
 * The player's control layer as the player logic sees it: buttons, overlays, start, hint, error
 * and exit screens, titles, colours and the listeners behind them. VideoControllerView (and
 * through it the TV controller) implements it.
 */
public interface NexxLayout {

    /**
     * A click without arguments.
     */
    interface OnClickListener {
        /**
         * No view or argument is passed, so a receiver that must tell buttons apart needs a
         * separate listener instance for each one.
         */
        void onClick();
    }

    /**
     * A click on the entry at a position (rack, scenes, hot spots, exit view).
     */
    interface ChangePositionOnClickListener {
        /**
         * The interface defines no range for the position, so a receiver that indexes a list with
         * it has to check the bounds itself.
         */
        void onClick(int position);
    }

    /**
     * A click that carries the selected value, such as a language or a podcast provider.
     */
    interface OnClickWithContextListener {
        /**
         * Nothing in the signature rules out null or an empty String, so receivers must handle
         * both.
         */
        void onClick(String context);
    }

    /**
     * The choice of an audio track: its language and whether it is the audio description track.
     */
    interface OnAudioChangeListener {
        /**
         * Both values arrive in one call, so a receiver can tell apart two tracks in the same
         * language where only one is the audio description track.
         */
        void onClick(String language, boolean audioDescription);
    }

    /**
     * An event the layout reports, such as the start screen being shown or a user interaction.
     */
    interface OnEventCallback {
        /**
         * execute takes and returns nothing, so the callback carries no data, and the receiver
         * reads any state it needs itself.
         */
        void execute();
    }

    /**
     * The area of the video surface within the layout, in pixels.
     */
    final class Rect {
        /**
         * The four edges are final and fixed at construction. Nothing checks that left <= right or
         * top <= bottom, so an empty or inverted area can be built.
         */
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        /**
         * Example: a surface 1920 px wide and 1080 px high, centred in a layout 2340 px wide,
         * gives new Rect(210, 0, 2130, 1080), since (2340 - 1920) / 2 = 210 and 210 + 1920 = 2130.
         * Its width is right - left = 1920.
         */
        public Rect(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * The colours of the player skin as colour ints, read from the domain settings (hex strings
     * without '#'), and the UI alpha in percent. Only the accent colour can change later, through
     * setAccentColor.
     */
    class Palette {
        private final int fontColor;
        private final int subtitleFontColor;
        /**
         * accentColor is the only non-final field, because setAccentColor replaces it after
         * construction; every other colour stays as first parsed.
         */
        private int accentColor;
        private final int uiColor;
        private final int uiIconColor;
        /**
         * uiAlpha is copied from the domain value as a plain int, with no parsing and no range
         * check, so whatever int the domain gives is what getUiAlpha returns.
         */
        private final int uiAlpha;
        private final int uiJPointColor;
        private final int uiListItemBgColor;
        private final int uiListItemFontColor;
        private final int uiButtonBgColor;
        private final int uiButtonFontColor;
        private final int uiShadowColor;
        private final int audioBackgroundColor;
        private final int audioUiIconColor;
        private final int audioFontColor;
        private final int audioSubtitleFontColor;

        /**
         * Each colour getter of DomainData is read exactly once here, so later changes to that
         * DomainData do not reach this Palette. A null domainData throws NullPointerException on
         * the first call. A colour that Color.parseColor cannot read throws
         * IllegalArgumentException, so one bad value means no Palette is built at all.
         */
        public Palette(DomainData domainData) {
            this.fontColor = parse(domainData.getFontColor());
            this.subtitleFontColor = parse(domainData.getSubTitleFontColor());
            this.accentColor = parse(domainData.getAccentColor());
            this.uiColor = parse(domainData.getUicolor());
            this.uiIconColor = parse(domainData.getUiiconcolor());
            this.uiAlpha = domainData.getUialpha();
            this.uiJPointColor = parse(domainData.getUiJPointcolor());
            this.uiListItemBgColor = parse(domainData.getUilistitembgcolor());
            this.uiListItemFontColor = parse(domainData.getUilistitemfontcolor());
            this.uiButtonBgColor = parse(domainData.getUibuttonbgcolor());
            this.uiButtonFontColor = parse(domainData.getUibuttonfontcolor());
            this.uiShadowColor = parse(domainData.getUishadowcolor());
            this.audioBackgroundColor = parse(domainData.getAudioBackgroundColor());
            this.audioUiIconColor = parse(domainData.getAudioUiIconColor());
            this.audioFontColor = parse(domainData.getAudioFontColor());
            this.audioSubtitleFontColor = parse(domainData.getAudioSubtitleFontColor());
        }

        /**
         * Colours come as hex without '#', like the hot spot views read them from the domain
         * settings; an unset colour is transparent.
         */
        private static int parse(String hex) {
            // Null and empty both map to Color.TRANSPARENT, which is 0, so an unset colour draws
            // nothing instead of failing.
            if (hex == null || hex.isEmpty()) {
                return Color.TRANSPARENT;
            }
            // Worked values: "ff0000" becomes "#ff0000" and parses to 0xFFFF0000 (opaque red), and
            // "#ff0000" is used as is. An eight-digit "80ff0000" keeps 0x80 as its alpha, giving
            // half-transparent red. Only the forms Color.parseColor accepts work; any other form
            // throws.
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        }

        public int getFontColor() {
            return fontColor;
        }

        public int getSubtitleFontColor() {
            return subtitleFontColor;
        }

        public int getAccentColor() {
            return accentColor;
        }

        /**
         * The new value is parsed before it is stored, so a malformed colour throws and the old
         * accent stays. Null or empty do not keep the old accent but set it to transparent.
         */
        public void setAccentColor(String hexColor) {
            this.accentColor = parse(hexColor);
        }

        public int getUiColor() {
            return uiColor;
        }

        public int getUiIconColor() {
            return uiIconColor;
        }

        public int getUiAlpha() {
            return uiAlpha;
        }

        public int getUiJPointColor() {
            return uiJPointColor;
        }

        public int getUiListItemBgColor() {
            return uiListItemBgColor;
        }

        public int getUiListItemFontColor() {
            return uiListItemFontColor;
        }

        public int getUiButtonBgColor() {
            return uiButtonBgColor;
        }

        public int getUiButtonFontColor() {
            return uiButtonFontColor;
        }

        public int getUiShadowColor() {
            return uiShadowColor;
        }

        public int getAudioBackgroundColor() {
            return audioBackgroundColor;
        }

        public int getAudioUiIconColor() {
            return audioUiIconColor;
        }

        public int getAudioFontColor() {
            return audioFontColor;
        }

        public int getAudioSubtitleFontColor() {
            return audioSubtitleFontColor;
        }
    }

    void setActiveLanguagesTextViewButton(LinearLayout layout, int index);
    void setActiveTextTrackTextViewButton(LinearLayout layout, int index);
    void setMediaThumbUrl(String crop, String mediaThumbUrl, String gifThumbUrl, String mediaDescription, boolean displayAutostartOption, boolean showAdditionalOverlay);
    void setMute(boolean muted);
    void setUIIconColor(String colorName);
    void showDownloadOverlay();
    void showStartScreenTitleAnimation(boolean isPlayableLoaded, boolean showArtwork, String artworkUrl, String artworkContentDescription);
    void showTextTrackSelection();
    LinearLayout getLayoutHintView();
    void show(int timeout);
    void clearScenesMediaDescriptions();
    void buttonBigPlayEnabled(boolean enabled);
    void buttonBigPlayPauseReplayOnClickListener(OnClickListener listener);
    void buttonBigReplayEnabled(boolean enabled);
    void buttonBigReplayOnClickListener(OnClickListener listener);
    void buttonExitViewPlayOnclickListener(ChangePositionOnClickListener clickListener);
    void buttonInitPlayReplayOnClickListener(OnClickListener listener);
    void buttonLayoutExitViewOnClickListener(OnClickListener listener);
    void buttonFavoriteEnabled(boolean enabled);
    void buttonFullscreenEnabled(boolean enabled, String icon);
    void buttonMuteEnabled(boolean enabled);
    void buttonMuteOnClickListener(OnClickListener muteOnClick);
    void buttonPauseEnabled(boolean enabled);
    void buttonPlayEnabled(boolean enabled);
    void buttonShuffleEnabled(boolean enabled);
    void buttonLikeEnabled(boolean enabled);
    void buttonLike(boolean like);
    void buttonFavorite(boolean favorite);
    void buttonRateOverlay(List<RateButton> rateButtonList, String apikey);
    void buttonRateEnabled(boolean enabled);
    void buttonReactOverlay(List<ReactButton> reactButtonList, String apikey);
    void buttonReactEnabled(boolean enabled);
    void buttonSeekBackOnClickListener(OnClickListener seekBackOnClick);
    void buttonSeekForwardOnClickListener(OnClickListener seekForwardOnClick);
    void applySafeAreaPadding(boolean applySafeArea);
    void buttonNextEpisodeEnabled(boolean show);
    void chromecastButtonEnabled(boolean enabled);
    void buttonNextMediaEnabled(boolean enabled);
    void buttonNextMediaOnClickListener(OnClickListener nextMediaOnClick);
    void buttonPrevMediaEnabled(boolean enabled);
    void buttonPreviousMediaOnClickListener(OnClickListener previousMediaOnClick);
    void disableStartScreen();
    void buttonRevolverCancelOnClickListener(OnClickListener cancelOnClickListener);
    void buttonRevolverPlayOnClickListener(OnClickListener playOnClickListener);
    void buttonScenesEnabled(boolean enabled, List<MediaDisplayModel> relatedMediaList, ChangePositionOnClickListener relatedMediaClickListener, ChangePositionOnClickListener scenesMediaClickListener, String nexxId);
    void downloadButtonEnabled(boolean enabled, ConnectedFile connectedFile, OnClickListener listener, OnClickListener audioListener);
    void downloadPremiereButtonEnabled(boolean enabled, OnClickListener listener, OnClickListener audioListener);
    void enableAllowTrickPlay(boolean enabled, List<TrickPlayButton> trickPlayButtonList, String title);
    void enableLanguagesSelection(boolean enabled, List<LanguageButton> audioTracks);
    void enableLayout(boolean enable);
    void enablePiPButton(boolean enabled);
    void enablePlayButton(boolean enabled);
    void enableSidebar(boolean enabled);
    void enableStartScreen(String title, boolean enabled, boolean oldDesign, OnClickListener startEventListener);
    void enableTextTracks(boolean enabled, List<TextTrackButton> textTracks, String title);
    void errorReport(String mErrorUrl);
    void forceHide();
    int getByUserAction();
    /**
     * getMediaPlayerControl returns VideoControllerView's nested MediaPlayerControl type, so this
     * interface does not compile without that class.
     */
    VideoControllerView.MediaPlayerControl getMediaPlayerControl();
    View getRoot();
    ViewGroup getRootViewGroup();
    void handleHotSpotPositionChangeListener(ChangePositionOnClickListener changePositionOnClickListener);
    void hide();
    void hideAllOverlays(boolean animate);
    void hideAudioBackground();
    void hideBlurBackground();
    void hideHotSpot();
    void hideLayoutBufferingView();
    void hidePlayPauseButtons();
    void hideSmallInformation();
    void hideSubtitles();
    void hideWatermark();
    void historyEnabled(boolean historyEnabled);
    void infoButtonEnabled(boolean infoButtonEnabled);
    void infoButtonStartScreenEnabled(boolean infoButtonStartScreenEnabled);
    boolean isErrorScreenActive();
    boolean isExitScreenActive();
    boolean isSmallInformationPartViewActive();
    boolean isStartScreenActive();
    void listenForCastCommands(CastEventHandler eventHandler);
    void liveBadgeEnabled(boolean enabled);
    /**
     * onCastEvent takes the same name and value String pair as CastEventHandler.onEvent, so an
     * event can be forwarded from the handler without conversion.
     */
    void onCastEvent(String eventName, String value);
    void overrideTitles(int value);
    void performStartScreenClick();
    void podcastButtonEnabled(boolean enabled, List<PodcastButton> podcastButtons);
    void premiereJoinButtonEnabled(boolean isLiveJoinButtonEnabled, boolean isPremiereJoinButtonEnabled, OnClickListener liveJoinButtonClicked, OnClickListener premiereButtonClicked);
    /**
     * rackEnabled's palette argument is a String, not the Palette class, so a Palette instance
     * cannot be passed here.
     */
    void rackEnabled(boolean enabled, int position, List<MediaDisplayModel> models, ChangePositionOnClickListener onClickListener, String palette);
    void removeAllLanguageButtons();
    void removeAllTextTracksButtons();
    void removeHotSpot(List<HotSpotData> hotSpotDataList);
    void removeRackAlternativeAllLanguageButtons();
    void resetChromecastButton();
    void resetHintView(HintType hintType);
    void resetHintViewWithDelay(HintType hintType, long delay);
    void revolverNextTitle(String revolverNextTitle);
    void revolverNextVideoMessage(String revolverNextVideoMessage);
    void seTextTrackCues(String vttData);
    void seekButtonsEnabled(boolean enabled, String layout);
    void setAllowSwipe(boolean allowSwipe);
    void setAllowVisualSeek(int value);
    void setAudioThumbUrl(String thumbUrl, String description, String backgroundThumbUrl, String backgroundDesc, boolean force);
    void setBlurBackground(boolean useBlurBackground, String thumbUrl, String backgroundDescription);
    void setFavoriteClick(OnClickListener callback);
    void setFontColor();
    void setFontStyle(int path);
    void setForceToggleFullScreen(@Nullable OnClickListener callback);
    void setHistoryOnClickListener(OnClickListener callback);
    void setInfoButtonListener(OnClickListener callback);
    void setIsAudio(boolean isAudio);
    void setIsCasting(boolean casting, String castingMessage, String mediaThumbUrl, String mediaTitle);
    void setIsPipLayout(boolean enter);
    void setLanguagesSelectText(String languagesSelectText);
    void setLayoutBufferingView();
    void setLayoutErrorView(@Nullable Integer color);
    void setLayoutExitView();
    void setLayoutHintView(HintType hintType, String msg);
    void setLayoutInProgressView(@Nullable Integer color);
    void setLayoutPlayControlView();
    void setLayoutReplay();
    void setLayoutRevolverPlay();
    void setLayoutStop();
    void setLayoutVariant(int layoutId);
    void setLikeClick(OnClickListener onClickListener);
    void setLoaderSkin(LoaderSkin loaderSkin);
    void setMainInteractionEvent(OnEventCallback mainInteractionEvent);
    void setMenuShouldBeVisible(boolean menuShouldBeVisible);
    void setMobileOverlays(int visibility);
    void setNeverHideMenu(boolean neverHideMenu);
    void setNextEpisodeOnClickListener(OnClickListener onClickListener);
    void setOverrideAllowChromecast(int overrideAllowChromecasting);
    void setOverrideAllowPiP(int overrideAllowPiP);
    void setOverrideBackgroundColor(int i);
    /**
     * setPalette passes the Palette object itself. Its accent colour can still change afterwards
     * through setAccentColor, while all of its other colours are fixed at construction.
     */
    void setPalette(Palette palette);
    void setPiPButtonListener(OnClickListener onClickListener);
    void setPlayControlViewVisibility(boolean isVisible);
    void setPlayPauseImage(int pausePlayImage);
    void setPlayerViewStyle(PlayerViewStyle playerViewStyle);
    void setPodcastButtonListener(OnClickWithContextListener podcastButtonOnclickListener);
    void setReleaseDate(String date);
    void setRemoveComingUpNextListener(OnClickListener onRemoveComingUpNextListener);
    void setRootViewOnSwipeTouchListener();
    void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder);
    void setScenesSeekbarEnabled(boolean enabled, List<Float> scenePositions);
    /**
     * setSeekBarBGColor takes a colour int, while setSeekBarColor takes a String, so callers must
     * convert to the form each method expects.
     */
    void setSeekBarBGColor(int seekBarBGColor);
    void setSeekBarColor(String hexColor);
    void setSeekBarHeight(int seekBarSize);
    void setSeekBarPaddingTop(String seekbarPaddingTop);
    void setSeekPreviewViewDelay(float seekPreviewViewDelay);
    void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen);
    void setShuffleOnClickListener(OnClickListener onClickListener);
    /**
     * similarMediaModelList and overlayColor have the same types as the list and overlayColor
     * parameters of NextItemAdapter's constructor.
     */
    void setSimilarMedias(List<MediaDisplayModel> similarMediaModelList, String overlayColor);
    void setSlug(String slug);
    void setStartButtonWithArea(boolean withArea);
    void setStartScreenAdAction(OnClickListener onClickListener, boolean needStartPreRoll);
    void setStartScreenEventCallback(OnEventCallback onShowStartScreenCallback);
    void setStartScreenInfoContent(IInfoContent content);
    void setStartScreenTitleFirstLine(String startScreenTitleFirstLine);
    void setStartScreenTitleSecondLine(String startScreenTitleSecondLine);
    void setSurfaceBoundary(Rect surfaceBoundary);
    void setTextTrackSelectText(String textTracksSelectText);
    void setTextTrackStyle(String stylePath, NexxUserTextTrackStyle userTextTrackStyle);
    void setTileStyle(TileStyle tileStyle);
    void setTitleFirstLine(String titleFirstLine);
    void setTitleSecondLine(String titleSecondLine);
    void setTitleStyle(String titleStyle);
    /**
     * setUIAlpha takes the UI alpha and a separate content alpha, both as ints, while the matching
     * setUIColor below takes its two colours as Strings.
     */
    void setUIAlpha(int uiAlpha, int uiContentAlpha);
    void setUIColor(String uiColor, String uiContentColor);
    void setUIStartControlPos(String uiStartControlPos);
    void setVideoPlayer(View videoView);
    void setVideoPlayerBackgroundLayout(ConstraintLayout videoPlayerBackgroundLayout);
    void setWatermarkUpdateListener(OnClickListener onClickListener);
    void setupAudioControllersUI(boolean showPlaylist);
    void setupLandingPageView(boolean enabled, String buttonText, OnClickListener onClickListener);
    void showAgeRestriction(String headerText, String bodyText);
    void showAudioTrackSelection();
    void showBlurBackground();
    void showCustomWarning(String headerText, String bodyText);
    /**
     * showHotSpot is the only method here that receives DomainData itself rather than a Palette or
     * separate colour values.
     */
    void showHotSpot(List<HotSpotData> data, DomainData domainData, HotSpotView.HotSpotEventListener listener);
    void showInfoOverlay(IInfoContent infoContent);
    void showPlayPauseButtons();
    void showSmallInformation(SmallInformationPartView.SmallInformationPartViewData smallInformationPartViewData);
    void showSuccessfulDownloadOverlay();
    void updateInfoContent(IInfoContent infoContent);
    void updateSmallInformation(String text);
    void showWatermark(String imagePath, String link, int width, int height, int backgroundColor);
    /**
     * The time mode is passed as a String, the same type as the totalTimeMode setting in the
     * session domain answer.
     */
    void timeBarEnabled(boolean enabled, String totalTimeMode);
    void timeDisplayEnabled(boolean enabled);
    /**
     * titleFirstLineEnabled and titleSecondLineEnabled take an int mode rather than a boolean,
     * unlike most *Enabled methods here, so values other than on and off can be passed.
     */
    void titleFirstLineEnabled(int mode);
    void titleSecondLineEnabled(int mode);
    void updatePausePlay();
    void updateLiveBadgeText(String text);
    void updateLastReactionIndex(int reactIndex);
    void updateLastRateIndex(int rateIndex);
}
