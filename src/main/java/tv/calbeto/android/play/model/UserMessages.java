/*
 * Holds the texts a player shows to the user in one shared instance, which getInstance creates on
 * first use and setInstance can replace. Most texts are filled through setters and read back
 * exactly as stored. Many getters instead pass the stored text through checkAndSetStreamType,
 * which replaces the placeholders {streamtype_simple}, {streamtype_plural}, {streamtype_the} and
 * {streamtype_gen} with a word for the current kind of stream. That word comes from the play mode
 * in GlobalPlayerSettings, combined with the isEpisode, isPseudoLive, type and videoType state
 * kept here, and is then looked up in one of the pipe-separated streamtype strings. Substitution
 * happens each time a text is read, not when it is stored, so the state and streamtype setters
 * must have run before such texts are read.
 */
package tv.calbeto.android.play.model;

import android.text.TextUtils;

import java.util.HashMap;

import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.Utils;

/**
 * Getters fall into two groups. Some return the stored text as set, possibly null. Others resolve
 * placeholders on every call, so their result follows the play mode at that moment.
 */
public class UserMessages {

    /**
     * Log tag for the lookup messages that getLanguageTemplate and getToolTip write on each
     * request.
     */
    private final static String TAG = "UserMessages";

    /**
     * Compared with the type field: in audio mode this value selects the song word instead of the
     * audio word.
     */
    private final static String TYPE_MUSIC = "music";

    /**
     * Compared with videoType: in video mode this value selects the film word instead of the video
     * word.
     */
    private final static String VIDEO_TYPE_MOVIE = "movie";

    /**
     * Shared instance; it stays null until the first getInstance call or until setInstance stores
     * a value.
     */
    private static UserMessages instance;

    /**
     * Maps template names to texts for getLanguageTemplate. It may stay null, in which case every
     * lookup returns the requested name itself.
     */
    private HashMap<String, String> languageTemplates;
    /**
     * Tooltip texts keyed by name, read by getToolTip, which resolves placeholders only in
     * non-empty entries.
     */
    private HashMap<String, String> toolTipTexts;

    /**
     * When true, every placeholder resolves to the word episode whatever the play mode, because
     * checkStreamtypeForTextTemplate tests this flag before anything else.
     */
    private boolean isEpisode;
    /**
     * Only consulted in playlist mode, where it switches the stream word from playlist to live.
     */
    private boolean isPseudoLive;

    // TEXT TEMPLATE REPLACEMENT
    private final static String STREAMTYPE_LIVE = "live";
    /**
     * Abstract stream type names returned by checkStreamtypeForTextTemplate and used as switch
     * keys in getStreamTypeTextTemplate. The live, video, audio and playlist values equal the
     * names of the PlayMode constants of the same spelling, so playMode.name() results land in the
     * same cases.
     */
    private final static String STREAMTYPE_VIDEO = "video";
    private final static String STREAMTYPE_AUDIO = "audio";
    private final static String STREAMTYPE_SONG = "song";
    private final static String STREAMTYPE_FILM = "film";
    private final static String STREAMTYPE_EPISODE = "episode";
    private final static String STREAMTYPE_ALBUM = "album";
    private final static String STREAMTYPE_PLAYLIST = "playlist";
    private final static String STREAMTYPE_SERIES = "series";
    private final static String STREAMTYPE_STORY = "story";
    private final static String STREAMTYPE_SCENE = "scene";

    /**
     * Placeholders that may appear in any text passed through checkAndSetStreamType; each is
     * replaced by one form of the stream word.
     */
    private static final String STREAMTYPE_SIMPLE = "{streamtype_simple}";
    private static final String STREAMTYPE_PLURAL = "{streamtype_plural}";
    private static final String STREAMTYPE_THE = "{streamtype_the}";
    private static final String STREAMTYPE_GEN = "{streamtype_gen}";

    /**
     * Positions within a streamtype string split on '|'. For a value like a|b|c|d, index 0 gives
     * a, 1 gives b, 2 gives c and 3 gives d, used for the simple, plural, the and gen placeholders
     * respectively.
     */
    private static final int STREAMTYPE_SIMPLE_INDEX = 0;
    private static final int STREAMTYPE_PLURAL_INDEX = 1;
    private static final int STREAMTYPE_THE_INDEX = 2;
    private static final int STREAMTYPE_GEN_INDEX = 3;

