/*
 * Holds a media that Gson parses from the JSON keys named in each @SerializedName, with one nested
 * static class per part of the answer. Object fields missing from the JSON stay null and missing
 * int or long fields stay 0, so callers must null-check every part. Besides the public fields
 * streamtype and playbackState, only StreamData.setPlaybackState changes a parsed object. Getter
 * pairs pick the SDR or HDR variant and fall back to the main stream and protection data when no
 * SDR part was sent. toMediaEntry copies a subset of the general, image, stream, channel and
 * restriction parts, recurses into suggested elements, and keeps a reference back to this object
 * for the rest.
 */
package tv.calbeto.android.play.apiv3.responses.impls.media_result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.system.dto.MediaEntry;

/**
 * One media as the API v3 answers it (media by ID, by remote reference, by global ID, list items
 * and child media). toMediaEntry flattens it into the MediaEntry the URL builders and the media
 * list work with.
 */
public class MediaResult {
    /**
     * Source of the IDs, texts, stream type and connector that toMediaEntry copies; when null,
     * none of these are set on the entry.
     */
    @SerializedName("general")
    private MediaGeneral general;
    /**
     * Source of the thumbnails and the preview that toMediaEntry copies.
     */
    @SerializedName("imagedata")
    private ImageData imagedata;
    /**
     * The main stream data; for an HDR media this is the HDR version, and toMediaEntry always
     * reads this one, never the SDR part.
     */
    @SerializedName("streamdata")
    private StreamData streamdata;
    /**
     * Stream data of the SDR version of an HDR media; absent for media without HDR.
     */
    @SerializedName("streamdata_sdr")
    private StreamData streamdataSDR;
    /**
     * Parsed straight into MediaEntry's own type, so toMediaEntry hands the same object to the
     * entry instead of copying its fields.
     */
    @SerializedName("protectiondata")
    private MediaEntry.ProtectionModel protectiondata;
    /**
     * Protection data of the SDR version; read only through getProtectiondataWithSDR.
     */
    @SerializedName("protectiondata_sdr")
    private MediaEntry.ProtectionModel protectiondataSDR;
    /**
     * Also parsed into MediaEntry's type and shared with the entry; its flags are additionally
     * copied into separate entry fields.
     */
    @SerializedName("restrictionsdata")
    private MediaEntry.Restrictions restrictionsdata;
    /**
     * Only the title of this part reaches the entry.
     */
    @SerializedName("channeldata")
    private ChannelData channeldata;
    @SerializedName("interactiondata")
    private InteractionData interactiondata;
    @SerializedName("statusdata")
    private StatusData statusdata;
    @SerializedName("features")
    private Features features;
    @SerializedName("connectedmedia")
    private ConnectedMedia connectedMedia;
    @SerializedName("parentmedia")
    private ParentMedia parentMedia;
    /**
     * May be null when the answer has no awards; there is no has-check for it.
     */
    @SerializedName("awarddata")
    private AwardData[] awarddata;
    @SerializedName("podcastdata")
    private PodcastData podcastData;
    @SerializedName("authordata")
    private AuthorData authordata;
    /**
     * The JSON key captiondata is mapped to this field; toMediaEntry does not copy it, so it is
     * reached through the entry's originalResult.
     */
    @SerializedName("captiondata")
    private TextTrack[] textTracks;
    /**
     * Recursive: each child is a full MediaResult. toMediaEntry does not convert these, unlike
     * suggestedElements.
     */
    @SerializedName("childmedia")
    private MediaResult[] childMedia;
    /**
     * Recursive like childMedia; these are the only nested results toMediaEntry converts into
     * entries.
     */
    @SerializedName("suggestedelements")
    private MediaResult[] suggestedElements;

    public MediaGeneral getGeneral() {
        return general;
    }

    public ImageData getImagedata() {
        return imagedata;
    }

    public StreamData getStreamdata() {
        return streamdata;
    }

    /**
     * The SDR stream data of an HDR media, or the stream data itself when there is no SDR
     * version.
     */
    public StreamData getStreamDataWithSDR() {
        // For an HDR media sent with both parts this returns streamdataSDR; without streamdata_sdr
        // it returns streamdata, which may itself be null.
        return streamdataSDR != null ? streamdataSDR : streamdata;
    }

