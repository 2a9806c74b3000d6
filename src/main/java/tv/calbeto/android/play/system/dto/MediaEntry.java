package tv.calbeto.android.play.system.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * A media flattened from its MediaResult: the fields the URL builders and the media list read
 * directly. originalResult keeps the full result and containerData the container (playlist,
 * album) the media was loaded in.
 */
public class MediaEntry {
    public int ID;
    public int GID;
    public String hash;
    public String title;
    public String subtitle;
    public String description;
    public String channel;
    public String connector;
    public String purpose;
    public String remoteReference;
    public String streamType;
    public String cdnhost;
    public String azureaccount;
    public String azurehost;
    public String storage_hls_path;
    public String storage_pattern;
    public int isPay;
    public int inFavourites;
    public int isLiked;
    public int adMode;
    public String thumb;
    public String thumb_description;
    public String thumb_abt;
    public String thumb_abt_description;
    public String thumb_action;
    public String thumb_action_description;
    public String preview;
    public ProtectionModel protectionmodel;
    public Restrictions restrictions;
    public int geook;
    public int ageok;
    public int commok;
    public int devok;
    public int timeok;
    public int concurrentok;
    public long uploaded;
    public boolean hasAudio;
    public List<Media> sceneMediaList;
    public List<Media> chapterMediaList;
    public List<MediaEntry> suggestedElements;
    public MediaResult originalResult;
    public MediaResult containerData;

    public void addSceneMediaList(List<Media> sceneMediaList) {
        this.sceneMediaList = sceneMediaList;
    }

    public void addChapterMediaList(List<Media> chapterMediaList) {
        this.chapterMediaList = chapterMediaList;
    }

    /**
     * Audio, audio album and radio entries; an entry without stream type is neither audio nor
     * video.
     */
    public boolean isAudio() {
        return streamType != null && Streamtype.isAudio(Streamtype.getSingular(streamType));
    }

    public boolean isVideo() {
        return streamType != null && Streamtype.video.name().equals(Streamtype.getSingular(streamType));
    }

    /**
     * DRM protection of a media: the method and the licence server, key and tokens for it.
     */
    public static class ProtectionModel {
        @SerializedName("method")
        public String method;
        @SerializedName("server")
        public String server;
        @SerializedName("key")
        public String key;
        @SerializedName("keyHEVC")
        public String keyHEVC;
        @SerializedName("token")
        public String token;
        @SerializedName("tokenDASH")
        public String tokenDASH;
        @SerializedName("tokenHEVC")
        public String tokenHEVC;
        @SerializedName("tokenReference")
        public String tokenReference;
    }

    /**
     * Where and when a media may play: the connector (domain) rules and the gateway windows per
     * device class, plus the API's check results.
     */
    public static class Restrictions {
        @SerializedName("connectordata")
        public Map<String, String> connectordata;
        @SerializedName("gatewaydata")
        public GateWayData gatewaydata;
        @SerializedName("geook")
        public int geook = 1;
        @SerializedName("ageok")
        public int ageok = 1;
        @SerializedName("commok")
        public int commok = 1;
        @SerializedName("devok")
        public int devok = 1;
        @SerializedName("timeok")
        public int timeok = 1;
        @SerializedName("concurrentok")
        public int concurrentok = 1;

        public static class GateWayData {
            @SerializedName("mobile")
            public Gateway mobile;
            @SerializedName("desktop")
            public Gateway desktop;
            @SerializedName("tv")
            public Gateway tv;
            @SerializedName("car")
            public Gateway car;
        }

        /**
         * from and until are epoch seconds (until 0: no end); ready is the release state.
         */
        public static class Gateway {
            @SerializedName("from")
            public long from;
            @SerializedName("until")
            public long until;
            @SerializedName("ready")
            public int ready;
        }
    }
}
