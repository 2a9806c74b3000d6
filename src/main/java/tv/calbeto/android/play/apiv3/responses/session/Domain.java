/*
 * Maps the domain block of the session init answer onto public fields that Gson fills by
 * reflection. Each field is bound to one JSON key by its @SerializedName value, so renaming a
 * field leaves parsing unchanged, while editing an annotation value stops that key from arriving.
 * Nothing here converts or checks a value. A key missing from the answer leaves its field at the
 * Java default, 0 for the int fields and null for the String fields, so a reader cannot tell an
 * absent int setting from one sent as 0.
 */
package tv.calbeto.android.play.apiv3.responses.session;

import com.google.gson.annotations.SerializedName;

/**
 * The domain settings of the session init answer, as the API sends them (flags as 0/1). DomainDataBuilder
 * turns them into the DomainData the player reads.
 */
public class Domain {
    /**
     * abTestMode and every other String field keep the text exactly as sent. Nothing here turns it
     * into an enum, number or colour, so that work and its error handling belong to whoever reads
     * the field.
     */
    @SerializedName("abTestMode")
    public String abTestMode;
    /**
     * Colour fields such as accentcolor are plain strings with no format check here. A value with
     * a leading '#', one without it and a malformed one all load the same way, and a bad one can
     * only fail where it is parsed.
     */
    @SerializedName("accentcolor")
    public String accentcolor;
    /**
     * active is the first of the int fields. If the answer holds a value Gson cannot read as an
     * int for any of them, Gson throws and the whole answer fails to load, not just this field.
     */
    @SerializedName("active")
    public int active;
    /**
     * cstatus and cStatus further down are two separate keys. Gson matches serialized names with
     * case, so each field gets only its own key, and the other stays null when the answer sends
     * just one spelling.
     */
    @SerializedName("cstatus")
    public String cstatus;
    @SerializedName("adchannel")
    public String adchannel;
    /**
     * allowcaptions is a String, while every other allow* setting here is an int. Its value is
     * therefore not read as a number, and a reader has to compare the text it holds.
     */
    @SerializedName("allowcaptions")
    public String allowcaptions;
    @SerializedName("allowdescription")
    public int allowdescription;
    @SerializedName("fontcolor")
    public String fontcolor;
    @SerializedName("subtitlefontcolor")
    public String subtitlefontcolor;
    /**
     * progbarheight is text rather than a number, so converting it to a size, and handling empty
     * or non-numeric text, happens outside this class.
     */
    @SerializedName("progbarheight")
    public String progbarheight;
    @SerializedName("uiseekbgcolor")
    public String uiseekbgcolor;
    @SerializedName("uialpha")
    public int uialpha;
    @SerializedName("uiiconcolor")
    public String uiiconcolor;
    @SerializedName("uicolor")
    public String uicolor;
    @SerializedName("uijpointcolor")
    public String uijpointcolor;
    @SerializedName("tilestyle")
    public String tilestyle;
    @SerializedName("playersubtitlemode")
    public String playersubtitlemode;
    @SerializedName("autofillWithMethod")
    public String autofillWithMethod;
    @SerializedName("autoplay")
    public int autoplay;
    @SerializedName("allowmenu")
    public int allowmenu;
    @SerializedName("exitPlayMode")
    public int exitPlayMode;
    /**
     * payPreviewSeconds and autoPlayNextSeconds are counts rather than 0/1 flags, so a 0 here may
     * be an explicit zero or a missing key.
     */
    @SerializedName("payPreviewSeconds")
    public int payPreviewSeconds;
    @SerializedName("autoPlayNext")
    public int autoPlayNext;
    @SerializedName("titlestyle")
    public String titlestyle;
    @SerializedName("thumb_playerthumb")
    public String thumb_playerthumb;
    @SerializedName("exitPlayOption")
    public String exitPlayOption;
    @SerializedName("useContainerMetadata")
    public String useContainerMetadata;
    @SerializedName("allowSwipe")
    public int allowSwipe;
    @SerializedName("usefavourites")
    public int usefavourites;
    @SerializedName("allowtitle")
    public int allowtitle;
    @SerializedName("allowrate")
    public int allowrate;
    @SerializedName("allowreact")
    public int allowreact;
    @SerializedName("reactsonlyuser")
    public int reactsonlyuser;
    @SerializedName("uselikes")
    public int uselikes;
    @SerializedName("allowscenes")
    public int allowscenes;
    @SerializedName("playerSkin")
    public String playerSkin;
    @SerializedName("autoplayimage")
    public int autoplayimage;
    @SerializedName("imageScaleMode")
    public String imageScaleMode;
    @SerializedName("autoPlayNextSeconds")
    public int autoPlayNextSeconds;
    @SerializedName("useSessionStorage")
    public int useSessionStorage;
    @SerializedName("adsEnabled")
    public int adsEnabled;
    @SerializedName("ads_enableOverlay")
    public int ads_enableOverlay;
    @SerializedName("allowseekbuttons")
    public int allowseekbuttons;
    @SerializedName("allowtvseekbuttons")
    public int allowtvseekbuttons;
    @SerializedName("allowmobileoverlays")
    public int allowmobileoverlays;
    @SerializedName("useOriginalForReport")
    public int useOriginalForReport;
    @SerializedName("exitdisplaypreload")
    public int exitdisplaypreload;
    @SerializedName("exitDisplayPreloadSkin")
    public String exitDisplayPreloadSkin;
    @SerializedName("usethumbs")
    public int usethumbs;
    @SerializedName("allowwatermark")
    public int allowwatermark;
    /**
     * The four numeric watermark_* settings are ints that default to 0 when absent.
     * watermark_position and thumb_watermark are strings that stay null when absent.
     */
    @SerializedName("watermark_alpha")
    public int watermark_alpha;
    @SerializedName("watermark_delay")
    public int watermark_delay;
    @SerializedName("watermark_margin")
    public int watermark_margin;
    @SerializedName("watermark_scale")
    public int watermark_scale;
    @SerializedName("watermark_position")
    public String watermark_position;
    @SerializedName("thumb_watermark")
    public String thumb_watermark;
    @SerializedName("allowPiP")
    public int allowPiP;
    @SerializedName("pipOnAppBackground")
    public int pipOnAppBackground;
    @SerializedName("interactionsOnContainer")
    public int interactionsOnContainer;
    @SerializedName("uicaptionstyle")
    public String uicaptionstyle;
    @SerializedName("fullSreenIcon")
    public String fullSreenIcon;
    @SerializedName("seekIcon")
    public String seekIcon;
    @SerializedName("useAudioCachingInSDK")
    public int useAudioCachingInSDK;
    @SerializedName("localMediaAnonymousSupported")
    public int localMediaAnonymousSupported;
    @SerializedName("localMediaSupported")
    public int localMediaSupported;
    @SerializedName("streamingMix")
    public int streamingMix;
    @SerializedName("iconSet")
    public String iconSet;
    @SerializedName("startTitleDisplay")
    public int startTitleDisplay;
    /**
     * contentIDTemplate and contentURITemplate are stored as raw strings; no placeholder
     * substitution happens in this class.
     */
    @SerializedName("contentIDTemplate")
    public String contentIDTemplate;
    @SerializedName("contentURITemplate")
    public String contentURITemplate;
    @SerializedName("allowScenesSeekingDescription")
    public int allowScenesSeekingDescription;
    @SerializedName("allowScenesSeekbar")
    public int allowScenesSeekbar;
    @SerializedName("enableSystemMediaApp")
    public String enableSystemMediaApp;
    @SerializedName("totalTimeMode")
    public String totalTimeMode;
    @SerializedName("startButtonWithArea")
    public int startButtonWithArea;
    @SerializedName("allowpremieredownload")
    public int allowpremieredownload;
    @SerializedName("allowpremierejoin")
    public int allowpremierejoin;
    @SerializedName("allowtrickplay")
    public int allowtrickplay;
    @SerializedName("autoHotSpotPosition")
    public String autoHotSpotPosition;
    @SerializedName("hotspotbgcolor")
    public String hotspotbgcolor;
    @SerializedName("hotspotfontcolor")
    public String hotspotfontcolor;
    @SerializedName("respectAutoPlayDataSaver")
    public int respectAutoPlayDataSaver;
    @SerializedName("respectForKids")
    public int respectForKids;
    @SerializedName("allowAutoResume")
    public int allowAutoResume;
    @SerializedName("usePortraitFill")
    public int usePortraitFill;
    @SerializedName("allowVisualSeek")
    public int allowVisualSeek;
    @SerializedName("chromecastID")
    public String chromecastID;
    /**
     * restrictToAppIDs is a single String, not a list, so splitting it into separate IDs is left
     * to its reader.
     */
    @SerializedName("restrictToAppIDs")
    public String restrictToAppIDs;
    @SerializedName("uilistitembgcolor")
    public String uilistitembgcolor;
    @SerializedName("uilistitemfontcolor")
    public String uilistitemfontcolor;
    @SerializedName("uibuttonfontcolor")
    public String uibuttonfontcolor;
    @SerializedName("uibuttonbgcolor")
    public String uibuttonbgcolor;
    @SerializedName("uishadowcolor")
    public String uishadowcolor;
    @SerializedName("captionbgcolor")
    public String captionbgcolor;
    @SerializedName("backgroundColor")
    public String backgroundColor;
    @SerializedName("allowSystemCaptionStyle")
    public int allowSystemCaptionStyle;
    @SerializedName("audioBackgroundColor")
    public String audioBackgroundColor;
    @SerializedName("audioUiIconColor")
    public String audioUiIconColor;
    @SerializedName("audioFontColor")
    public String audioFontColor;
    @SerializedName("audioSubtitleFontColor")
    public String audioSubtitleFontColor;
    @SerializedName("captionfontcolor")
    public String captionfontcolor;
    @SerializedName("audioLayout")
    public String audioLayout;
    @SerializedName("streamingFilter")
    public String streamingFilter;
    @SerializedName("streamingFilterDataSaver")
    public String streamingFilterDataSaver;
    @SerializedName("allowHapticFeedback")
    public int allowHapticFeedback;
    @SerializedName("cStatus")
    public String cStatus;
    @SerializedName("useFormalSpeech")
    public int useFormalSpeech;
}