    /**
     * Returns the same object as getStreamdata; the main stream data is the HDR version when the
     * media has one.
     */
    public StreamData getStreamDataWithHDR() {
        return streamdata;
    }

    public MediaEntry.ProtectionModel getProtectiondata() {
        return protectiondata;
    }

    public MediaEntry.ProtectionModel getProtectiondataWithSDR() {
        // Falls back on its own, independent of getStreamDataWithSDR: if streamdata_sdr was sent
        // but protectiondata_sdr was not, the SDR stream is paired with the main protection data.
        return protectiondataSDR != null ? protectiondataSDR : protectiondata;
    }

    public MediaEntry.ProtectionModel getProtectiondataWithHDR() {
        // Same object as getProtectiondata, named to pair with getStreamDataWithHDR.
        return protectiondata;
    }

    public ChannelData getChanneldata() {
        return channeldata;
    }

    public InteractionData getInteractiondata() {
        return interactiondata;
    }

    public StatusData getStatusdata() {
        return statusdata;
    }

    public Features getFeatures() {
        return features;
    }

    public ConnectedMedia getConnectedMedia() {
        return connectedMedia;
    }

    public ParentMedia getParentMedia() {
        return parentMedia;
    }

    public AwardData[] getAwarddata() {
        return awarddata;
    }

    public PodcastData getPodcastData() {
        return podcastData;
    }

    public AuthorData getAuthordata() {
        return authordata;
    }

    public TextTrack[] getTextTracks() {
        return textTracks;
    }

    public MediaResult[] getChildMedia() {
        return childMedia;
    }

    /**
     * Flattens this result. domainId is the domain asking; a media of another domain keeps its
     * own connector, which the restriction check compares against.
     */
    public MediaEntry toMediaEntry(String domainId) {
        // A new entry is built on each call, so changing it does not affect this result or earlier
        // entries.
        MediaEntry entry = new MediaEntry();
        // Keeps a reference to the whole parsed result, so parts not copied below (child media,
        // text tracks, awards, connected media) stay reachable from the entry.
        entry.originalResult = this;
        // Without a general part the entry keeps MediaEntry's defaults for all these fields, and
        // the connector is not set either, not even to domainId.
        if (general != null) {
            entry.ID = general.getID();
            entry.GID = general.getGID();
            entry.hash = general.getHash();
            entry.title = general.getTitle();
            entry.subtitle = general.getSubtitle();
            entry.description = general.getDescription();
            entry.uploaded = general.getUploaded();
            entry.isPay = general.getIsPay();
            // Read from the public field directly; MediaGeneral has no getter for it.
            entry.streamType = general.streamtype;
            entry.purpose = general.getContainerPurpose();
            // A connector sent by the API wins: general connector "12" with domainId "7" gives
            // "12"; a missing connector gives "7".
            entry.connector = general.getConnector() != null ? general.getConnector() : domainId;
        }
        if (imagedata != null) {
            entry.thumb = imagedata.getThumb();
            entry.thumb_description = imagedata.getDescription();
            entry.thumb_abt = imagedata.getThumbABT();
            entry.thumb_abt_description = imagedata.getThumb_abt_description();
            entry.thumb_action = imagedata.getThumb_action();
            entry.thumb_action_description = imagedata.getThumb_action_description();
            // The motion image URL becomes the entry's preview.
            entry.preview = imagedata.getMotion();
        }
        // Uses the main stream data even for HDR media; the SDR fallback of getStreamDataWithSDR
        // is not applied here.
        if (streamdata != null) {
            entry.cdnhost = streamdata.getCdnType();
            entry.azureaccount = streamdata.getAzureAccount();
            // originalDomain is an int, so the host is its decimal text: 42 gives "42", and a
            // missing value gives "0", never null.
            entry.azurehost = String.valueOf(streamdata.getOriginalDomain());
            entry.adMode = streamdata.getAdMode();
            // Same value as getRemoteReference, read through the package-private accessor.
            entry.remoteReference = streamdata.remoteReferenceOrNull();
            // Set only when stream data exists; otherwise hasAudio keeps MediaEntry's default.
            entry.hasAudio = true;
        }
        if (channeldata != null) {
            entry.channel = channeldata.getTitle();
        }
        // Assigned even when null, so a missing protection part clears nothing and sets null; the
        // SDR protection data is not used here.
        entry.protectionmodel = protectiondata;
        entry.restrictions = restrictionsdata;
        // The six flags are copied only when restrictions were sent; without them the entry keeps
        // its defaults for each flag.
        if (restrictionsdata != null) {
            entry.geook = restrictionsdata.geook;
            entry.ageok = restrictionsdata.ageok;
            entry.commok = restrictionsdata.commok;
            entry.devok = restrictionsdata.devok;
            entry.timeok = restrictionsdata.timeok;
            entry.concurrentok = restrictionsdata.concurrentok;
        }
        // A null array leaves the entry's list untouched; an empty array gives an empty list.
        if (suggestedElements != null) {
            List<MediaEntry> suggested = new ArrayList<>();
            for (MediaResult result : suggestedElements) {
                // Each suggestion is converted with the same domainId, so its connector falls back
                // to the asking domain too; suggestions of suggestions are converted by the same
                // recursion, and a null element in the array would throw NullPointerException
                // here.
                suggested.add(result.toMediaEntry(domainId));
            }
            entry.suggestedElements = suggested;
        }
        return entry;
    }

