/*
 * Holds one domain's player configuration as a mutable value object. The nested Builder gathers
 * options through chained calls, and build() copies the gathered values into a new DomainData
 * through public static setters or direct writes to its public fields. Most getters return the
 * stored value unchanged. A few work out a result: the fixed skin name, the portrait-fill flag,
 * the Chromecast check and the comma-separated container-metadata lookup. The static setters are
 * public, so any caller can change a built instance. Builder.chromecastID() also writes into the
 * shared GlobalPlayerSettings singleton as soon as it is called, before build() runs.
 */
package tv.calbeto.android.play.domain.model;

import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitDisplayPreloadSkin;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

/**
 * The constructor is private, so instances come from Builder.build(). After construction nothing
 * freezes the object: the public static setX(DomainData, ...) methods and the public fields accept
 * writes from any caller. A field the builder never set keeps the Java default: null for strings
 * and enums, 0 for ints, false for booleans. Nothing here synchronizes, so writes on one thread
 * and reads on another are not coordinated by this class.
 */
public class DomainData {

    /**
     * The four enum options stay null unless the matching builder call (autoplay, allowmenu,
     * exitPlayMode, autoPlayNext) got a value. Their getters, such as getAutoPlayMode(), can
     * therefore return null, and callers that switch on them must handle that.
     */
    private AutoPlayMode autoPlayMode;

    /**
     * Set by Builder.allowmenu() and read by getMenuMode(). The builder method, getter and field
     * use three different names, so search for all three when tracing this option.
     */
    private MenuVisibilityMode menuVisibilityMode;
    private ExitPlayMode exitPlayMode;

    /**
     * Read through getAutoPlayNext(). The related count of seconds lives in autoPlayNextSeconds
     * and has its own builder call, and nothing here checks the two against each other.
     */
    private AutoPlayNextMode autoPlayNext;

    /**
     * String options are stored exactly as given to the builder, with no parsing, trimming or
     * default. A value that was never set stays null and the getter returns null.
     */
    private String cstatus;
    private String adchannel;
    /**
     * Unlike most allow options this one is a String, and getAllowCaptions() returns it unchanged.
     * Callers compare text here instead of testing an int against 1.
     */
    private String allowcaptions;
    /**
     * This field is public and build() writes it directly, not through a static setter. There is
     * no getter, so readers use the field itself, and any code holding an instance can overwrite
     * it.
     */
    public int allowdescription;
    /**
     * Holds whatever int the builder received. No range is enforced, and an unset value reads as
     * 0.
     */
    private int active;
    /**
     * The colour strings in this class are stored as passed, with no format check or conversion.
     * Parsing, and any failure on a malformed value, happen in whatever code reads them through
     * the getters.
     */
    private String fontColor;
    private String subtitleFontColor;
    /**
     * Filled by build() from the builder field spelled accentcolor (lower-case c), through
     * setAccentColor().
     */
    private String accentColor;
    private String progbarheight;
    private String uiseekbgcolor;
    private String tilestyle;
    private String titlestyle;
    /**
     * A plain int with no clamping. Any range the UI expects is not checked here, so an
     * out-of-range value passes straight through getUialpha().
     */
    private int uialpha;
    private int payPreviewSeconds;
    private String uiiconcolor;
    private String uicolor;
    /**
     * Filled from Builder.thumb_playerthumb() through setThumbPlayerThumbUrl(). It is read by
     * getThumbPlayerThumbUrl(), which sits among the static setters near the end of the class, not
     * with the other getters.
     */
    private String thumbPlayerThumbUrl;
    private String exitPlayOption;
    /**
     * A comma-separated list that has no getter of its own. It is read only by the two-argument
     * useContainerMetadata() method, which compares whole entries. Spaces around the commas
     * therefore become part of an entry and stop it from matching.
     */
    private String useContainerMetadata;


    /**
     * Builder.allowSwipe() takes an int and turns it into this boolean. The value 1 stores true,
     * and any other int, such as 0 or 2, stores false.
     */
    private boolean allowSwipe;

    /**
     * These social and scene flags are real booleans, unlike the many int flags further down.
     * Their getters return them directly, with no comparison against 1.
     */
    private boolean useFavourites;
    /**
     * Kept as an int and returned by allowTitle() as an int. Despite the boolean-sounding getter
     * name, callers get the raw number and decide for themselves what counts as enabled.
     */
    private int allowTitle;
    private boolean allowRate;
    private boolean allowReact;
    private boolean reactsOnlyUser;
    private boolean useLikes;
    private boolean allowScenes;
    /**
     * Written by build() and printed by toString(), but getPlayerSkin() does not read it. A value
     * stored here never reaches callers through that getter.
     */
    private String playerSkin;

    /**
     * The builder parameter for this is named imageID. The int is stored unchanged and returned by
     * getAutoPlayImage().
     */
    private int autoPlayImage;

    private String playersubtitlemode;

    private String imageScaleMode;
    private String uicaptionstyle;
    private boolean useSessionStorage;

    private boolean adsEnabled;

    /**
     * Defaults to 0 when Builder.autoPlayNextSeconds() is not called. No relation to autoPlayNext
     * is enforced when the two are stored.
     */
    private int autoPlayNextSeconds;

    /**
     * The int allow and use flags in this class are passed through as raw ints. Only
     * usePortraitFill() turns one into a boolean, so each other caller decides which numbers mean
     * on.
     */
    private int allowSeekButtons;
    /**
     * Kept apart from allowSeekButtons, with its own builder call and getter. Setting one leaves
     * the other at its own value, 0 if never set.
     */
    private int allowtvseekbuttons;

    private int allowmobileoverlays;
    private int allowpremieredownload;
    private int allowpremierejoin;

    private int useOriginalForReport;
    /**
     * A String, not an int or boolean, so getEnableSystemMediaApp() returns the raw text for the
     * caller to interpret.
     */
    private String enableSystemMediaApp;
    private String totalTimeMode;
    private int startTitleDisplay;

    /**
     * Read through getExitDisplayPreLoad(), which capitalises differently from this field and from
     * the builder method exitdisplaypreload().
     */
    private int exitdisplaypreload;

    private int interactionsOnContainer;
    /**
     * An enum that stays null unless Builder.exitDisplayPreloadSkin() was called, independent of
     * the int exitdisplaypreload above.
     */
    private ExitDisplayPreloadSkin exitDisplayPreloadSkin;
    /**
     * Written through setAdsEnableOverlay(), whose name does not match this field or the getter
     * getAds_enableOverlay().
     */
    private int ads_enableOverlay;
    private int allowPiP;
    private int pipOnAppBackground;
    private int allowVisualSeek;


    private String autofillWithMethod;

    private boolean allowScenesSeekingDescription;
    private boolean allowScenesSeekbar;

    //watermark
    private int usethumbs;
    /**
     * The watermark values are independent ints and strings. Nothing here checks that alpha,
     * delay, margin or scale fall in a range, or that allowwatermark is on before the others are
     * read.
     */
    private int allowwatermark;
    private int watermark_alpha;
    private int watermark_delay;
    private int watermark_margin;
    private int watermark_scale;
    private String watermark_position;
    private String thumb_watermark;
    /**
     * Set by the builder method spelled fullSreenIcon() and read by getFullScreenIcon(); the
     * spelling differs across the three names.
     */
    private String fullscreenicon;
    private String seekicon;
    /**
     * This field and the public ones after it, through streamingMix, are assigned directly in
     * build() and have no getters. Callers read them, and may also overwrite them, as plain
     * fields.
     */
    public int useAudioCachingInSDK;
    public int localMediaAnonymousSupported;
    public int localMediaSupported;
    /**
     * These templates are copied as given. No placeholder substitution or validation happens in
     * this class.
     */
    public String contentIDTemplate;
    public String contentURITemplate;
    public int streamingMix;

    /**
     * Builder.iconSet() sets it and getIconSet() reads it; the field name is all lower case.
     */
    private String iconset;

    private String abTestMode;
    private String hotspotbgcolor;
    private String hotspotfontcolor;
    /**
     * Stored through setAudioLayout(), whose parameter carries a different name, and returned
     * unchanged by getAudioLayout().
     */
    private String audioLayout;
    private int startButtonWithArea;
    private int allowtrickplay;
    private String autoHotSpotPosition;
    /**
     * A public int that build() assigns directly. The usePortraitFill() method reads it as true
     * only when it equals 1, so storing 2 here reads back as false.
     */
    public int usePortraitFill;
    private String thumb_chromecastsecond;
    private int respectAutoPlayDataSaver;
    private int respectForKids;
    /**
     * Like the other int flags, passed through unchanged; getAllowAutoResume() returns 0 when the
     * builder never set it.
     */
    private int allowAutoResume;