    /**
     * Word forms per stream type, each expected as four '|'-separated parts in index order. A null
     * field, or one with too few parts, makes the lookup fall back to the abstract type name.
     */
    private String streamtypeLive;
    private String streamtypeVideo;
    private String streamtypeAudio;
    private String streamtypeSong;
    private String streamtypeFilm;
    private String streamtypeAlbum;
    private String streamtypePlaylist;
    private String streamtypeSeries;
    private String streamtypeStory;

    /**
     * Content type, compared against music in audio mode and against video or scene in rack mode.
     */
    private String type;
    /**
     * Only consulted in video mode, where the value movie selects the film word.
     */
    private String videoType;

    /**
     * withAudioDescription and isCasting are plain strings returned exactly as stored, never
     * resolved.
     */
    private String withAudioDescription;
    private String isCasting;

    /**
     * Both warning texts are stored raw and resolved through checkAndSetStreamType each time they
     * are read.
     */
    private String warningHeader;
    private String warningBody;

    // MESSAGES
    private String comingup;
    private String pauseHeader;
    private String pauseSlogan;
    private String endHeader;

    private String awards;
    private String awardsNominee;
    private String oneMomentMessage;
    private String applyAutoResume;
    private String errorOccured;

    private String timeMessage;
    private String fskMessage;
    private String geoMessage;
    private String communityMessage;
    private String domainMessage;
    private String deviceMessage;
    private String concurrentMessage;
    private String fraudMessage;
    private String payMessage;
    private String payPreviewHint;
    private String jsonMessage;
    private String notFoundMessage;
    private String offlineMessage;
    private String noPlaylistMessage;
    private String noValidStream;
    private String noMessage;
    private String cancelMessage;
    private String noLiveMessage;
    private String noDepositMessage;

    // ADS
    private String skipad;
    private String adpreslogan;
    private String adslogan;

    // PODCAST, SCENES
    private String podcastslogan;
    private String sceneslogan;

    private String exitimages;
    private String autoplayvideo;
    private String errorCast;
    private String contactingCast;

    // DOWNLOAD
    private String startdownload;
    private String startdownloadintro;
    private String downloadOpenfile;
    private String downloadCompleted;

    // OPTIONS
    private String optionSpeed;
    private String optionSubtitlesMessage;
    private String optionOpenfile;
    private String optionToggleAudio;
    private String optionToggleRack;

    private String option_downloadattachment;

    // FAVORITES
    private String fav0;
    private String fav1;

    // RATINGS
    private String rated;
    private String reacted;
    private String rateslogan;
    private String reactslogan;
    private String reactSad;
    private String reactAngry;
    private String reactHaha;
    private String reactUndo;
    private String reactLove;
    private String reactWow;

    // PREMIERES
    private String premiereHeader;
    private String premiereSlogan;
    private String premiereVagueSlogan;
    private String premiereFixedSlogan;
    private String premiereSubscribe;
    private String premiereUnsubscribe;
    private String premieredownload;

    /**
     * Returns adCast exactly as stored, without placeholder resolution.
     */
    public String getAdCast() {
        return adCast;
    }

    private String adCast;