    /**
     * Media connected to this one: replacement, alternatives, next episode, studio, persons,
     * files.
     */
    public static class ConnectedMedia {
        /**
         * A full MediaResult, not a ConnectedItem, so it can be flattened with toMediaEntry like
         * any other result.
         */
        @SerializedName("replacewith")
        private MediaResult replaceWith;
        @SerializedName("alternativefor")
        private ConnectedItem alternativeFor;
        @SerializedName("nextepisode")
        private NextEpisode nextEpisode;
        @SerializedName("studio")
        private ConnectedItem studio;
        @SerializedName("event")
        private ConnectedItem event;
        @SerializedName("director")
        private ConnectedItem director;
        /**
         * Checked with hasPersons, which treats an empty array as absent.
         */
        @SerializedName("persons")
        private ConnectedItem[] persons;
        @SerializedName("files")
        private ConnectedFile[] files;

        public MediaResult getReplaceWith() {
            return replaceWith;
        }

        public ConnectedItem getAlternativeFor() {
            return alternativeFor;
        }

        public NextEpisode getNextEpisode() {
            return nextEpisode;
        }

        public ConnectedItem getStudio() {
            return studio;
        }

        public ConnectedItem getEvent() {
            return event;
        }

        public ConnectedItem getDirector() {
            return director;
        }

        public ConnectedItem[] getPersons() {
            return persons;
        }

        public ConnectedFile[] getFiles() {
            return files;
        }

        /**
         * The single-item checks below only test for null.
         */
        public boolean hasReplaceWith() {
            return replaceWith != null;
        }

        public boolean hasAlternativeFor() {
            return alternativeFor != null;
        }

        public boolean hasStudio() {
            return studio != null;
        }

        public boolean hasEvent() {
            return event != null;
        }

        public boolean hasDirector() {
            return director != null;
        }

        /**
         * Unlike the single-item checks, an empty array counts as absent: persons of length 0
         * gives false.
         */
        public boolean hasPersons() {
            return persons != null && persons.length > 0;
        }

        /**
         * Same rule as hasPersons: null or length 0 gives false.
         */
        public boolean hasFiles() {
            return files != null && files.length > 0;
        }
    }

    /**
     * The series, season or video a media is part of.
     */
    public static class ParentMedia {
        @SerializedName("series")
        private ConnectedItem series;
        @SerializedName("season")
        private ConnectedItem season;
        @SerializedName("video")
        private ConnectedItem video;

        /**
         * There is no has-check for season or video, so callers must null-check those getters
         * themselves.
         */
        public ConnectedItem getSeries() {
            return series;
        }

        public ConnectedItem getSeason() {
            return season;
        }

        public ConnectedItem getVideo() {
            return video;
        }

        /**
         * Only the series part has a presence check.
         */
        public boolean hasSeries() {
            return series != null;
        }
    }