    /**
     * Stays null unless Builder.chromecastID() was called, and hasChromecastApp() treats null as no app.
     */
    private String chromecastID;
    /**
     * Kept as one raw string. Unlike useContainerMetadata, no method here splits or searches it,
     * so the format is left entirely to the reader.
     */
    private String restrictToAppIDs;

    /**
     * The list-item, button, shadow, caption and background colours form another group of raw
     * strings. Each has a builder method, a static setter and a getter with matching lower-case
     * naming.
     */
    private String uilistitembgcolor;
    private String uilistitemfontcolor;
    private String uibuttonfontcolor;
    private String uibuttonbgcolor;
    private String uishadowcolor;
    private String captionbgcolor;
    private String backgroundColor;

    /**
     * The audio-specific colours are kept apart from the general colours above. Setting fontColor
     * does not fill audioFontColor, and the reverse also holds.
     */
    private String audioBackgroundColor;
    private String audioUiIconColor;
    private String audioFontColor;
    private String audioSubtitleFontColor;
    private String uijpointcolor;
    private String captionfontcolor;
    /**
     * An int flag read by getAllowSystemCaptionStyle(). It is independent of the caption colour
     * strings next to it.
     */
    private int allowSystemCaptionStyle;

    /**
     * Private, so that only Builder.build() creates instances. The object starts with Java
     * defaults and is filled field by field right after this runs.
     */
    private DomainData() {}

    public boolean isAllowSwipe() {
        return allowSwipe;
    }

    /**
     * Returns the boolean set through Builder.usefavourites() or setUseFavourites(); false when
     * neither was called.
     */
    public boolean useFavourites(){
        return this.useFavourites;
    }

    public boolean allowRate() {
        return allowRate;
    }

    public boolean allowReact() {
        return allowReact;
    }

    /**
     * Filled from the builder's reactsonlyuser field through setReactsOnlyUser(). It is
     * independent of allowReact, so both can be true, both false, or mixed.
     */
    public boolean reactsOnlyUser() {
        return reactsOnlyUser;
    }

    public boolean useLikes() {
        return useLikes;
    }

    public boolean allowScenes() {
        return allowScenes;
    }

    /**
     * Callers get the same string on every call, even after setPlayerSkin() changes the stored
     * field. Meanwhile toString() prints the stored field, so a log line can show a skin that this
     * getter never returns.
     */
    public String getPlayerSkin() {
        // the skin is fixed regardless of the configured value
        return "simple";
    }

    public int getAutoPlayImage() {
        return autoPlayImage;
    }

    public String getPlayersubtitlemode() {
        return playersubtitlemode;
    }

    public String getImageScaleMode() {
        return imageScaleMode;
    }

    public boolean useSessionStorage(){
        return this.useSessionStorage;
    }

    public boolean adsEnabled(){
        return this.adsEnabled;
    }

    public int getAutoPlayNextSeconds() {
        return autoPlayNextSeconds;
    }

    /**
     * Despite the verb-style name, this returns the raw int. Callers compare it themselves, for
     * example against 1, rather than getting a boolean.
     */
    public int allowSeekButtons() {
        return allowSeekButtons;
    }

    /**
     * Reads the separate TV variant of the seek-button option. It does not fall back to
     * allowSeekButtons when this one is 0.
     */
    public int getAllowtvseekbuttons() {
        return allowtvseekbuttons;
    }

    public int getAllowmobileoverlays() {
        return allowmobileoverlays;
    }

    public int getAllowPremiereDownload() {
        return allowpremieredownload;
    }

    public int getAllowPremiereJoin() {
        return allowpremierejoin;
    }

    /**
     * Returns the int preload option. The matching skin choice is a separate enum from
     * getExitDisplayPreloadSkin() and may be null.
     */
    public int getExitDisplayPreLoad() {
        return exitdisplaypreload;
    }

    public ExitDisplayPreloadSkin getExitDisplayPreloadSkin(){
        return this.exitDisplayPreloadSkin;
    }

    public int getUseOriginalForReport() {
        return useOriginalForReport;
    }

    public int getInteractionsOnContainer() {
        return interactionsOnContainer;
    }

    public int getUsethumbs() {
        return usethumbs;
    }

    public int getAllowWatermark() {
        return allowwatermark;
    }

    public int getWatermark_alpha() {
        return watermark_alpha;
    }

    public int getWatermark_delay() {
        return watermark_delay;
    }

    public int getWatermark_margin() {
        return watermark_margin;
    }

    public int getWatermark_scale() {
        return watermark_scale;
    }

    public String getWatermark_position() {
        return watermark_position;
    }

    public String getThumb_watermark() {
        return thumb_watermark;
    }

    public String getFullScreenIcon() {
        return fullscreenicon;
    }

    public String getSeekIcon(){
        return seekicon;
    }

    public String getAutoFillWithMethod(){
        return autofillWithMethod;
    }

    /**
     * Returns the raw status string from Builder.cstatus(); null when it was not given.
     */
    public String getCStatus() {
        return cstatus;
    }