    /**
     * transform string from template and set type relevant placeholders via readable/doable parameters
     */
    private String checkAndSetStreamType(String textTemplate) {

        // A null template stays null, so getters without a default text return null when nothing
        // was set.
        if (textTemplate == null) return null;
        String returnedText = textTemplate;
        // Empty text skips all replacement. Each placeholder is replaced everywhere it occurs,
        // because String.replace substitutes every match, and the play mode is read again for each
        // placeholder found.
        if (!TextUtils.isEmpty(returnedText)) {
            // check for aspects of type and set them properly
            // REPLACE SIMPLE
            if (returnedText.contains(STREAMTYPE_SIMPLE)) {

                // checkStreamtypeForTextTemplate picks the abstract name, then
                // getStreamTypeTextTemplate maps it to the form at index 0. The same two steps
                // repeat below with indexes 1, 2 and 3.
                returnedText = returnedText.replace(STREAMTYPE_SIMPLE, getStreamTypeTextTemplate(checkStreamtypeForTextTemplate(GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_SIMPLE_INDEX));

            }
            if (returnedText.contains(STREAMTYPE_PLURAL)) {

                returnedText = returnedText.replace(STREAMTYPE_PLURAL, getStreamTypeTextTemplate(checkStreamtypeForTextTemplate(GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_PLURAL_INDEX));

            }
            if (returnedText.contains(STREAMTYPE_THE)) {

                returnedText = returnedText.replace(STREAMTYPE_THE, getStreamTypeTextTemplate(checkStreamtypeForTextTemplate(GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_THE_INDEX));

            }
            if (returnedText.contains(STREAMTYPE_GEN)) {

                returnedText = returnedText.replace(STREAMTYPE_GEN, getStreamTypeTextTemplate(checkStreamtypeForTextTemplate(GlobalPlayerSettings.getInstance().playMode), STREAMTYPE_GEN_INDEX));

            }
        }
        // Capitalization depends on the original template starting with a placeholder, not on the
        // result. A template opening with {streamtype_the} therefore gets the first letter of its
        // resolved word raised, so the sentence still starts in upper case. The length check keeps
        // an empty template away from charAt.
        if (textTemplate.length() > 0 && textTemplate.charAt(0) == '{') {
            returnedText = firstCharacterToUpperCase(returnedText);
        }
        return returnedText;
    }

    /**
     * return Streamtype User String with the rules being defined for the current language abs streamtype Name
     */
    private String checkStreamtypeForTextTemplate(PlayMode playModeParam) {
        // The episode check comes first, so it applies even when the mode is null. A null play
        // mode otherwise yields the empty string, which getStreamTypeTextTemplate passes through
        // its default case, so the placeholders are replaced by nothing.
        if (isEpisode) return STREAMTYPE_EPISODE;
        if (playModeParam == null) return "";

        PlayMode playMode = playModeParam;

        // Cases that return give a specific word directly. Cases that break remap the mode and
        // return its name at the end: scene becomes video, set and collection become playlist, and
        // radio becomes live.
        switch (playMode) {
            // Example: audio mode with type music gives song; any other type, including null,
            // gives audio.
            case audio:
                if (TYPE_MUSIC.equals(type)) {
                    return STREAMTYPE_SONG;
                } else {
                    return playMode.name();
                }
            case video:
                if (VIDEO_TYPE_MOVIE.equals(videoType)) {
                    return STREAMTYPE_FILM;
                } else {
                    return playMode.name();
                }
            case audioalbum:
                return STREAMTYPE_ALBUM;
            case playlist:
                // Pseudo-live playlists are worded as live streams; other playlists keep the
                // playlist word.
                if (isPseudoLive) {
                    return STREAMTYPE_LIVE;
                }

                return playMode.name();
            case scene:
                playMode = PlayMode.video;
                break;
            // Rack mode ignores the play mode name. Type video or scene gives video, and anything
            // else, null included, gives live.
            case rack:
                if (STREAMTYPE_VIDEO.equals(type)) {
                    return STREAMTYPE_VIDEO;
                } else if (STREAMTYPE_SCENE.equals(type)) {
                    return STREAMTYPE_VIDEO;
                } else {
                    return STREAMTYPE_LIVE;
                }
            case set:
            case collection:
                playMode = PlayMode.playlist;
                break;
            case radio:
                playMode = PlayMode.live;
                break;
            // Other modes use their own constant name. That name matches a streamtype case only if
            // it equals one of the abstract names; otherwise the name itself ends up in the text.
            default:
                return playMode.name();
        }
        // Reached only by the remapping cases, so it returns the name of the replacement mode
        // rather than the original one.
        return playMode.name();
    }

    /**
     * return Streamtype String For Usage in Text Templates like StopScreen and co
     */
    private String getStreamTypeTextTemplate(String abstractifiedTypeName, int typeCase) {

        // Starts from the abstract name, so both the default case and any exception leave that
        // name as the result. Example: for video with streamtypeVideo holding a|b|c|d and typeCase
        // 1, the split gives four parts and b is returned.
        String returnName = abstractifiedTypeName;

        // String.split drops trailing empty parts. A value like a|b|| therefore has only two
        // parts, and asking for index 2 or 3 throws. The catch then keeps the abstract name, as it
        // does when a streamtype field is null.
        try {
            switch (returnName) {
                case STREAMTYPE_AUDIO:
                    returnName = streamtypeAudio.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_VIDEO:
                    returnName = streamtypeVideo.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_FILM:
                    returnName = streamtypeFilm.split("\\|")[typeCase];
                    break;
                // No word forms are stored for episode, so the abstract name is returned for every
                // index.
                case STREAMTYPE_EPISODE:
                    break;
                case STREAMTYPE_LIVE:
                    returnName = streamtypeLive.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_PLAYLIST:
                    returnName = streamtypePlaylist.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_ALBUM:
                    returnName = streamtypeAlbum.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_SONG:
                    returnName = streamtypeSong.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_SERIES:
                    returnName = streamtypeSeries.split("\\|")[typeCase];
                    break;
                case STREAMTYPE_STORY:
                    returnName = streamtypeStory.split("\\|")[typeCase];
                    break;

                default:
                    returnName = abstractifiedTypeName;
                    break;

            }
        } catch (Exception e) {
            // missing or incomplete streamtype text: keep the abstract type name
        }
        return returnName;
    }

    /**
     * Requires a non-empty string, since substring(0, 1) throws on an empty one. Only the first
     * character changes; the rest is kept as is.
     */
    private String firstCharacterToUpperCase(String first) {
        return first.substring(0, 1).toUpperCase() + first.substring(1);
    }

    /**
     * Creates the shared instance lazily on the first call. All texts start null, so getters
     * return null or their fallback words until the setters run.
     */
    public static UserMessages getInstance() {
        if (instance == null) {
            instance = new UserMessages();
        }
        return instance;
    }

    /**
     * Replaces the shared instance. Passing null makes the next getInstance call build a new,
     * empty one.
     */
    public static void setInstance(UserMessages userMessages) {
        instance = userMessages;
    }

    /**
     * Falls back to the requested name itself when the map is null or lacks the key, so callers
     * get a displayable string unless the map stores a null value. No placeholder substitution
     * happens here, unlike getToolTip. Every lookup is logged with its result.
     */
    public String getLanguageTemplate(String languageTemplateName) {
        String value = languageTemplateName;
        if (languageTemplates != null && languageTemplates.containsKey(languageTemplateName)) {
            value = languageTemplates.get(languageTemplateName);
        }
        Utils.log(TAG, "REQUESTING LANGUAGE NAME " + languageTemplateName + " - GOT " + value);
        return value;
    }

    /**
     * Returns the empty string, not the name, when no tooltip exists. Non-empty texts that are
     * found go through placeholder substitution, so the wording follows the play mode at the time
     * of the call.
     */
    public String getToolTip(String templateName) {
        String value = "";
        if (toolTipTexts != null && toolTipTexts.containsKey(templateName)) {
            value = toolTipTexts.get(templateName);
            if (value != null && !value.isEmpty()) {
                value = checkAndSetStreamType(value);
            }
        }
        Utils.log(TAG, "REQUESTING TOOLTIP " + templateName + " - GOT " + value);
        return value;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it affect later
     * getLanguageTemplate lookups.
     */
    public HashMap<String, String> getLanguageTemplates() {
        return languageTemplates;
    }

    /**
     * Stores the given map reference as is. Null is allowed and makes getLanguageTemplate echo
     * names back.
     */
    public void setLanguageTemplates(HashMap<String, String> languageTemplates) {
        this.languageTemplates = languageTemplates;
    }

    public void setToolTipTexts(HashMap<String, String> toolTipTexts) {
        this.toolTipTexts = toolTipTexts;
    }

    /**
     * Only placeholder resolution reads this flag, and it reads it on each getter call, so a
     * change affects every text read afterwards.
     */
    public void setIsEpisode(boolean isEpisode) {
        this.isEpisode = isEpisode;
    }

    public void setIsPseudoLive(boolean isPseudoLive) {
        this.isPseudoLive = isPseudoLive;
    }

    /**
     * Expected format is four '|'-separated forms in simple, plural, the, gen order; the other
     * streamtype setters take the same format.
     */
    public void setStreamtypeLive(String streamtypeLive) {
        this.streamtypeLive = streamtypeLive;
    }

    public void setStreamtypeVideo(String streamtypeVideo) {
        this.streamtypeVideo = streamtypeVideo;
    }

    public void setStreamtypeAudio(String streamtypeAudio) {
        this.streamtypeAudio = streamtypeAudio;
    }

    public void setStreamtypeSong(String streamtypeSong) {
        this.streamtypeSong = streamtypeSong;
    }

    public void setStreamtypeFilm(String streamtypeFilm) {
        this.streamtypeFilm = streamtypeFilm;
    }

    public void setStreamtypeAlbum(String streamtypeAlbum) {
        this.streamtypeAlbum = streamtypeAlbum;
    }

    public void setStreamtypePlaylist(String streamtypePlaylist) {
        this.streamtypePlaylist = streamtypePlaylist;
    }

    public void setStreamtypeSeries(String streamtypeSeries) {
        this.streamtypeSeries = streamtypeSeries;
    }

    public void setStreamtypeStory(String streamtypeStory) {
        this.streamtypeStory = streamtypeStory;
    }

    /**
     * Read in audio and rack mode when the stream word is chosen; null simply fails every
     * comparison.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getWithAudioDescription() {
        return withAudioDescription;
    }

    public void setWithAudioDescription(String withAudioDescription) {
        this.withAudioDescription = withAudioDescription;
    }

    /**
     * Resolved on each read; a null header stays null.
     */
    public String getWarningHeader() {
        return checkAndSetStreamType(warningHeader);
    }

    public void setWarningHeader(String warningHeader) {
        this.warningHeader = warningHeader;
    }

    public String getWarningBody() {
        return checkAndSetStreamType(warningBody);
    }

    public void setWarningBody(String warningBody) {
        this.warningBody = warningBody;
    }

    /**
     * Texts from here through getErrorOccured are returned exactly as stored, with any
     * placeholders left in place.
     */
    public String getComingUp() {
        return comingup;
    }

    public void setComingUp(String comingup) {
        this.comingup = comingup;
    }

    public String getPauseHeader() {
        return pauseHeader;
    }

    public void setPauseHeader(String pauseHeader) {
        this.pauseHeader = pauseHeader;
    }

    public String getPauseSlogan() {
        return pauseSlogan;
    }

    public void setPauseSlogan(String pauseSlogan) {
        this.pauseSlogan = pauseSlogan;
    }

    public String getEndHeader() {
        return endHeader;
    }

    public void setEndHeader(String endHeader) {
        this.endHeader = endHeader;
    }


    public String getAwards() {
        return awards;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public String getAwardsNominee() {
        return awardsNominee;
    }

    public void setAwardsNominee(String awardsNominee) {
        this.awardsNominee = awardsNominee;
    }

    public String getOneMomentMessage() {
        return oneMomentMessage;
    }

    public void setOneMomentMessage(String oneMomentMessage) {
        this.oneMomentMessage = oneMomentMessage;
    }


    public String getApplyAutoResume() {
        return applyAutoResume;
    }

    public void setApplyAutoResume(String applyAutoResume) {
        this.applyAutoResume = applyAutoResume;
    }

    public String getErrorOccured() {
        return errorOccured;
    }

    public void setErrorOccured(String errorOccured) {
        this.errorOccured = errorOccured;
    }

    /**
     * A null value falls back to the word community, which has no placeholder and no leading
     * brace, so it comes back unchanged. The fsk, geo, device, offline and noplaylist getters
     * follow the same pattern.
     */
    public String getCommunityMessage() {
        return checkAndSetStreamType(communityMessage == null ? "community" : communityMessage);
    }

    public void setCommunityMessage(String communityMessage) {
        this.communityMessage = communityMessage;
    }

    /**
     * This getter has no fallback, so an unset time message is returned as null; the same holds
     * for the other resolved messages without a default.
     */
    public String getTimeMessage() {
        return checkAndSetStreamType(timeMessage);
    }

    public void setTimeMessage(String timeMessage) {
        this.timeMessage = timeMessage;
    }

    public String getFskMessage() {
        return checkAndSetStreamType(fskMessage == null ? "fsk" : fskMessage);
    }

    public void setFskMessage(String fskMessage) {
        this.fskMessage = fskMessage;
    }

    public String getGeoMessage() {
        return checkAndSetStreamType(geoMessage == null ? "geo" : geoMessage);
    }

    public void setGeoMessage(String geoMessage) {
        this.geoMessage = geoMessage;
    }

    public String getDomainMessage() {
        return checkAndSetStreamType(domainMessage);
    }

    public void setDomainMessage(String domainMessage) {
        this.domainMessage = domainMessage;
    }

    public String getDeviceMessage() {
        return checkAndSetStreamType(deviceMessage == null ? "device" : deviceMessage);
    }

    public void setDeviceMessage(String deviceMessage) {
        this.deviceMessage = deviceMessage;
    }

    public String getConcurrentMessage() {
        return checkAndSetStreamType(concurrentMessage);
    }

    public void setConcurrentMessage(String concurrentMessage) {
        this.concurrentMessage = concurrentMessage;
    }

    public String getFraudMessage() {
        return checkAndSetStreamType(fraudMessage);
    }

    public void setFraudMessage(String fraudMessage) {
        this.fraudMessage = fraudMessage;
    }

    public String getPayMessage() {
        return checkAndSetStreamType(payMessage);
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getPayPreviewHint() {
        return checkAndSetStreamType(payPreviewHint);
    }

    public void setPayPreviewHint(String payPreviewHint) {
        this.payPreviewHint = payPreviewHint;
    }

    public String getJsonMessage() {
        return checkAndSetStreamType(jsonMessage);
    }

    public void setJsonMessage(String jsonMessage) {
        this.jsonMessage = jsonMessage;
    }

    public String getNotFoundMessage() {
        return checkAndSetStreamType(notFoundMessage);
    }

    public void setNotFoundMessage(String notFoundMessage) {
        this.notFoundMessage = notFoundMessage;
    }

    /**
     * Example: with offlineMessage unset, the result is offline. If it is set to a text beginning
     * with {streamtype_simple} in audio mode with type music, that placeholder becomes part 0 of
     * streamtypeSong and its first letter is raised.
     */
    public String getOfflineMessage() {
        return checkAndSetStreamType(offlineMessage == null ? "offline" : offlineMessage);
    }

    public void setOfflineMessage(String offlineMessage) {
        this.offlineMessage = offlineMessage;
    }

    public String getNoPlaylistMessage() {
        return checkAndSetStreamType(noPlaylistMessage == null ? "noplaylist" : noPlaylistMessage);
    }

    public void setNoPlaylistMessage(String noPlaylistMessage) {
        this.noPlaylistMessage = noPlaylistMessage;
    }

    public String getNoValidStream() {
        return checkAndSetStreamType(noValidStream);
    }

    public void setNoValidStream(String noValidStream) {
        this.noValidStream = noValidStream;
    }

    public String getNoMessage() {
        return checkAndSetStreamType(noMessage);
    }

    public void setNoMessage(String noMessage) {
        this.noMessage = noMessage;
    }

    public String getCancelMessage() {
        return checkAndSetStreamType(cancelMessage);
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public String getNoLiveMessage() {
        return checkAndSetStreamType(noLiveMessage);
    }

    public void setNoLiveMessage(String noLiveMessage) {
        this.noLiveMessage = noLiveMessage;
    }

    public String getNoDepositMessage() {
        return checkAndSetStreamType(noDepositMessage);
    }

    public void setNoDepositMessage(String noDepositMessage) {
        this.noDepositMessage = noDepositMessage;
    }

    /**
     * Exit image and autoplay texts are resolved the same way as the messages above.
     */
    public String getExitImages() {
        return checkAndSetStreamType(exitimages);
    }

    public void setExitImages(String exitimages) {
        this.exitimages = exitimages;
    }

    public String getAutoPlayVideo() {
        return checkAndSetStreamType(autoplayvideo);
    }

    public void setAutoPlayVideo(String autoplayvideo) {
        this.autoplayvideo = autoplayvideo;
    }

    /**
     * The cast and download texts that follow are returned raw.
     */
    public String getErrorCast() {
        return errorCast;
    }

    public void setErrorCast(String errorCast) {
        this.errorCast = errorCast;
    }

    public String getContactingCast() {
        return contactingCast;
    }

    public void setContactingCast(String contactingCast) {
        this.contactingCast = contactingCast;
    }

    public String getStartDownload() {
        return startdownload;
    }

    /**
     * The premiere download text is kept raw like the other download texts; its setter sits
     * between the start download accessors.
     */
    public String getPremiereDownload() {
        return premieredownload;
    }

    public void setPremiereDownload(String premieredownload) {
        this.premieredownload = premieredownload;
    }

    public void setStartDownload(String startdownload) {
        this.startdownload = startdownload;
    }

    /**
     * This getter and its setter use the name DownloadIntro for the startdownloadintro field.
     */
    public String getDownloadIntro() {
        return startdownloadintro;
    }

    public void setDownloadIntro(String startdownloadintro) {
        this.startdownloadintro = startdownloadintro;
    }

    public String getOptionOpenfile() {
        return optionOpenfile;
    }

    public void setOptionOpenfile(String optionOpenfile) {
        this.optionOpenfile = optionOpenfile;
    }

    public String getDownloadOpenfile() {
        return downloadOpenfile;
    }

    public void setDownloadOpenfile(String downloadOpenfile) {
        this.downloadOpenfile = downloadOpenfile;
    }

    /**
     * The speed and subtitles option texts are resolved, while the open-file, audio toggle and
     * rack toggle options are returned raw.
     */
    public String getOptionSpeed() {
        return checkAndSetStreamType(optionSpeed);
    }

    public void setOptionSpeed(String optionSpeed) {
        this.optionSpeed = optionSpeed;
    }

    public String getOptionSubtitlesMessage() {
        return checkAndSetStreamType(optionSubtitlesMessage);
    }

    public void setOptionSubtitlesMessage(String optionSubtitlesMessage) {
        this.optionSubtitlesMessage = optionSubtitlesMessage;
    }

    public String getOptionToggleAudio() {
        return optionToggleAudio;
    }

    public void setOptionToggleAudio(String optionToggleAudio) {
        this.optionToggleAudio = optionToggleAudio;
    }

    public String getOptionToggleRack() {
        return optionToggleRack;
    }

    public void setOptionToggleRack(String optionToggleRack) {
        this.optionToggleRack = optionToggleRack;
    }

    /**
     * Reads the option_downloadattachment field; the accessor name differs from the field name.
     */
    public String getDownloadAttachment() {
        return option_downloadattachment;
    }

    public void setDownloadAttachment(String option_downloadattachment) {
        this.option_downloadattachment = option_downloadattachment;
    }

    public String getDownloadCompleted() {
        return downloadCompleted;
    }

    public void setDownloadCompleted(String downloadCompleted) {
        this.downloadCompleted = downloadCompleted;
    }

    /**
     * The ad, podcast and scene slogans all resolve placeholders on read, so they name the current
     * stream kind.
     */
    public String getAdpreslogan() {
        return checkAndSetStreamType(adpreslogan);
    }

    public void setAdpreslogan(String adpreslogan) {
        this.adpreslogan = adpreslogan;
    }

    public String getAdSlogan() {
        return checkAndSetStreamType(adslogan);
    }

    public void setAdSlogan(String adslogan) {
        this.adslogan = adslogan;
    }

    public String getSkipAd() {
        return checkAndSetStreamType(skipad);
    }

    public void setSkipAd(String skipad) {
        this.skipad = skipad;
    }

    public String getPodcastslogan() {
        return checkAndSetStreamType(podcastslogan);
    }

    public void setPodcastslogan(String podcastslogan) {
        this.podcastslogan = podcastslogan;
    }

    public String getSceneslogan() {
        return checkAndSetStreamType(sceneslogan);
    }

    public void setSceneslogan(String sceneslogan) {
        this.sceneslogan = sceneslogan;
    }

    public String getRateSlogan() {
        return checkAndSetStreamType(rateslogan);
    }

    public void setRateSlogan(String rateslogan) {
        this.rateslogan = rateslogan;
    }

    public String getReactSlogan() {
        return checkAndSetStreamType(reactslogan);
    }

    public void setReactSlogan(String reactslogan) {
        this.reactslogan = reactslogan;
    }

    public String getRated() {
        return checkAndSetStreamType(rated);
    }

    public void setRated(String rated) {
        this.rated = rated;
    }

    public String getReacted() {
        return checkAndSetStreamType(reacted);
    }

    public void setReacted(String reacted) {
        this.reacted = reacted;
    }

    /**
     * The reaction labels from here to getReactWow are returned raw, whereas the rated and reacted
     * texts above are resolved.
     */
    public String getReactSad() {
        return reactSad;
    }

    public void setReactSad(String reactSad) {
        this.reactSad = reactSad;
    }

    public String getReactAngry() {
        return reactAngry;
    }

    public void setReactAngry(String reactAngry) {
        this.reactAngry = reactAngry;
    }

    public String getReactHaha() {
        return reactHaha;
    }

    public void setReactHaha(String reactHaha) {
        this.reactHaha = reactHaha;
    }

    public String getReactUndo() {
        return reactUndo;
    }

    public void setReactUndo(String reactUndo) {
        this.reactUndo = reactUndo;
    }

    public String getReactLove() {
        return reactLove;
    }

    public void setReactLove(String reactLove) {
        this.reactLove = reactLove;
    }

    public String getReactWow() {
        return reactWow;
    }

    public void setReactWow(String reactWow) {
        this.reactWow = reactWow;
    }

    /**
     * The fav0 and fav1 texts both resolve placeholders on every read.
     */
    public String getFav0() {
        return checkAndSetStreamType(fav0);
    }

    public void setFav0(String fav0) {
        this.fav0 = fav0;
    }

    public String getFav1() {
        return checkAndSetStreamType(fav1);
    }

    public void setFav1(String fav1) {
        this.fav1 = fav1;
    }

    /**
     * Among the premiere texts, only the slogan and the fixed slogan are resolved. The header,
     * vague slogan, subscribe and unsubscribe texts are returned raw.
     */
    public String getPremiereHeader() {
        return premiereHeader;
    }

    public void setPremiereHeader(String premiereHeader) {
        this.premiereHeader = premiereHeader;
    }

    public String getPremiereSlogan() {
        return checkAndSetStreamType(premiereSlogan);
    }

    public void setPremiereSlogan(String premiereSlogan) {
        this.premiereSlogan = premiereSlogan;
    }

    public String getPremiereVagueSlogan() {
        return premiereVagueSlogan;
    }

    public void setPremiereVagueSlogan(String premiereVagueSlogan) {
        this.premiereVagueSlogan = premiereVagueSlogan;
    }

    public String getPremiereFixedSlogan() {
        return checkAndSetStreamType(premiereFixedSlogan);
    }

    public void setPremiereFixedSlogan(String premiereFixedSlogan) {
        this.premiereFixedSlogan = premiereFixedSlogan;
    }

    public String getPremiereSubscribe() {
        return premiereSubscribe;
    }

    public void setPremiereSubscribe(String premiereSubscribe) {
        this.premiereSubscribe = premiereSubscribe;
    }

    public String getPremiereUnsubscribe() {
        return premiereUnsubscribe;
    }

    public void setPremiereUnsubscribe(String premiereUnsubscribe) {
        this.premiereUnsubscribe = premiereUnsubscribe;
    }

    /**
     * Stored and returned as a string rather than a boolean, with no resolution.
     */
    public void setIsCasting(String _isCasting) { isCasting = _isCasting; }

    public String getIsCasting() {
        return isCasting;
    }
}