    /**
     * The episode after this one.
     */
    public static class NextEpisode {
        /**
         * Parsed as a long, unlike the int IDs of MediaGeneral and ConnectedItem.
         */
        @SerializedName("id")
        private long ID;
        @SerializedName("title")
        private String title;

        public long getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * An award of a media; date as yyyy-MM-dd.
     */
    public static class AwardData {
        /**
         * Kept as the string the API sends; nothing here parses it into a date.
         */
        @SerializedName("date")
        private String date;
        @SerializedName("award")
        private String award;
        @SerializedName("category")
        private String category;
        @SerializedName("state")
        private String state;

        public String getDate() {
            return date;
        }

        public String getAward() {
            return award;
        }

        public String getCategory() {
            return category;
        }

        public String getState() {
            return state;
        }
    }

    /**
     * Links of a podcast container to podcast platforms.
     */
    public static class PodcastData {
        @SerializedName("links")
        private java.util.Map<String, String> links;

        public java.util.Map<String, String> getLinks() {
            return links;
        }

        /**
         * A null map and an empty map both give false.
         */
        public boolean hasLinks() {
            return links != null && !links.isEmpty();
        }
    }

    /**
     * The author of a media.
     */
    public static class AuthorData {
        /**
         * A separate general part with only a name; it is not MediaGeneral.
         */
        @SerializedName("general")
        private AuthorGeneral general;

        public AuthorGeneral getGeneral() {
            return general;
        }

        public static class AuthorGeneral {
            @SerializedName("name")
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * The general part of a media: IDs, texts, type and dates.
     */
    public static class MediaGeneral {
        /**
         * Gson matches the key exactly, so this part expects upper-case ID while ConnectedItem and
         * NextEpisode expect lower-case id.
         */
        @SerializedName("ID")
        private int ID;
        @SerializedName("gid")
        private int GID;
        @SerializedName("hash")
        private String hash;
        @SerializedName("title")
        private String title;
        @SerializedName("subtitle")
        private String subtitle;
        @SerializedName("teaser")
        private String teaser;
        @SerializedName("description")
        private String description;
        @SerializedName("runtime")
        private String runtime;
        /**
         * Public, so toMediaEntry and other code read it directly; it is the only field of this
         * class without a getter.
         */
        @SerializedName("streamtype")
        public String streamtype;
        @SerializedName("type")
        private String type;
        @SerializedName("videotype")
        private String videoType;
        @SerializedName("audiotype")
        private String audioType;
        @SerializedName("slug")
        private String slug;
        @SerializedName("language")
        private String language;
        /**
         * An int that stays 0 when the answer omits it, as do the other int fields of this class.
         */
        @SerializedName("uploaded")
        private int uploaded;
        @SerializedName("created")
        private int created;
        @SerializedName("fileversion")
        private int fileversion;
        @SerializedName("occurance")
        private int occurance;
        @SerializedName("forkids")
        private int forKids;
        /**
         * Copied as the int flag into the entry's isPay; 0 when absent.
         */
        @SerializedName("isPay")
        private int isPay;
        @SerializedName("isUGC")
        private int isUGC;
        @SerializedName("episode")
        private int episode;
        @SerializedName("season")
        private int season;
        @SerializedName("licenseby")
        private int licenseby;
        @SerializedName("containerpurpose")
        private String containerPurpose;
        /**
         * Null when absent, which makes toMediaEntry use the asking domain instead.
         */
        @SerializedName("connector")
        private String connector;
        @SerializedName("format_raw")
        private String format_raw;

        public int getID() {
            return ID;
        }

        public int getGID() {
            return GID;
        }