    public int getActive() {
        return active;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getAdchannel() {
        return adchannel;
    }

    /**
     * May return null if the builder was not given an ExitPlayMode. This enum is separate from the
     * string returned by getExitPlayOption().
     */
    public ExitPlayMode getExitPlayMode() {
        return exitPlayMode;
    }

    public String getUicolor() {
        return uicolor;
    }

    /**
     * Returns the colour set through Builder.uijpointcolor(), as a raw string or null.
     */
    public String getUiJPointcolor(){return uijpointcolor;}

    public String getUiiconcolor() {
        return uiiconcolor;
    }

    public int getUialpha() {
        return uialpha;
    }

    public String getTotalTimeMode() {
        return totalTimeMode;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getProgbarheight() {
        return progbarheight;
    }

    public String getUiseekbgcolor() {
        return uiseekbgcolor;
    }

    public String getTilestyle() {
        return tilestyle;
    }

    public String getTitlestyle() {
        return titlestyle;
    }

    public AutoPlayMode getAutoPlayMode() {
        return autoPlayMode;
    }

    public String getUicaptionstyle(){
        return uicaptionstyle;
    }

    /**
     * Returns a String, not a number or flag, so a check such as equals is needed, and null means
     * it was never set.
     */
    public String getAllowCaptions() {
        return allowcaptions;
    }

    public int getPayPreviewSeconds() {
        return payPreviewSeconds;
    }

    public AutoPlayNextMode getAutoPlayNext() {
        return autoPlayNext;
    }

    /**
     * The getter for menuVisibilityMode; the different name is the only link between them.
     */
    public MenuVisibilityMode getMenuMode() {
        return menuVisibilityMode;
    }

    /**
     * Raw text that is separate from the ExitPlayMode enum. The two are set by different builder
     * calls, and nothing checks that they agree.
     */
    public String getExitPlayOption() {
        return exitPlayOption;
    }

    public String getSubTitleFontColor() {
        return subtitleFontColor;
    }


    public String getEnableSystemMediaApp() {
        return enableSystemMediaApp;
    }

    public int getStartTitleDisplay() {
        return startTitleDisplay;
    }

    /**
     * Returns the raw int from Builder.allowtitle() with no conversion; 0 when unset.
     */
    public int allowTitle() {
        return allowTitle;
    }

    public int getAds_enableOverlay() {
        return ads_enableOverlay;
    }

    public int getAllowPiP() {
        return allowPiP;
    }

    /**
     * Raw int from Builder.allowVisualSeek(), which build() copies through setAllowVisualSeek().
     */
    public int getAllowVisualSeek(){return allowVisualSeek;}

    public int getPipOnAppBackground() {
        return pipOnAppBackground;
    }

    public boolean allowScenesSeekingDescription() {
        return allowScenesSeekingDescription;
    }

    public boolean allowScenesSeekbar() {
        return allowScenesSeekbar;
    }

    /**
     * Builder has a field of the same name that build() copies here, but no chained method for it.
     * After build(), only setThumbChromecastsecond() changes this value.
     */
    public String getThumb_chromecastsecond() {
        return thumb_chromecastsecond;
    }

    public int getStartButtonWithArea() {
        return startButtonWithArea;
    }

    public String getABTestMode(){
        return abTestMode;
    }

    public String getHotspotbgcolor() {
        return hotspotbgcolor;
    }

    public String getHotspotfontcolor() {
        return hotspotfontcolor;
    }

    public String getAutoHotSpotPosition() {
        return autoHotSpotPosition;
    }

    /**
     * Compares the public int with 1. For example, 1 gives true, while 0, 2 or -1 give false.
     * Since the field is public, a later direct write changes the answer at once.
     */
    public boolean usePortraitFill() {
        return usePortraitFill==1;
    }

    public int getRespectAutoPlayDataSaver() {
        return respectAutoPlayDataSaver;
    }

    public int getRespectForKids() {
        return respectForKids;
    }

    public int getAllowTrickPlay() {
        return allowtrickplay;
    }

    public int getAllowAutoResume() {
        return allowAutoResume;
    }

    public String getIconSet() {
        return iconset;
    }

    /**
     * A null or empty ID counts as no Chromecast app.
     */
    public boolean hasChromecastApp() {
        // Checking null first makes the && skip isEmpty() on a null ID, which would otherwise
        // throw. No trimming happens, so an ID made of a single space still counts as present.
        return chromecastID != null && !chromecastID.isEmpty();
    }

    /**
     * Returns the stored ID unchanged, possibly null or empty. Call hasChromecastApp() first when
     * an absent ID must be told apart.
     */
    public String getChromecastApp() {
        return chromecastID;
    }

    /**
     * Returns the raw string; no splitting or matching against app IDs takes place in this class.
     */
    public String getRestrictToAppIDs(){
        return restrictToAppIDs;
    }

    public String getUilistitembgcolor(){
        return uilistitembgcolor;
    }

    public String getUilistitemfontcolor(){
        return uilistitemfontcolor;
    }

    public String getUibuttonfontcolor(){
        return uibuttonfontcolor;
    }

    public String getUibuttonbgcolor(){
        return uibuttonbgcolor;
    }

    public String getUishadowcolor(){
        return uishadowcolor;
    }

    public String getCaptionBgColor(){
        return captionbgcolor;
    }

    public String getCaptionFontColor(){
        return captionfontcolor;
    }

    public String getAudioSubtitleFontColor(){
        return audioSubtitleFontColor;
    }

    public String getBackgroundColor(){
        return backgroundColor;
    }

    public String getAudioBackgroundColor(){
        return audioBackgroundColor;
    }

    public String getAudioUiIconColor(){
        return audioUiIconColor;
    }

    public String getAudioFontColor(){
        return audioFontColor;
    }
    /**
     * Returns the raw layout string; null when neither the builder nor setAudioLayout() supplied
     * one.
     */
    public String getAudioLayout(){
        return audioLayout;

    }

    public int getAllowSystemCaptionStyle(){
        return allowSystemCaptionStyle;
    }

    /**
     * Reports whether either argument appears as a whole entry in the comma-separated
     * useContainerMetadata string. For example, with the stored value "live,vod", a call with
     * ("vod", "x") finds "vod" in the second entry and returns true, while ("vo", "x") returns
     * false because there is no substring match. A null stored list skips the loop, so the result
     * stays false.
     */
    public boolean useContainerMetadata(String value1, String value2) {
        boolean outcome = false;

        // Without this guard, split() on a null list would throw NullPointerException. A missing
        // list simply means no type matches.
        if(useContainerMetadata!=null){
            // String.split keeps spaces and drops trailing empty entries. "live, vod" yields
            // "live" and " vod", so a lookup for "vod" fails. "live,vod," yields just the two
            // names.
            String[] types = useContainerMetadata.split(",");
            for(String val : types){
                // The call goes through the list entry, so null arguments never throw and simply
                // never match. The comparison is case-sensitive, so "VOD" does not match "vod".
                if(val.equals(value1)||val.equals(value2)){
                    outcome = true;
                    // Stops at the first hit, since one match is enough; later duplicates or other
                    // entries are not examined.
                    break;
                }
            }
        }

        return outcome;
    }


    @Override
    public String toString() {
        // Prints a subset of the fields. Among others, chromecastID, restrictToAppIDs, the hotspot
        // and audio colours, iconset and reactsOnlyUser do not appear, so this text is not enough
        // to compare two instances. The label allowOfflineAnonymous prints
        // localMediaAnonymousSupported, and playerSkin shows the stored field rather than what
        // getPlayerSkin() returns.
        return "DomainData{" +
                "autoPlayMode=" + autoPlayMode +
                ", menuVisibilityMode=" + menuVisibilityMode +
                ", exitPlayMode=" + exitPlayMode +
                ", autoPlayNext=" + autoPlayNext +
                ", cstatus='" + cstatus + '\'' +
                ", adchannel='" + adchannel + '\'' +
                ", allowcaptions='" + allowcaptions + '\'' +
                ", active=" + active +
                ", allowdescription=" + allowdescription +
                ", fontColor='" + fontColor + '\'' +
                ", subtitleFontColor='" + subtitleFontColor + '\'' +
                ", accentColor='" + accentColor + '\'' +
                ", progbarheight='" + progbarheight + '\'' +
                ", uiseekbgcolor='" + uiseekbgcolor + '\'' +
                ", tilestyle='" + tilestyle + '\'' +
                ", titlestyle='" + titlestyle + '\'' +
                ", uialpha=" + uialpha +
                ", payPreviewSeconds=" + payPreviewSeconds +
                ", uiiconcolor='" + uiiconcolor + '\'' +
                ", uicolor='" + uicolor + '\'' +
                ", thumbPlayerThumbUrl='" + thumbPlayerThumbUrl + '\'' +
                ", exitPlayOption='" + exitPlayOption + '\'' +
                ", useContainerMetadata='" + useContainerMetadata + '\'' +
                ", allowSwipe=" + allowSwipe +
                ", useFavourites=" + useFavourites +
                ", allowTitle=" + allowTitle +
                ", allowRate=" + allowRate +
                ", allowReact=" + allowReact +
                ", useLikes=" + useLikes +
                ", allowScenes=" + allowScenes +
                ", playerSkin='" + playerSkin + '\'' +
                ", autoPlayImage=" + autoPlayImage +
                ", playersubtitlemode='" + playersubtitlemode + '\'' +
                ", imageScaleMode='" + imageScaleMode + '\'' +
                ", uicaptionstyle='" + uicaptionstyle + '\'' +
                ", useSessionStorage=" + useSessionStorage +
                ", adsEnabled=" + adsEnabled +
                ", autoPlayNextSeconds=" + autoPlayNextSeconds +
                ", allowSeekButtons=" + allowSeekButtons +
                ", allowtvseekbuttons=" + allowtvseekbuttons +
                ", allowmobileoverlays=" + allowmobileoverlays +
                ", allowpremieredownload=" + allowpremieredownload +
                ", allowpremierejoin=" + allowpremierejoin +
                ", useOriginalForReport=" + useOriginalForReport +
                ", interactionsOnContainer =" + interactionsOnContainer +
                ", exitDisplayPreloadSkin = " + exitDisplayPreloadSkin +
                ", ads_enableOverlay=" + ads_enableOverlay +
                ", allowPiP=" + allowPiP +
                ", pipOnAppBackground=" + pipOnAppBackground +
                ", usethumbs=" + usethumbs +
                ", allowwatermark=" + allowwatermark +
                ", watermark_alpha=" + watermark_alpha +
                ", watermark_delay=" + watermark_delay +
                ", watermark_margin=" + watermark_margin +
                ", watermark_scale=" + watermark_scale +
                ", watermark_position='" + watermark_position + '\'' +
                ", thumb_watermark='" + thumb_watermark + '\'' +
                ", fullscreenicon=" + fullscreenicon +
                ", seekicon=" + seekicon +
                ", useAudioCachingInSDK=" + useAudioCachingInSDK +
                ", allowOfflineAnonymous=" + localMediaAnonymousSupported +
                ", localMediaSupported=" + localMediaSupported +
                ", streamingMix=" + streamingMix +
                ", startTitleDisplay=" + startTitleDisplay +
                ", totalTimeMode=" + totalTimeMode +
                ", enableSystemMediaApp=" + enableSystemMediaApp +
                ", usePortraitFill=" + usePortraitFill +
                ", allowVisualSeek=" + allowVisualSeek +
                '}';
    }

    /**
     * A mutable collector for the options. Each chained method stores one value and returns the
     * same builder, and build() then copies the collected values into a new DomainData. A builder
     * can be reused: values stay after build(), so a second build() gives an instance with the
     * same settings unless calls in between change them.
     */
    public static class Builder {

        /**
         * Builder fields mirror the DomainData fields but sometimes under other names, such as
         * accentcolor, thumb_playerthumb and reactsonlyuser. build() is where each one is mapped
         * to its target field.
         */
        private String accentcolor;
        private int active;
        private String cstatus;
        private String adchannel;
        private String allowcaptions;
        /**
         * Public like its DomainData counterpart, so code holding the builder can set it directly
         * as well as through allowDescription().
         */
        public int allowdescription;
        private String fontColor;
        private String subtitleFontColor;
        private String progbarheight;
        private String uiseekbgcolor;
        private int uialpha;
        private String uiiconcolor;
        private String uicolor;
        private String tilestyle;
        private String playersubtitlemode;
        private String autofillWithMethod;

        private AutoPlayMode autoPlayMode;
        private MenuVisibilityMode menuVisibilityMode;
        private ExitPlayMode exitPlayMode;
        private AutoPlayNextMode autoPlayNext;
        private int payPreviewSeconds;

        private String titlestyle;
        /**
         * Ends up in DomainData.thumbPlayerThumbUrl. The name change happens in build() through
         * setThumbPlayerThumbUrl().
         */
        private String thumb_playerthumb;
        private String exitPlayOption;
        private String useContainerMetadata;

        /**
         * Already a boolean here, because the chained allowSwipe(int) converts it on the way in.
         * build() then copies the boolean without a second conversion.
         */
        private boolean allowSwipe;
        private boolean useFavourites;
        private int allowTitle;
        private boolean allowRate;
        private boolean allowReact;
        private boolean useLikes;
        private boolean reactsonlyuser;
        private boolean allowScenes;
        private String playerSkin;
        private int autoPlayImage;

        private boolean allowScenesSeekbar;
        private boolean allowScenesSeekingDescription;

        private String imageScaleMode;
        private int autoPlayNextSeconds;
        private String uicaptionstyle;
        private boolean useSessionStorage;
        private boolean adsEnabled;
        private int ads_enableOverlay;
        private int allowPiP;
        private String iconset;
        private int allowSeekButtons;
        private int allowtvseekbuttons;
        private int allowmobileoverlays;
        private int useOriginalForReport;
        private int exitdisplaypreload;
        private ExitDisplayPreloadSkin exitDisplayPreloadSkin;
        private int interactionsOnContainer;
        private int pipOnAppBackground;

        //watermark
        private int usethumbs;
        private int allowwatermark;
        private int watermark_alpha;
        private int watermark_delay;
        private int watermark_margin;
        private int watermark_scale;
        private String watermark_position;
        private String thumb_watermark;
        private String thumb_chromecastsecond;
        private String fullscreenicon;
        private String seekicon;
        private int useAudioCachingInSDK;
        private int localMediaAnonymousSupported;
        private int localMediaSupported;
        private String contentIDTemplate;
        private String contentURITemplate;
        private String totalTimeMode;
        private int streamingMix;

        private int startTitleDisplay;
        private String enableSystemMediaApp;
        private String abTestMode;

        private String hotspotbgcolor;
        private String hotspotfontcolor;
        private String audioLayout;
        private int startButtonWithArea;
        private int allowpremieredownload;
        private int allowpremierejoin;
        private int allowtrickplay;
        private String autoHotSpotPosition;
        private int usePortraitFill;
        private int respectAutoPlayDataSaver;
        private int respectForKids;
        private int allowAutoResume;
        private int allowVisualSeek;
        /**
         * Copied into DomainData at build(), but the global copy in GlobalPlayerSettings is
         * written earlier, when chromecastID() is called.
         */
        private String chromecastID;
        private String restrictToAppIDs;
        private String uilistitembgcolor;
        private String uilistitemfontcolor;
        private String uibuttonfontcolor;
        private String uibuttonbgcolor;
        private String uishadowcolor;
        private String captionbgcolor;
        private String backgroundColor;
        private String uistartcontrolpos;

        private String audioBackgroundColor;
        private String audioUiIconColor;
        private String audioFontColor;
        private String audioSubtitleFontColor;
        private String uijpointcolor;
        private String captionfontcolor;
        private int allowSystemCaptionStyle;

        /**
         * Like the other chained methods, this stores its argument and returns this. Calling the
         * same method twice keeps the last value, and no validation happens here or in build().
         */
        public Builder abTestMode(String abTestMode) {
            this.abTestMode = abTestMode;
            return this;
        }

        /**
         * Feeds DomainData.accentColor through setAccentColor() in build(); the lower-case
         * spelling is used only inside the builder.
         */
        public Builder accentcolor(String accentcolor) {
            this.accentcolor = accentcolor;
            return this;
        }

        public Builder active(int active) {
            this.active = active;
            return this;
        }

        public Builder cstatus(String cstatus) {
            this.cstatus = cstatus;
            return this;
        }

        public Builder adchannel(String adchannel) {
            this.adchannel = adchannel;
            return this;
        }

        public Builder allowcaptions(String allowcaptions) {
            this.allowcaptions = allowcaptions;
            return this;
        }

        /**
         * The chained name uses a capital D while the builder field and the DomainData field use
         * lower case. build() assigns the field directly.
         */
        public Builder allowDescription(int allowdescription) {
            this.allowdescription = allowdescription;
            return this;
        }

        public Builder fontcolor(String fontColor) {
            this.fontColor = fontColor;
            return this;
        }

        public Builder subtitlefontcolor(String subtitleFontColor) {
            this.subtitleFontColor = subtitleFontColor;
            return this;
        }

        public Builder progbarheight(String progbarheight) {
            this.progbarheight = progbarheight;
            return this;
        }

        public Builder uiseekbgcolor(String uiseekbgcolor) {
            this.uiseekbgcolor = uiseekbgcolor;
            return this;
        }

        public Builder uialpha(int alpha) {
            this.uialpha = alpha;
            return this;
        }

        public Builder uiiconcolor(String uiiconcolor) {
            this.uiiconcolor = uiiconcolor;
            return this;
        }

        public Builder uicolor(String uicolor) {
            this.uicolor = uicolor;
            return this;
        }

        public Builder uijpointcolor(String uijpointcolor) {
            this.uijpointcolor = uijpointcolor;
            return this;
        }

        public Builder tilestyle(String tilestyle) {
            this.tilestyle = tilestyle;
            return this;
        }

        public Builder playersubtitlemode(String playersubtitlemode) {
            this.playersubtitlemode = playersubtitlemode;
            return this;
        }

        public Builder autofillWithMethod(String autofillWithMethod) {
            this.autofillWithMethod = autofillWithMethod;
            return this;
        }


        /**
         * Sets the AutoPlayMode that getAutoPlayMode() returns. Passing null, or never calling
         * this, leaves the option null.
         */
        public Builder autoplay(AutoPlayMode autoPlayMode) {
            this.autoPlayMode = autoPlayMode;
            return this;
        }

        /**
         * Despite its name, this sets the MenuVisibilityMode enum, later read through
         * getMenuMode().
         */
        public Builder allowmenu(MenuVisibilityMode menuVisibilityMode) {
            this.menuVisibilityMode = menuVisibilityMode;
            return this;
        }

        public Builder exitPlayMode(ExitPlayMode exitPlayMode) {
            this.exitPlayMode = exitPlayMode;
            return this;
        }

        public Builder payPreviewSeconds(int seconds) {
            this.payPreviewSeconds = seconds;
            return this;
        }

        public Builder autoPlayNext(AutoPlayNextMode autoPlayNext) {
            this.autoPlayNext = autoPlayNext;
            return this;
        }

        public Builder titlestyle(String titlestyle) {
            this.titlestyle = titlestyle;
            return this;
        }

        public Builder thumb_playerthumb(String thumb_playerthumb) {
            this.thumb_playerthumb = thumb_playerthumb;
            return this;
        }

        public Builder exitPlayOption(String exitPlayOption) {
            this.exitPlayOption = exitPlayOption;
            return this;
        }

        public Builder useContainerMetadata(String useContainerMetadata) {
            this.useContainerMetadata = useContainerMetadata;
            return this;
        }

        /**
         * Takes an int and keeps only whether it equals 1. For example, allowSwipe(1) makes
         * isAllowSwipe() true, and allowSwipe(2) makes it false.
         */
        public Builder allowSwipe(int status){
            this.allowSwipe = (status==1);
            return this;
        }

        /**
         * Takes a boolean directly, unlike allowSwipe(int). Callers holding an int flag convert it
         * themselves before calling.
         */
        public Builder usefavourites(boolean useFavourites){
            this.useFavourites = useFavourites;
            return this;
        }

        public Builder allowtitle(int title) {
            this.allowTitle = title;
            return this;
        }

        public Builder allowrate(boolean allowRate) {
            this.allowRate = allowRate;
            return this;
        }

        public Builder allowreact(boolean allowReact){
            this.allowReact = allowReact;
            return this;
        }

        public Builder reactsonlyuser(boolean reactsonlyuser){
            this.reactsonlyuser = reactsonlyuser;
            return this;
        }

        public Builder uselikes(boolean useLikes){
            this.useLikes = useLikes;
            return this;
        }

        public Builder allowscenes(boolean allowScenes){
            this.allowScenes = allowScenes;
            return this;
        }

        /**
         * The value is carried into DomainData.playerSkin and shows up in toString(), but
         * getPlayerSkin() returns its fixed string regardless.
         */
        public Builder playerSkin(String skin){
            this.playerSkin = skin;
            return this;
        }

        /**
         * Stores the int as the auto-play image option; the parameter name imageID does not change
         * how it is stored.
         */
        public Builder autoplayimage(int imageID){
            this.autoPlayImage = imageID;
            return this;
        }

        public Builder imageScaleMode(String imageScaleMode){
            this.imageScaleMode = imageScaleMode;
            return this;
        }

        public Builder autoPlayNextSeconds(int autoPlayNextSeconds){
            this.autoPlayNextSeconds = autoPlayNextSeconds;
            return this;
        }

        public Builder useSessionStorage(boolean useSessionStorage){
            this.useSessionStorage = useSessionStorage;
            return this;
        }

        public Builder adsEnabled(boolean adEnabled){
            this.adsEnabled = adEnabled;
            return this;
        }

        /**
         * Copied by build() through setAdsEnableOverlay(). It is independent of
         * adsEnabled(boolean), so the overlay int can be non-zero while ads are disabled.
         */
        public Builder ads_enableOverlay(int adEnableOverlay) {
            this.ads_enableOverlay = adEnableOverlay;
            return this;

        }

        public Builder allowseekbuttons(int seekButtons) {
            this.allowSeekButtons = seekButtons;
            return this;
        }

        public Builder allowtvseekbuttons(int seekButtons) {
            this.allowtvseekbuttons = seekButtons;
            return this;
        }

        public Builder allowmobileoverlays(int allow){
            this.allowmobileoverlays = allow;
            return this;
        }

        public Builder useOriginalForReport(int allow){
            this.useOriginalForReport = allow;
            return this;
        }

        public Builder exitdisplaypreload(int exitdisplaypreload){
            this.exitdisplaypreload = exitdisplaypreload;
            return this;
        }

        public Builder exitDisplayPreloadSkin(ExitDisplayPreloadSkin exitDisplayPreloadSkin){
            this.exitDisplayPreloadSkin = exitDisplayPreloadSkin;
            return this;
        }

        public Builder usethumbs(int usethumbs){
            this.usethumbs = usethumbs;
            return this;
        }

        public Builder allowwatermark(int allowwatermark){
            this.allowwatermark = allowwatermark;
            return this;
        }

        public Builder watermark_alpha(int watermark_alpha){
            this.watermark_alpha = watermark_alpha;
            return this;
        }
        public Builder watermark_delay(int watermark_delay){
            this.watermark_delay = watermark_delay;
            return this;
        }
        public Builder watermark_margin(int watermark_margin){
            this.watermark_margin = watermark_margin;
            return this;
        }
        public Builder watermark_scale(int watermark_scale){
            this.watermark_scale = watermark_scale;
            return this;
        }

        public Builder watermark_position(String watermark_position){
            this.watermark_position = watermark_position;
            return this;
        }

        public Builder thumb_watermark(String thumb_watermark){
            this.thumb_watermark = thumb_watermark;
            return this;
        }

        public Builder allowPiP(int allowPiP){
            this.allowPiP = allowPiP;
            return this;
        }

        public Builder pipOnAppBackground(int pipOnAppBackground) {
            this.pipOnAppBackground = pipOnAppBackground;
            return this;
        }

        public Builder interactionsOnContainer(int isOnContainer) {
            this.interactionsOnContainer = isOnContainer;
            return this;
        }

        public Builder uicaptionstyle(String uicaptionstyle ){
            this.uicaptionstyle = uicaptionstyle;
            return this;
        }

        /**
         * The misspelled method name is the public entry point for DomainData.fullscreenicon.
         * Renaming it would change every call site.
         */
        public Builder fullSreenIcon(String icon ){
            this.fullscreenicon = icon;
            return this;
        }

        public Builder seekIcon(String icon ){
            this.seekicon = icon;
            return this;
        }

        /**
         * This and the following local-media and streamingMix setters feed public DomainData
         * fields that build() assigns directly.
         */
        public Builder useAudioCachingInSDK(int caching) {
            this.useAudioCachingInSDK = caching;
            return this;
        }

        public Builder localMediaAnonymousSupported(int offline) {
            this.localMediaAnonymousSupported = offline;
            return this;
        }

        public Builder localMediaSupported(int offline) {
            this.localMediaSupported = offline;
            return this;
        }

        public Builder streamingMix(int mix) {
            this.streamingMix = mix;
            return this;
        }

        public Builder iconSet(String iconset){
            this.iconset = iconset;
            return this;
        }

        /**
         * Stored as given; no unit conversion happens here, whatever the parameter name suggests.
         */
        public Builder startTitleDisplay(int timeInSec) {
            this.startTitleDisplay = timeInSec;
            return this;
        }

        public Builder contentIDTemplate(String contentIDTemplate) {
            this.contentIDTemplate = contentIDTemplate;
            return this;
        }

        public Builder contentURITemplate(String contentURITemplate) {
            this.contentURITemplate = contentURITemplate;
            return this;
        }

        public Builder allowScenesSeekingDescription(boolean allow){
            this.allowScenesSeekingDescription = allow;
            return this;
        }

        public Builder allowScenesSeekbar(boolean allow){
            this.allowScenesSeekbar = allow;
            return this;
        }

        public Builder enableSystemMediaApp(String enable){
            this.enableSystemMediaApp = enable;
            return this;
        }

        public Builder totalTimeMode(String totalTimeMode){
            this.totalTimeMode = totalTimeMode;
            return this;
        }

        public Builder startButtonWithArea(int startButtonWithArea){
            this.startButtonWithArea = startButtonWithArea;
            return this;
        }

        public Builder allowpremieredownload(int allowpremieredownload){
            this.allowpremieredownload = allowpremieredownload;
            return this;
        }

        public Builder allowpremierejoin(int allowpremierejoin){
            this.allowpremierejoin = allowpremierejoin;
            return this;
        }

        public Builder allowtrickplay(int trickplay){
            this.allowtrickplay = trickplay;
            return this;
        }

        public Builder autoHotSpotPosition(String autoHotSpotPosition){
            this.autoHotSpotPosition = autoHotSpotPosition;
            return this;
        }

        public Builder hotspotbgcolor(String hotspotbgcolor){
            this.hotspotbgcolor = hotspotbgcolor;
            return this;
        }

        public Builder hotspotfontcolor(String hotspotfontcolor){
            this.hotspotfontcolor = hotspotfontcolor;
            return this;
        }

        public Builder respectAutoPlayDataSaver(int autoPlayDataSaver){
            this.respectAutoPlayDataSaver = autoPlayDataSaver;
            return this;
        }

        public Builder respectForKids(int respectForKids){
            this.respectForKids = respectForKids;
            return this;
        }


        public Builder allowAutoResume(int allowAutoResume){
            this.allowAutoResume = allowAutoResume;
            return this;
        }

        public Builder usePortraitFill(int usePortraitFill) {
            this.usePortraitFill = usePortraitFill;
            return this;
        }

        public Builder allowVisualSeek(int allowVisualSeek) {
            this.allowVisualSeek = allowVisualSeek;
            return this;
        }

        /**
         * Besides storing the ID for build(), this writes it into the process-wide
         * GlobalPlayerSettings singleton at call time. The global changes even if build() is never
         * called. When several builders call this, the last call wins there, whichever DomainData
         * ends up in use.
         */
        public Builder chromecastID(String chromecastID){
            this.chromecastID = chromecastID;
            // Passing null here also clears the global value. A later DomainData.setChromecastID()
            // call does not touch the singleton, so the two can drift apart after construction.
            GlobalPlayerSettings.getInstance().chromecastId = chromecastID;
            return this;
        }
        public Builder restrictToAppIDs(String restrictToAppIDs){
            this.restrictToAppIDs = restrictToAppIDs;
            return this;
        }

        public Builder uilistitembgcolor(String uilistitembgcolor){
            this.uilistitembgcolor = uilistitembgcolor;
            return this;
        }

        public Builder uilistitemfontcolor(String uilistitemfontcolor){
            this.uilistitemfontcolor = uilistitemfontcolor;
            return this;
        }

        public Builder uibuttonfontcolor(String uibuttonfontcolor){
            this.uibuttonfontcolor = uibuttonfontcolor;
            return this;
        }

        public Builder uibuttonbgcolor(String uibuttonbgcolor){
            this.uibuttonbgcolor = uibuttonbgcolor;
            return this;
        }

        public Builder uishadowcolor(String uishadowcolor){
            this.uishadowcolor = uishadowcolor;
            return this;
        }

        public Builder captionbgcolor(String captionbgcolor){
            this.captionbgcolor = captionbgcolor;
            return this;
        }

        public Builder backgroundColor(String backgroundColor){
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder allowSystemCaptionStyle(int allowSystemCaptionStyle){
            this.allowSystemCaptionStyle = allowSystemCaptionStyle;
            return this;
        }

        public Builder audioBackgroundColor(String audioBackgroundColor){
            this.audioBackgroundColor = audioBackgroundColor;
            return this;
        }

        public Builder audioUiIconColor(String audioUiIconColor){
            this.audioUiIconColor = audioUiIconColor;
            return this;
        }

        public Builder audioFontColor(String audioFontColor){
            this.audioFontColor = audioFontColor;
            return this;
        }

        public Builder audioSubtitleFontColor(String audioSubtitleFontColor){
            this.audioSubtitleFontColor = audioSubtitleFontColor;
            return this;
        }

        public Builder captionfontcolor(String captionfontcolor){
            this.captionfontcolor = captionfontcolor;
            return this;
        }

        public Builder audioLayout(String audioLayout){
            this.audioLayout = audioLayout;
            return this;
        }

        /**
         * Each call returns a new DomainData and leaves the builder unchanged. String and enum
         * values are shared by reference, which is harmless because both types are immutable.
         */
        public DomainData build() {
            final DomainData data = new DomainData();

            // Each step writes one distinct field, so the order of these calls has no effect on
            // the result. A new option needs a builder field, a chained method and a line here;
            // otherwise its value never leaves the builder.
            setUialpha(data,uialpha);
            setUsethumbs(data,usethumbs);

            setUiiconcolor(data, uiiconcolor);
            setUicolor(data, uicolor);
            setUijpointcolor(data,uijpointcolor);
            setAdchannel(data,adchannel);
            setProgbarheight(data,progbarheight);
            setUiseekbgcolor(data,uiseekbgcolor);
            setAllowmobileoverlays(data,allowmobileoverlays);
            setTilestyle(data,tilestyle);
            setPlayersubtitlemode(data, playersubtitlemode);
            setAutoPlayMode(data, autoPlayMode);
            setMenuVisibilityMode(data, menuVisibilityMode);
            setExitPlayMode(data, exitPlayMode);
            setAutoPlayNext(data, autoPlayNext);
            setCstatus(data, cstatus);
            setPayPreviewSeconds(data, payPreviewSeconds);
            setActive(data, active);
            // The builder field already holds the converted boolean from allowSwipe(int), so the
            // static setter receives true or false, not the original int.
            setAllowSwipe(data,allowSwipe);
            setFontColor(data, fontColor);
            setSubtitleFontColor(data, subtitleFontColor);

            //update accent color
            setAccentColor(data, accentcolor);

            // Maps the builder's thumb_playerthumb onto the thumbPlayerThumbUrl field.
            setThumbPlayerThumbUrl(data, thumb_playerthumb);
            setExitPlayOption(data, exitPlayOption);

            setAutofillWithMethod(data, autofillWithMethod);
            setUseContainerMetadata(data,useContainerMetadata);
            setAdsEnableOverlay(data, ads_enableOverlay);
            setAllowcaptions(data, allowcaptions);

            setAllowpremieredownload(data,allowpremieredownload);
            setAllowpremierejoin(data,allowpremierejoin);

            setUseFavourites(data,useFavourites);
            setAllowTitle(data, allowTitle);
            setAllowRate(data, allowRate);
            setAllowReact(data, allowReact);
            setReactsOnlyUser(data, reactsonlyuser);
            setUseLikes(data, useLikes);
            setAllowScenes(data, allowScenes);
            setAllowScenesSeekbar(data,allowScenesSeekbar);
            setAllowScenesSeekingDescription(data,allowScenesSeekingDescription);

            setIconset(data,iconset);
            // The stored skin is kept on the instance even though getPlayerSkin() ignores it.
            setPlayerSkin(data, playerSkin);
            setAutoPlayImage(data, autoPlayImage);
            setImageScaleMode(data,imageScaleMode);
            setAutoPlayNextSeconds(data,autoPlayNextSeconds);
            setUseSessionStorage(data,useSessionStorage);
            setAdsEnabled(data,adsEnabled);
            setAllowSeekButtons(data,allowSeekButtons);
            setAllowtvseekbuttons(data,allowtvseekbuttons);

            // These public fields have no static setters, so build() assigns them directly.
            // Forgetting such a line would leave the field at its Java default.
            data.allowdescription = allowdescription;
            data.contentIDTemplate = contentIDTemplate;
            data.contentURITemplate = contentURITemplate;

            setUseOriginalForReport(data,useOriginalForReport);

            setExitdisplaypreload(data,exitdisplaypreload);
            setExitDisplayPreloadSkin(data,exitDisplayPreloadSkin);
            setInteractionsOnContainer(data,interactionsOnContainer);

            setAllowwatermark(data,allowwatermark);
            setWatermarkAlpha(data,watermark_alpha);
            setWatermarkDelay( data, watermark_delay);
            setWatermarkMargin( data, watermark_margin);
            setWatermarkScale( data, watermark_scale);
            setWatermarkPosition( data, watermark_position);
            setThumbWatermark(data, thumb_watermark);
            setThumbChromecastsecond(data,thumb_chromecastsecond);

            setAllowPiP(data, allowPiP);
            setPipOnAppBackground(data, pipOnAppBackground);

            setUicaptionstyle(data, uicaptionstyle);
            setTitlestyle(data, titlestyle);
            setFullscreenicon(data,fullscreenicon);
            setSeekicon(data,seekicon);

            // Direct writes for the remaining public fields, matching the getterless fields
            // declared after seekicon.
            data.useAudioCachingInSDK = useAudioCachingInSDK;
            data.localMediaAnonymousSupported = localMediaAnonymousSupported;
            data.localMediaSupported = localMediaSupported;
            data.streamingMix = streamingMix;

            setStartTitleDisplay(data,startTitleDisplay);
            setTotalTimeMode(data,totalTimeMode);

            setEnableSystemMediaApp(data,enableSystemMediaApp);
            setAbTestMode(data,abTestMode);
            setStartButtonWithArea(data,startButtonWithArea);

            setAllowtrickplay(data,allowtrickplay);
            setAutoHotSpotPosition(data,autoHotSpotPosition);
            setHotspotbgcolor(data,hotspotbgcolor);
            setHotspotfontcolor(data,hotspotfontcolor);
            // Assigned directly, so the int is kept as is. Only usePortraitFill() reduces it to a
            // boolean, when it is read.
            data.usePortraitFill = usePortraitFill;
            setRespectAutoPlayDataSaver(data,respectAutoPlayDataSaver);
            setRespectForKids(data,respectForKids);
            setAllowVisualSeek(data,allowVisualSeek);
            setAllowAutoResume(data,allowAutoResume);

            // Puts the builder's ID on this instance for hasChromecastApp() and
            // getChromecastApp(). The global copy was already written by the chained
            // chromecastID() call.
            setChromecastID(data,chromecastID);
            setRestrictToAppIDs(data, restrictToAppIDs);
            setUilistitembgcolor(data,uilistitembgcolor);
            setUilistitemfontcolor(data,uilistitemfontcolor);
            setUibuttonfontcolor(data,uibuttonfontcolor);
            setUibuttonbgcolor(data,uibuttonbgcolor);
            setUishadowcolor(data,uishadowcolor);
            setCaptionbgcolor(data,captionbgcolor);
            setBackgroundColor(data,backgroundColor);

            setAudioBackgroundColor(data,audioBackgroundColor);
            setAudioUiIconColor(data,audioUiIconColor);
            setAudioFontColor(data,audioFontColor);
            setAudioSubtitleFontColor(data,audioSubtitleFontColor);
            setCaptionfontcolor(data,captionfontcolor);
            setAllowSystemCaptionStyle(data,allowSystemCaptionStyle);
            setAudioLayout(data,audioLayout);

            // The returned object is not frozen: the public static setters and public fields can
            // still change it after this point.
            return data;
        }
    }


    /**
     * These public static setters fill the private fields during build(), and other code can use
     * them to change a built instance. Each writes one field and returns nothing. A null data
     * argument throws NullPointerException when the field is accessed.
     */
    public static void setUialpha(DomainData data, int uialpha) {
        data.uialpha = uialpha;
    }

    public static void setUsethumbs(DomainData data, int usethumbs) {
        data.usethumbs = usethumbs;
    }


    public static void setPlayersubtitlemode(DomainData data, String playersubtitlemode) {
        data.playersubtitlemode = playersubtitlemode;
    }

    public static void setCstatus(DomainData data, String cstatus) {
        data.cstatus = cstatus;
    }

    public static void setUiiconcolor(DomainData data, String uiiconcolor) {
        data.uiiconcolor = uiiconcolor;
    }

    public static void setUicolor(DomainData data, String uicolor) {
        data.uicolor = uicolor;
    }

    public static void setUijpointcolor(DomainData data, String uijpointcolor){
        data.uijpointcolor = uijpointcolor;
    }

    public static void setProgbarheight(DomainData data, String progbarheight) {
        data.progbarheight = progbarheight;
    }

    public static void setUiseekbgcolor(DomainData data, String uiseekbgcolor) {
        data.uiseekbgcolor = uiseekbgcolor;
    }

    /**
     * Stores the int given as allowMOO into allowmobileoverlays unchanged.
     */
    public static void setAllowmobileoverlays(DomainData data, int allowMOO){
        data.allowmobileoverlays = allowMOO;
    }

    public static void setTilestyle(DomainData data, String tilestyle)
    {
        data.tilestyle = tilestyle;
    }

    public static void setTitlestyle(DomainData data, String titlestyle)
    {
        data.titlestyle = titlestyle;
    }

    public static void setAutoPlayMode(DomainData data, AutoPlayMode autoPlayMode) {
        data.autoPlayMode = autoPlayMode;
    }

    public static void setMenuVisibilityMode(DomainData data, MenuVisibilityMode menuVisibilityMode) {
        data.menuVisibilityMode = menuVisibilityMode;
    }

    public static void setExitPlayMode(DomainData data, ExitPlayMode exitPlayMode) {
        data.exitPlayMode = exitPlayMode;
    }

    public static void setAutoPlayNext(DomainData data, AutoPlayNextMode autoPlayNext) {
        data.autoPlayNext = autoPlayNext;
    }

    public static void setActive(DomainData data, int active) {
        data.active = active;
    }

    public static void setPayPreviewSeconds(DomainData data, int payPreviewSeconds)
    {
        data.payPreviewSeconds = payPreviewSeconds;
    }

    /**
     * Takes a boolean, unlike Builder.allowSwipe(int). Code that holds an int flag must apply the
     * 1 check itself before calling this.
     */
    public static void setAllowSwipe(DomainData data, boolean allowswipe)
    {
        data.allowSwipe = allowswipe;
    }

    /**
     * Writes useFavourites, which the instance method useFavourites() returns as it stands.
     */
    public static void setUseFavourites(DomainData data, boolean favourites)
    {
        data.useFavourites = favourites;
    }

    public static void setAllowTitle(DomainData data, int title)
    {
        data.allowTitle = title;
    }

    public static void setAllowRate(DomainData data, boolean allowRate)
    {
        data.allowRate = allowRate;
    }

    public static void setAllowReact(DomainData data, boolean allowReact)
    {
        data.allowReact = allowReact;
    }

    public static void setReactsOnlyUser(DomainData data, boolean reactsonlyuser)
    {
        data.reactsOnlyUser = reactsonlyuser;
    }

    public static void setUseLikes(DomainData data, boolean useLikes)
    {
        data.useLikes = useLikes;
    }

    public static void setAllowScenes(DomainData data, boolean allowScenes)
    {
        data.allowScenes = allowScenes;
    }

    public static void setAllowScenesSeekbar(DomainData data, boolean allowScenesSeekbar)
    {
        data.allowScenesSeekbar = allowScenesSeekbar;
    }
    public static void setAllowScenesSeekingDescription(DomainData data, boolean allowScenesSeekingDescription)
    {
        data.allowScenesSeekingDescription = allowScenesSeekingDescription;
    }

    public static void setIconset(DomainData data, String iconset)
    {
        data.iconset = iconset;
    }

    /**
     * Changes only the stored field; getPlayerSkin() keeps returning its fixed value afterwards.
     */
    public static void setPlayerSkin(DomainData data, String playerSkin){
        data.playerSkin = playerSkin;
    }

    public static void setAutoPlayImage(DomainData data, int autoPlayImage){
        data.autoPlayImage = autoPlayImage;
    }

    public static void setImageScaleMode(DomainData data, String imageScaleMode){
        data.imageScaleMode = imageScaleMode;
    }

    public static void setUicaptionstyle(DomainData data, String uicaptionstyle){
        data.uicaptionstyle = uicaptionstyle;
    }

    public static void setAutoPlayNextSeconds(DomainData data, int autoPlayNextSeconds){
        data.autoPlayNextSeconds = autoPlayNextSeconds;
    }

    public static void setUseSessionStorage(DomainData data, boolean useSessionStorage){
        data.useSessionStorage = useSessionStorage;
    }

    public static void setAdsEnabled(DomainData data, boolean adsEnabled)
    {
        data.adsEnabled = adsEnabled;
    }

    public static void setAllowSeekButtons(DomainData data, int allowSeekButtons) {
        data.allowSeekButtons = allowSeekButtons;
    }

    public static void setAllowtvseekbuttons(DomainData data, int allowSeekButtons) {
        data.allowtvseekbuttons = allowSeekButtons;
    }

    public static void setFontColor(DomainData data, String fontColor) {
        data.fontColor = fontColor;
    }

    public static void setAdchannel(DomainData data, String adchannel) {
        data.adchannel = adchannel;
    }

    public static void setSubtitleFontColor(DomainData data, String subtitleFontColor) {
        data.subtitleFontColor = subtitleFontColor;
    }

    public static void setExitdisplaypreload(DomainData data, int exitdisplaypreload) {
        data.exitdisplaypreload = exitdisplaypreload;
    }

    public static void setExitDisplayPreloadSkin(DomainData data, ExitDisplayPreloadSkin exitDisplayPreloadSkin) {
        data.exitDisplayPreloadSkin = exitDisplayPreloadSkin;
    }

    public static void setExitPlayOption(DomainData data, String exitPlayOption) {
        data.exitPlayOption = exitPlayOption;
    }

    public static void setUseOriginalForReport(DomainData data, int useOriginalForReport) {
        data.useOriginalForReport = useOriginalForReport;
    }

    public static void setInteractionsOnContainer(DomainData data, int interactionsOnContainer) {
        data.interactionsOnContainer = interactionsOnContainer;
    }

    public static void setAllowwatermark(DomainData data, int allowwatermark) {
        data.allowwatermark = allowwatermark;
    }

    /**
     * Stores alpha without clamping, so the caller is responsible for passing a value in the range
     * the watermark code uses.
     */
    public static void setWatermarkAlpha(DomainData data, int watermark_alpha) {
        data.watermark_alpha = watermark_alpha;
    }

    public static void setWatermarkDelay(DomainData data, int watermark_delay) {
        data.watermark_delay = watermark_delay;
    }

    public static void setWatermarkMargin(DomainData data, int watermark_margin) {
        data.watermark_margin = watermark_margin;
    }

    public static void setWatermarkScale(DomainData data, int watermark_scale) {
        data.watermark_scale = watermark_scale;
    }

    public static void setWatermarkPosition(DomainData data, String watermark_position) {
        data.watermark_position = watermark_position;
    }

    public static void setThumbWatermark(DomainData data, String thumb_watermark) {
        data.thumb_watermark = thumb_watermark;
    }

    public static void setFullscreenicon(DomainData data, String fullscreenicon) {

        data.fullscreenicon = fullscreenicon;

    }

    public static void setSeekicon(DomainData data, String seekicon) {
        data.seekicon = seekicon;

    }

    public static void setAutofillWithMethod(DomainData data, String autofillWithMethod){
        data.autofillWithMethod = autofillWithMethod;
    }

    /**
     * Stores the text under totalTimeMode exactly as passed; no parsing happens.
     */
    public static void setTotalTimeMode(DomainData data, String time){
        data.totalTimeMode = time;
    }

    public static void setAllowPiP(DomainData data, int allow) {
        data.allowPiP = allow;
    }

    public static void setAllowVisualSeek(DomainData data, int allow) {
        data.allowVisualSeek = allow;
    }

    /**
     * Writes ads_enableOverlay, whose getter is getAds_enableOverlay(); the setter's name alone
     * does not show the link.
     */
    public static void setAdsEnableOverlay(DomainData data, int enable)
    {
        data.ads_enableOverlay = enable;
    }

    public static void setAllowcaptions(DomainData data, String allowcaptions) {
        data.allowcaptions = allowcaptions;
    }

    public static void setPipOnAppBackground(DomainData data, int pipOnAppBackground) {
        data.pipOnAppBackground = pipOnAppBackground;
    }

    /**
     * Receives the builder's accentcolor value during build(), or any later caller's value.
     */
    public static void setAccentColor(DomainData data, String accentColor) {
        data.accentColor = accentColor;
    }

    /**
     * Writes the field read by getThumbPlayerThumbUrl() just below; the builder side calls it
     * thumb_playerthumb.
     */
    public static void setThumbPlayerThumbUrl(DomainData data, String thumb_playerthumb) {
        data.thumbPlayerThumbUrl = thumb_playerthumb;
    }

    public static void setEnableSystemMediaApp(DomainData data, String enableSystemMediaApp) {
        data.enableSystemMediaApp = enableSystemMediaApp;
    }

    /**
     * Replaces the comma-separated list that useContainerMetadata(String, String) searches. The
     * next lookup splits the new string, and a null makes every lookup return false.
     */
    public static void setUseContainerMetadata(DomainData data, String useContainerMetadata) {
        data.useContainerMetadata = useContainerMetadata;
    }

    public static void setStartTitleDisplay(DomainData data, int startTitleDisplay) {
        data.startTitleDisplay = startTitleDisplay;
    }

    public static void setThumbChromecastsecond(DomainData data, String thumb_chromecastsecond)
    {
        data.thumb_chromecastsecond = thumb_chromecastsecond;
    }

    /**
     * An instance getter placed among the static setters. It returns the value set from
     * Builder.thumb_playerthumb() or setThumbPlayerThumbUrl().
     */
    public String getThumbPlayerThumbUrl() {
        return thumbPlayerThumbUrl;
    }

    /**
     * Stores the argument as audioLayout whatever the parameter is called; getAudioLayout()
     * returns it unchanged.
     */
    public static void setAudioLayout(DomainData data, String hidemedia) {
        data.audioLayout = hidemedia;
    }

    public static void setAbTestMode(DomainData data, String abTestMode) {
        data.abTestMode = abTestMode;
    }

    public static void setStartButtonWithArea(DomainData data, int startButtonWithArea) {
        data.startButtonWithArea = startButtonWithArea;
    }


    /**
     * Stores the raw int; getAllowAutoResume() passes it on with no conversion.
     */
    public static void setAllowAutoResume(DomainData data, int allowAutoResume) {
        data.allowAutoResume = allowAutoResume;
    }

    public static void setAllowpremieredownload(DomainData data, int allowpremieredownload
    ) {
        data.allowpremieredownload = allowpremieredownload;
    }
    public static void setAllowpremierejoin(DomainData data, int allowpremierejoin) {
        data.allowpremierejoin = allowpremierejoin;
    }
    public static void setAllowtrickplay(DomainData data, int allowtrickplay) {
        data.allowtrickplay = allowtrickplay;
    }
    public static void setAutoHotSpotPosition(DomainData data, String autoHotSpotPosition) {
        data.autoHotSpotPosition = autoHotSpotPosition;
    }
    public static void setHotspotbgcolor(DomainData data, String hotspotbgcolor) {
        data.hotspotbgcolor = hotspotbgcolor;
    }
    public static void setHotspotfontcolor(DomainData data, String hotspotfontcolor) {
        data.hotspotfontcolor = hotspotfontcolor;
    }

    /**
     * The parameter name differs from the field, but the int is stored unchanged in
     * respectAutoPlayDataSaver.
     */
    public static void setRespectAutoPlayDataSaver(DomainData data, int autoPlayDataSaver) {
        data.respectAutoPlayDataSaver = autoPlayDataSaver;
    }

    public static void setRespectForKids(DomainData data, int respectForKids) {
        data.respectForKids = respectForKids;
    }

    /**
     * Changes only this instance. Unlike Builder.chromecastID(), it leaves GlobalPlayerSettings
     * alone, so after this call the global may still hold the earlier ID. hasChromecastApp() reads
     * the value set here.
     */
    public static void setChromecastID(DomainData data, String chromecastID) {
        data.chromecastID = chromecastID;
    }

    /**
     * Replaces the raw string that getRestrictToAppIDs() returns; no parsing takes place.
     */
    public static void setRestrictToAppIDs(DomainData data, String restrictToAppIDs) {
        data.restrictToAppIDs = restrictToAppIDs;
    }

    public static void setUilistitembgcolor(DomainData data, String uilistitembgcolor) {
        data.uilistitembgcolor = uilistitembgcolor;
    }
    public static void setUilistitemfontcolor(DomainData data, String uilistitemfontcolor) {
        data.uilistitemfontcolor = uilistitemfontcolor;
    }
    public static void setUibuttonfontcolor(DomainData data, String uibuttonfontcolor) {
        data.uibuttonfontcolor = uibuttonfontcolor;
    }
    public static void setUibuttonbgcolor(DomainData data, String uibuttonbgcolor) {
        data.uibuttonbgcolor = uibuttonbgcolor;
    }
    public static void setUishadowcolor(DomainData data, String uishadowcolor) {
        data.uishadowcolor = uishadowcolor;
    }
    public static void setCaptionbgcolor(DomainData data, String captionbgcolor) {
        data.captionbgcolor = captionbgcolor;
    }
    /**
     * Sets the general background colour. It does not touch audioBackgroundColor, which has its
     * own setter below.
     */
    public static void setBackgroundColor(DomainData data, String backgroundColor) {
        data.backgroundColor = backgroundColor;
    }

    public static void setAudioBackgroundColor(DomainData data, String audioBackgroundColor) {
        data.audioBackgroundColor = audioBackgroundColor;
    }

    public static void setAudioUiIconColor(DomainData data, String audioUiIconColor) {
        data.audioUiIconColor = audioUiIconColor;
    }

    public static void setAudioFontColor(DomainData data, String audioFontColor) {
        data.audioFontColor = audioFontColor;
    }

    /**
     * Sets only the audio subtitle colour. The general subtitleFontColor stays as it was, so the
     * two can differ.
     */
    public static void setAudioSubtitleFontColor(DomainData data, String audioSubtitleFontColor) {
        data.audioSubtitleFontColor = audioSubtitleFontColor;
    }

    public static void setCaptionfontcolor(DomainData data, String captionfontcolor) {
        data.captionfontcolor = captionfontcolor;
    }

    /**
     * Stores the int returned by getAllowSystemCaptionStyle(). It is independent of captionbgcolor
     * and captionfontcolor, which keep their own values whatever this holds.
     */
    public static void setAllowSystemCaptionStyle(DomainData data, int allowSystemCaptionStyle) {
        data.allowSystemCaptionStyle = allowSystemCaptionStyle;
    }

}