        public String getHash() {
            return hash;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTeaser() {
            return teaser;
        }

        public String getDescription() {
            return description;
        }

        public String getRuntime() {
            return runtime;
        }

        public String getType() {
            return type;
        }

        public String getVideoType() {
            return videoType;
        }

        public String getAudioType() {
            return audioType;
        }

        public String getSlug() {
            return slug;
        }

        public String getLanguage() {
            return language;
        }

        public int getUploaded() {
            return uploaded;
        }

        public int getCreated() {
            return created;
        }

        public int getFileversion() {
            return fileversion;
        }

        public int getOccurance() {
            return occurance;
        }

        public int getForKids() {
            return forKids;
        }

        public int getIsPay() {
            return isPay;
        }

        public int getIsUGC() {
            return isUGC;
        }

        public int getEpisode() {
            return episode;
        }

        public int getSeason() {
            return season;
        }

        public int getLicenseby() {
            return licenseby;
        }

        public String getContainerPurpose() {
            return containerPurpose;
        }

        public String getConnector() {
            return connector;
        }

        public String getFormat_raw() {
            return format_raw;
        }
    }

    /**
     * Image URLs of a media.
     */
    public static class ImageData {
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("description")
        private String description;
        @SerializedName("thumb_abt")
        private String thumbABT;
        @SerializedName("thumb_abt_description")
        private String thumb_abt_description;
        @SerializedName("thumb_action")
        private String thumb_action;
        @SerializedName("thumb_action_description")
        private String thumb_action_description;
        @SerializedName("thumb_banner")
        private String thumbBanner;
        @SerializedName("artwork")
        private String artwork;
        @SerializedName("icon")
        private String icon;
        /**
         * Copied into the entry's preview field, not a field named motion.
         */
        @SerializedName("motion")
        private String motion;
        /**
         * The three thumb_has flags are ints and stay 0 when absent.
         */
        @SerializedName("thumb_hasX2")
        private int thumb_hasX2;
        @SerializedName("thumb_hasX3")
        private int thumb_hasX3;
        @SerializedName("thumb_hasXL")
        private int thumb_hasXL;

        public String getThumb() {
            return thumb;
        }

        public String getDescription() {
            return description;
        }

        public String getThumbABT() {
            return thumbABT;
        }

        public String getThumb_abt_description() {
            return thumb_abt_description;
        }

        public String getThumb_action() {
            return thumb_action;
        }

        public String getThumb_action_description() {
            return thumb_action_description;
        }

        public String getThumbBanner() {
            return thumbBanner;
        }

        public String getArtwork() {
            return artwork;
        }

        public String getIcon() {
            return icon;
        }

        public String getMotion() {
            return motion;
        }

        public int getThumb_hasX2() {
            return thumb_hasX2;
        }

        public int getThumb_hasX3() {
            return thumb_hasX3;
        }

        public int getThumb_hasXL() {
            return thumb_hasXL;
        }
    }

    /**
     * Where and how the media is streamed: CDN accounts and paths, remote provider, premiere and live state.
     */
    public static class StreamData {
        @SerializedName("cdnType")
        private String cdnType;
        /**
         * An int; toMediaEntry turns it into the entry's azurehost string.
         */
        @SerializedName("originalDomain")
        private int originalDomain;
        @SerializedName("streamID")
        private int streamID;
        @SerializedName("streamPath")
        private String streamPath;
        @SerializedName("sdrID")
        private int SDRID;
        @SerializedName("sdrHash")
        private String sdrHash;
        @SerializedName("qAccount")
        private String qAccount;
        @SerializedName("qPrefix")
        private String qPrefix;
        @SerializedName("qLocator")
        private String qLocator;
        @SerializedName("qHash")
        private String qHash;
        @SerializedName("qHEVCHash")
        private String qHEVCHash;
        @SerializedName("qStatic")
        private String qStatic;
        @SerializedName("azureAccount")
        private String azureAccount;
        @SerializedName("azureLocator")
        private String azureLocator;
        @SerializedName("azureHEVCLocator")
        private String azureHEVCLocator;
        @SerializedName("azureStaticLocator")
        private String azureStaticLocator;
        @SerializedName("azureFileDistribution")
        private String azureFileDistribution;
        @SerializedName("cfAccount")
        private String cfAccount;
        @SerializedName("gcAccount")
        private String gcAccount;
        @SerializedName("cdnPathHLS")
        private String cdnPathHLS;
        @SerializedName("cdnPathHTTP")
        private String cdnPathHTTP;
        @SerializedName("cdnShieldHTTP")
        private String cdnShieldHTTP;
        @SerializedName("cdnShieldHTTPS")
        private String cdnShieldHTTPS;
        @SerializedName("cdnShieldProgHTTP")
        private String cdnShieldProgHTTP;
        @SerializedName("cdnShieldProgHTTPS")
        private String cdnShieldProgHTTPS;
        @SerializedName("applyFolderHierarchy")
        private int applyFolderHierarchy;
        @SerializedName("applyAzureStructure")
        private int applyAzureStructure;
        @SerializedName("encodedChunkedHEVC")
        private int encodedChunkedHEVC;
        @SerializedName("encodedChunkedVP9")
        private int encodedChunkedVP9;
        @SerializedName("isFastIngest")
        private int isFastIngest;
        /**
         * An int flag like the other is-fields here; 0 when the answer omits it.
         */
        @SerializedName("isRemote")
        private int isRemote;
        @SerializedName("remoteProvider")
        private String remoteProvider;
        /**
         * Has two accessors, the public getter and the package-private remoteReferenceOrNull, both
         * returning this field unchanged.
         */
        @SerializedName("remoteReference")
        private String remoteReference;
        @SerializedName("remotePathDASH")
        private String remotePathDASH;
        @SerializedName("remotePathMP3")
        private String remotePathMP3;
        @SerializedName("isPremiere")
        private int isPremiere;
        /**
         * A long, unlike the int flags around it; 0 when absent.
         */
        @SerializedName("premiereFixedDate")
        private long premiereFixedDate;
        @SerializedName("isReLive")
        private int isReLive;
        @SerializedName("isRunning")
        private int isRunning;
        /**
         * Public and also settable through setPlaybackState, so it is the one stream value that
         * can change after parsing.
         */
        @SerializedName("playbackState")
        public String playbackState;
        @SerializedName("useRealtime")
        private int useRealtime;
        @SerializedName("validfrom")
        private String validfrom;
        @SerializedName("validto")
        private String validto;
        @SerializedName("validfrom_raw")
        private String validfrom_raw;
        @SerializedName("validto_raw")
        private String validto_raw;
        /**
         * Copied into the entry's adMode by toMediaEntry.
         */
        @SerializedName("adMode")
        private int adMode;
        @SerializedName("customWatermark")
        private String customWatermark;
        @SerializedName("landingPage")
        private String landingPage;
        @SerializedName("bumperRule")
        private int bumperRule;
        @SerializedName("autoPause")
        private int autoPause;
        @SerializedName("autoShuffle")
        private int autoShuffle;

        public String getCdnType() {
            return cdnType;
        }

        public int getOriginalDomain() {
            return originalDomain;
        }

        public int getStreamID() {
            return streamID;
        }

        public String getStreamPath() {
            return streamPath;
        }

        public int getSDRID() {
            return SDRID;
        }

        public String getSdrHash() {
            return sdrHash;
        }

        public String getqAccount() {
            return qAccount;
        }

        public String getqPrefix() {
            return qPrefix;
        }

        public String getqLocator() {
            return qLocator;
        }

        public String getqHash() {
            return qHash;
        }

        public String getqHEVCHash() {
            return qHEVCHash;
        }

        public String getqStatic() {
            return qStatic;
        }

        public String getAzureAccount() {
            return azureAccount;
        }

        public String getAzureLocator() {
            return azureLocator;
        }

        public String getAzureHEVCLocator() {
            return azureHEVCLocator;
        }

        public String getAzureStaticLocator() {
            return azureStaticLocator;
        }

        public String getAzureFileDistribution() {
            return azureFileDistribution;
        }

        public String getCfAccount() {
            return cfAccount;
        }

        public String getGcAccount() {
            return gcAccount;
        }

        public String getCdnPathHLS() {
            return cdnPathHLS;
        }

        public String getCdnPathHTTP() {
            return cdnPathHTTP;
        }

        public String getCdnShieldHTTP() {
            return cdnShieldHTTP;
        }

        public String getCdnShieldHTTPS() {
            return cdnShieldHTTPS;
        }

        public String getCdnShieldProgHTTP() {
            return cdnShieldProgHTTP;
        }

        public String getCdnShieldProgHTTPS() {
            return cdnShieldProgHTTPS;
        }

        public int getApplyFolderHierarchy() {
            return applyFolderHierarchy;
        }

        public int getApplyAzureStructure() {
            return applyAzureStructure;
        }

        public int getEncodedChunkedHEVC() {
            return encodedChunkedHEVC;
        }

        public int getEncodedChunkedVP9() {
            return encodedChunkedVP9;
        }

        public int getIsFastIngest() {
            return isFastIngest;
        }

        public int getIsRemote() {
            return isRemote;
        }

        public String getRemoteProvider() {
            return remoteProvider;
        }

        public String getRemoteReference() {
            return remoteReference;
        }

        /**
         * Package-private; toMediaEntry uses it to fill the entry's remote reference.
         */
        String remoteReferenceOrNull() {
            return remoteReference;
        }

        public String getRemotePathDASH() {
            return remotePathDASH;
        }

        public String getRemotePathMP3() {
            return remotePathMP3;
        }

        public int getIsPremiere() {
            return isPremiere;
        }

        public long getPremiereFixedDate() {
            return premiereFixedDate;
        }

        public int getIsReLive() {
            return isReLive;
        }

        public int getIsRunning() {
            return isRunning;
        }

        public int getUseRealtime() {
            return useRealtime;
        }

        public String getValidfrom() {
            return validfrom;
        }

        public String getValidto() {
            return validto;
        }

        public String getValidfrom_raw() {
            return validfrom_raw;
        }

        public String getValidto_raw() {
            return validto_raw;
        }

        public int getAdMode() {
            return adMode;
        }

        public String getCustomWatermark() {
            return customWatermark;
        }

        public String getLandingPage() {
            return landingPage;
        }

        public int getBumperRule() {
            return bumperRule;
        }

        public int getAutoPause() {
            return autoPause;
        }

        public int getAutoShuffle() {
            return autoShuffle;
        }

        /**
         * The only setter in this class and its nested classes.
         */
        public void setPlaybackState(String playbackState) {
            this.playbackState = playbackState;
        }
    }

    /**
     * The channel a media belongs to.
     */
    public static class ChannelData {
        /**
         * Only the title is copied by toMediaEntry; the ID and adref stay reachable through the
         * entry's originalResult.
         */
        @SerializedName("ID")
        private int ID;
        @SerializedName("title")
        private String title;
        @SerializedName("adref")
        private String adref;

        public int getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }

        public String getAdref() {
            return adref;
        }
    }

    /**
     * What the user may do with a media.
     */
    public static class InteractionData {
        /**
         * Int flags that stay 0 when the answer omits them.
         */
        @SerializedName("canBeLiked")
        private int canBeLiked;
        @SerializedName("canBeCommented")
        private int canBeCommented;
        @SerializedName("canBePlayedOffline")
        private int canBePlayedOffline;

        public int getCanBeLiked() {
            return canBeLiked;
        }

        public int getCanBeCommented() {
            return canBeCommented;
        }

        public int getCanBePlayedOffline() {
            return canBePlayedOffline;
        }
    }

    /**
     * Status flags of a media.
     */
    public static class StatusData {
        /**
         * Int flag that stays 0 when absent.
         */
        @SerializedName("shouldBeCached")
        private int shouldBeCached;

        public int getShouldBeCached() {
            return shouldBeCached;
        }
    }

    /**
     * Technical features of a media.
     */
    public static class Features {
        /**
         * The JSON key hdr maps to isHDR; it stays 0 when absent, and nothing here ties it to
         * whether streamdata_sdr was sent.
         */
        @SerializedName("hdr")
        private int isHDR;

        public int getIsHDR() {
            return isHDR;
        }
    }

    /**
     * A media or object connected to another one (series, season, studio, person).
     */
    public static class ConnectedItem {
        /**
         * Lower-case id, unlike MediaGeneral's upper-case key; Gson matches keys exactly.
         */
        @SerializedName("id")
        private int ID;
        @SerializedName("gid")
        private int GID;
        @SerializedName("hash")
        private String hash;
        @SerializedName("title")
        private String title;
        @SerializedName("thumb")
        private String thumb;

        public int getID() {
            return ID;
        }

        public int getGID() {
            return GID;
        }

        public String getHash() {
            return hash;
        }

        public String getTitle() {
            return title;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
