/*
 * Turns Media objects into Google Cast queue items and builds the JSON ad, language and session
 * models sent alongside them. buildItem and buildItemList run the same steps for each media. They
 * may replace the play mode with reportingManager.parentStreamType, skip null or bumper entries,
 * and pick a URL builder, protocol and codec from the play mode and stream type. They then set
 * live or buffered timing, fill metadata and thumbnail, choose protection data, assemble custom
 * data JSON and text tracks, and wrap it all in MediaInfo and MediaQueueItem. domainData and
 * reportingManager are read by the build methods but only assigned through their setters, so
 * setDomainData and setReportingManager must be called before any build. adModelJson, adsDisabled
 * and hidePrevNext keep their defaults (null, 0, 0) until set, and are read at build time.
 */
package tv.calbeto.android.play.cast;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.drm.Helper;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.media.AudioUrlBuilder;
import tv.calbeto.android.play.media.MediaUrlBuilderBase;
import tv.calbeto.android.play.media.RadioUrlBuilder;
import tv.calbeto.android.play.media.SceneUrlBuilderVod;
import tv.calbeto.android.play.media.VideoUrlBuilderLive;
import tv.calbeto.android.play.media.VideoUrlBuilderVod;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Provides all necessary methods to build Cast Messages and Items
 */

public class CastMessageBuilder {
    /**
     * Log tag passed to every Utils.log call in this class.
     */
    private static final String TAG = "CastMessageBuilder";
    /**
     * Supplies streamingMix to the URL builders, the subtitle mode for the second metadata line,
     * and the flags copied into the session model; dereferenced without a check.
     */
    private DomainData domainData;
    private ReportingManager reportingManager;
    /**
     * Stays null until setAdModelJson is called; buildAdModel substitutes an empty array in that
     * case.
     */
    private JSONArray adModelJson;
    /**
     * Copied unchanged into the "adsDisabled" key of every item's custom data; items built before
     * a setter call keep the value that was current then.
     */
    private int adsDisabled;
    /**
     * Copied unchanged into the "hidePrevNext" key of every item's custom data, read at build time
     * like adsDisabled.
     */
    private int hidePrevNext;

    /**
     * Returns the stored array instance itself, not a copy, or a fresh empty array when nothing
     * was set, so the result is never null.
     */
    public JSONArray buildAdModel() {
        JSONArray adModel = new JSONArray();
        if (adModelJson != null) adModel = adModelJson;
        return adModel;
    }

    /**
     * Builds one queue item, or returns null when the media is null, lacks an original result or
     * its general block, or has video type "bumper". No other input yields null.
     */
    public MediaQueueItem buildItem(Media media,
                                  PlayMode playMode,
                                  String payReason,
                                  ThumbUrl thumbUrl,
                                  String defaultCaptionLanguage,
                                  String defaultAudioLanguage,
                                  boolean isH265Supported,
                                  boolean isHDRAllowed
    ) {
        // A non-empty parentStreamType overrides the caller's playMode. PlayMode.valueOf throws
        // IllegalArgumentException when the string matches no constant name exactly.
        if (reportingManager.parentStreamType != null && !reportingManager.parentStreamType.isEmpty()) {
            playMode = PlayMode.valueOf(reportingManager.parentStreamType);
        }

        // Same filter that buildItemList uses to skip entries; here it turns the whole call into a
        // null result.
        if (media == null
                || media.getOriginalResult() == null
                || media.getOriginalResult().getGeneral() == null
                || (media.getOriginalResult().getGeneral().getVideoType() != null && media.getOriginalResult().getGeneral().getVideoType().equals("bumper"))) {
            return null;
        }

        Utils.log(TAG, "BUILDING ITEM INFO FOR " + media.getId());

        // Defaults used when no branch below overrides them: mp4 video content over dash, reported
        // with streamtype "video".
        String mediaURL = "";
        String contentType = "video/mp4";
        String streamDataMode = Streamtype.video.name();
        // The content id joins mode name and media id, so video mode with media id 42 gives
        // "video-42"; the same media in another mode gets a different id.
        String id = playMode.name() + "-" + media.getId();
        String containerId = "";
        // Uses the same mode prefix with the container's own id, and stays an empty string when
        // the media has no container data.
        if (media.getContainerData() != null) containerId = playMode.name() + "-" + media.getContainerData().getGeneral().getID();

        String streamerProtocol = "dash";
        String streamerCodec = "mp4";
        // Only scene items replace this 0 with the parent video's id; it is written to custom data
        // as "parentVideo".
        int parentMediaId = 0;
        MediaUrlBuilderBase urlBuilder = null;

        // Picks a URL builder per play mode. Modes matched by no branch leave urlBuilder null, so
        // mediaURL stays empty and protocol and codec keep their dash and mp4 defaults.
        if (playMode == PlayMode.video || playMode == PlayMode.playlist || playMode == PlayMode.videolist) {
            urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
        } else if (playMode == PlayMode.set || playMode == PlayMode.collection) {
            // In set and collection modes the choice is made per item by comparing its stream type
            // string with PlayMode names. A stream type matching none of video, scene, image or
            // audio leaves no builder and an empty URL.
            Utils.log(TAG, "ITEM STREAMTYPE: " + media.getStreamType());
            if (media.getStreamType().equals(PlayMode.video.name())) {
                urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
            } else if (media.getStreamType().equals(PlayMode.scene.name())) {
                urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
            } else if (media.getStreamType().equals(PlayMode.image.name())) {
                // Image items need no builder: the motion URL is used directly and the item is
                // labelled http and mp3.
                mediaURL = media.getOriginalResult().getImagedata().getMotion();
                streamerProtocol = "http";
                streamerCodec = "mp3";
            } else if (media.getStreamType().equals(PlayMode.audio.name())) {
                urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);
                streamerProtocol = "http";
                streamerCodec = "mp3";
            }
        } else if (playMode == PlayMode.rack) {
            // Rack items are routed by their own stream type. Live goes to the live builder over
            // hls, scene goes to the scene builder with the parent video id, and anything else
            // goes to the VOD video builder.
            if (!media.getStreamType().equals(PlayMode.live.name())) {
                if (!media.getStreamType().equals(PlayMode.scene.name())) {
                    urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                } else {
                    urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                    parentMediaId = media.getOriginalResult().getParentMedia().getVideo().getID();
                }
            } else {
                urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);
                streamerProtocol = "hls";
                streamerCodec = "mp4";
            }
        } else if (playMode == PlayMode.radio) {
            // Radio uses a builder that takes no streamingMix argument and is labelled http and
            // mp3.
            streamerCodec = "mp3";
            streamerProtocol = "http";
            urlBuilder = new RadioUrlBuilder(true);
        } else if (playMode == PlayMode.audio || playMode == PlayMode.audioalbum || playMode == PlayMode.audiolist) {
            streamerProtocol = "http";
            streamerCodec = "mp3";
            urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);
        } else if (playMode == PlayMode.scene || playMode == PlayMode.scenelist) {
            parentMediaId = media.getOriginalResult().getParentMedia().getVideo().getID();
            urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
        } else if (playMode == PlayMode.live) {
            streamerProtocol = "hls";
            streamerCodec = "mp4";
            urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);
        }

        // Set to 1 in custom data as "usingHDR" only under the condition checked after the URL is
        // built.
        boolean hdrReleased = false;
        if (urlBuilder != null) {
            // Integer.parseInt throws NumberFormatException when the connector string is not a
            // plain integer, so such media fail before any URL is built.
            urlBuilder.setConnector(Integer.parseInt(media.getConnector()));
            urlBuilder.setMediaEntry(media.getOriginalResult().toMediaEntry(media.getConnector()));
            // The HDR and H.265 flags are handed to the builder before getMediaUrl is read, so the
            // returned URL is produced after these options are set.
            urlBuilder.optimizeForChromecast(isHDRAllowed, isH265Supported);
            mediaURL = urlBuilder.getMediaUrl();
            // HDR counts as used only when the media is HDR and its SDR stream data carries no
            // positive SDR id (0 or below).
            if (media.isHDR() && media.getOriginalResult().getStreamDataWithSDR().getSDRID() <= 0) {
                hdrReleased = true;
            }

            // Only items still on the dash default can switch here, which covers video and scene
            // VOD. An .m3u8 URL on a device with H.265 support relabels them as hls with codec
            // hevc, while http and hls items keep their labels.
            if (isH265Supported && mediaURL.endsWith(".m3u8") && streamerProtocol.equals("dash")) {
                streamerProtocol = "hls";
                streamerCodec = "hevc";
            }
        }

        // Live and radio modes, and rack items whose stream type is live, are sent as live streams
        // with duration 0. Everything else is buffered, and runtimeToDuration is scaled by 1000
        // for the Cast duration, so a result of 90 becomes 90000.
        int streamTypeInt;
        int duration = 0;
        if (playMode == PlayMode.live || playMode == PlayMode.radio) {
            streamDataMode = playMode.name();
            streamTypeInt = MediaInfo.STREAM_TYPE_LIVE;
        } else if (playMode == PlayMode.rack && media.getStreamType().equals(PlayMode.live.name())) {
            streamDataMode = PlayMode.live.name();
            streamTypeInt = MediaInfo.STREAM_TYPE_LIVE;
        } else {
            streamTypeInt = MediaInfo.STREAM_TYPE_BUFFERED;
            duration = InternalUtils.runtimeToDuration(media.getRuntime()) * 1000;
        }

        MediaMetadata metadata;
        // Only radio, audio and audioalbum get music-track metadata and audio/mp3 content, with
        // audioalbum reported as streamtype "audio". audiolist is not in this test, so its items
        // reach the episode or movie branch and keep video/mp4 although they use the audio
        // builder.
        if (playMode == PlayMode.radio || playMode == PlayMode.audio || playMode == PlayMode.audioalbum) {
            streamDataMode = playMode.name();
            if (playMode == PlayMode.audioalbum) {
                streamDataMode = PlayMode.audio.name();
            }
            metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
            if (media.getPersonString() != null && !media.getPersonString().isEmpty()) {
                metadata.putString(MediaMetadata.KEY_ARTIST, media.getPersonString());
            }
            contentType = "audio/mp3";
        } else if (media.isEpisode()) {
            metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
            metadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, media.getOriginalResult().getGeneral().getSeason());
            metadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, media.getOriginalResult().getGeneral().getEpisode());
            metadata.putString(MediaMetadata.KEY_SERIES_TITLE, media.getOriginalResult().getParentMedia().getSeries().getTitle());
        } else {
            metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        }

        // studio info only applies to video metadata
        if (playMode != PlayMode.radio && playMode != PlayMode.audio && playMode != PlayMode.audioalbum && media.hasConnectedStudio()) {
            metadata.putString(MediaMetadata.KEY_STUDIO, media.getOriginalResult().getConnectedMedia().getStudio().getTitle());
        }

        metadata.putString(MediaMetadata.KEY_TITLE, media.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, media.getSecondLine(domainData.getPlayersubtitlemode()));
        // An explicit thumbUrl argument replaces the media's own thumbnail for this item.
        String thumbUrlString = media.getThumb();
        if (thumbUrl != null) thumbUrlString = thumbUrl.getThumbUrl();
        // Every occurrence is replaced, so a name like img.avif becomes img.webp, and the next
        // line turns an http: scheme into https:.
        thumbUrlString = thumbUrlString.replace(".avif", ".webp");
        thumbUrlString = thumbUrlString.replace("http:", "https:");
        metadata.addImage(new WebImage(Uri.parse(thumbUrlString)));

        String laUrl = "";
        String contentToken = "";
        String drmStreamType = "";
        // HDR protection data is the default and SDR data is used when HDR is not allowed. When
        // the chosen model is null, protection, licenseUrl and token stay empty strings. The
        // license URL is always requested for PlayReady.
        MediaEntry.ProtectionModel protectionModel = media.getOriginalResult().getProtectiondataWithHDR();
        if (!isHDRAllowed) protectionModel = media.getOriginalResult().getProtectiondataWithSDR();
        if (protectionModel != null) {
            drmStreamType = protectionModel.method;
            contentToken = protectionModel.token;
            laUrl = Helper.getLicenseUrl(protectionModel, DRMTypes.PLAYREADY, false);
        }

        // Custom data carried in MediaInfo. Here duration is divided back to its unscaled value
        // (90000 gives 90), null default languages become empty strings, and remoteProvider is
        // filled only when isRemote equals 1.
        JSONObject infoData = new JSONObject();
        try {
            infoData.put("ID", media.getId());
            infoData.put("GID", media.getGlobalId());
            infoData.put("itemDomain", media.getConnector());
            infoData.put("streamtype", streamDataMode);
            infoData.put("channel", media.getChannel_id());
            infoData.put("format", media.getOriginalResult().getGeneral().getFormat_raw());
            infoData.put("licenseby", media.getOriginalResult().getGeneral().getLicenseby());
            infoData.put("created", media.getOriginalResult().getGeneral().getCreated());
            infoData.put("uploaded", media.getOriginalResult().getGeneral().getUploaded());
            infoData.put("fileversion", media.getOriginalResult().getGeneral().getFileversion());
            infoData.put("occurance", media.getOriginalResult().getGeneral().getOccurance());
            infoData.put("protocol", streamerProtocol);
            infoData.put("codec", streamerCodec);
            infoData.put("duration", duration / 1000);
            infoData.put("adMode", media.getOriginalResult().getStreamdata().getAdMode());
            infoData.put("captionLanguage", defaultCaptionLanguage == null ? "": defaultCaptionLanguage);
            infoData.put("audioLanguage", defaultAudioLanguage == null ? "": defaultAudioLanguage);
            infoData.put("isUGC", media.getOriginalResult().getGeneral().getIsUGC());
            infoData.put("forKids", media.getOriginalResult().getGeneral().getForKids());
            infoData.put("usingHDR", hdrReleased ? 1 : 0);
            infoData.put("episodeOfSeries", media.isEpisode() ? media.getOriginalResult().getParentMedia().getSeries().getID(): 0);
            infoData.put("alternativeFor", media.hasConnectedAlternativeFor() ? media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID(): 0);
            infoData.put("watermark", media.getOriginalResult().getStreamdata().getCustomWatermark());
            infoData.put("adsDisabled", adsDisabled);
            infoData.put("hidePrevNext", hidePrevNext);
            infoData.put("container", containerId);
            infoData.put("parentVideo", parentMediaId);
            infoData.put("remoteProvider", media.getOriginalResult().getStreamdata().getIsRemote() == 1 ? media.getOriginalResult().getStreamdata().getRemoteProvider(): "");
            infoData.put("payReason", payReason);
            infoData.put("protection",drmStreamType);
            infoData.put("licenseUrl", laUrl);
            infoData.put("token", contentToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Text tracks get ids starting at 100, one higher per track (100, 101, 102), because each
        // id uses the list size before the add. A role equal to the CAPTIONS comparison name gives
        // the captions subtype; any other role gives subtitles.
        ArrayList<MediaTrack> mediaTracks = new ArrayList<>();
        if (media.getTextTracks().length > 0) {
            for (TextTrack textTrack : media.getTextTracks()) {
                JSONObject infoTextTrack = new JSONObject();
                try {
                    infoTextTrack.put("ID", textTrack.getId());
                    infoTextTrack.put("role", textTrack.getRole());
                } catch (JSONException e) {

                }
                // The track name is the language template for the track's language code, and the
                // URL becomes the track content id in VTT format.
                mediaTracks.add(new MediaTrack.Builder(mediaTracks.size() + 100, MediaTrack.TYPE_TEXT)
                        .setSubtype(textTrack.getRole().equals(TrackRoles.CAPTIONS.getComparisonName()) ? MediaTrack.SUBTYPE_CAPTIONS : MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentType("text/vtt")
                        .setContentId(textTrack.getUrl())
                        .setName(UserMessages.getInstance().getLanguageTemplate(textTrack.getLanguage()))
                        .setLanguage(textTrack.getLanguage())
                        .setCustomData(infoTextTrack)
                        .build()
                );
            }
        }
        // The mode-prefixed id is the content id, and all pieces computed above go into one
        // MediaInfo. The queue item is built with no further settings.
        MediaInfo mediaInfo = new MediaInfo.Builder(id)
                .setStreamType(streamTypeInt)
                .setContentType(contentType)
                .setContentUrl(mediaURL)
                .setMetadata(metadata)
                .setStreamDuration(duration)
                .setCustomData(infoData)
                .setMediaTracks(mediaTracks)
                .build();
        return new MediaQueueItem.Builder(mediaInfo).build();
    }

    /**
     * Builds queue items for a list and always returns a list, empty when the play mode is null or
     * every entry is filtered out. Each kept item is built by the same steps as buildItem.
     */
    public List<MediaQueueItem> buildItemList(
            List<Media> mediaList,
            int playIndex,
            PlayMode playMode,
            String payReason,
            ThumbUrl thumbUrl,
            String defaultCaptionLanguage,
            String defaultAudioLanguage,
            boolean isH265Supported,
            boolean isHDRAllowed
    ) {
        List<MediaQueueItem> itemList = new ArrayList<>();
        // Same parentStreamType override as buildItem, applied once for the whole list before the
        // null check.
        if (reportingManager.parentStreamType != null && !reportingManager.parentStreamType.isEmpty()) {
            playMode = PlayMode.valueOf(reportingManager.parentStreamType);
        }

        if (playMode != null) {
            Utils.log(TAG, "BUILDING LIST INFO FOR " + playMode.name() + " (" + mediaList.size() + " Items)");
            // Advances only in rack mode, because the || below evaluates the comparison only then.
            // With playIndex 1 and kept items A, B, C, only B is built; a playIndex past the kept
            // count builds nothing.
            int keptCount = 0;
            for (Media media : mediaList) {
                if (media == null
                || media.getOriginalResult() == null
                || media.getOriginalResult().getGeneral() == null
                || (media.getOriginalResult().getGeneral().getVideoType() != null && media.getOriginalResult().getGeneral().getVideoType().equals("bumper"))
                ) {
                    // Filtered entries produce no item and, in rack mode, do not advance the
                    // kept-item position.
                    continue;
                }

                // Outside rack mode every kept item is built. In rack mode an item is built only
                // when playIndex equals its position among the kept items, so a call produces at
                // most one rack item.
                if (playMode != PlayMode.rack || playIndex == keptCount++) {
                    // The per-item steps below repeat buildItem's mapping. A change to one copy
                    // needs the same change in the other, or single and list items for the same
                    // media will differ.
                    Utils.log(TAG, "BUILDING ITEM INFO FOR " + media.getId());
                    String mediaURL = "";
                    String contentType = "video/mp4";
                    String streamDataMode = Streamtype.video.name();
                    String id = playMode.name() + "-" + media.getId();
                    String containerId = "";
                    if (media.getContainerData() != null) containerId = playMode.name() + "-" + media.getContainerData().getGeneral().getID();

                    String streamerProtocol = "dash";
                    String streamerCodec = "mp4";
                    int parentMediaId = 0;
                    MediaUrlBuilderBase urlBuilder = null;

                    if (playMode == PlayMode.video || playMode == PlayMode.playlist || playMode == PlayMode.videolist) {
                        urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                    } else if (playMode == PlayMode.set || playMode == PlayMode.collection) {
                        Utils.log(TAG, "ITEM STREAMTYPE: " + media.getStreamType());
                        if (media.getStreamType().equals(PlayMode.video.name())) {
                            urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                        } else if (media.getStreamType().equals(PlayMode.scene.name())) {
                            urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                        } else if (media.getStreamType().equals(PlayMode.image.name())) {
                            mediaURL = media.getOriginalResult().getImagedata().getMotion();
                            streamerProtocol = "http";
                            streamerCodec = "mp3";
                        } else if (media.getStreamType().equals(PlayMode.audio.name())) {
                            urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);
                            streamerProtocol = "http";
                            streamerCodec = "mp3";
                        }
                    } else if (playMode == PlayMode.rack) {
                        // Same rack routing as in buildItem written in another order: live first,
                        // then scene with parent id, else VOD video.
                        if (media.getStreamType().equals(PlayMode.live.name())) {
                            urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);
                            streamerProtocol = "hls";
                            streamerCodec = "mp4";
                        } else if (media.getStreamType().equals(PlayMode.scene.name())) {
                            parentMediaId = media.getOriginalResult().getParentMedia().getVideo().getID();
                            urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                        } else {
                            urlBuilder = new VideoUrlBuilderVod(true, domainData.streamingMix);
                        }
                    } else if (playMode == PlayMode.live) {
                        streamerProtocol = "hls";
                        streamerCodec = "mp4";
                        urlBuilder = new VideoUrlBuilderLive(true, domainData.streamingMix);
                    } else if (playMode == PlayMode.radio) {
                        streamerCodec = "mp3";
                        streamerProtocol = "http";
                        urlBuilder = new RadioUrlBuilder(true);
                    } else if (playMode == PlayMode.audio || playMode == PlayMode.audioalbum || playMode == PlayMode.audiolist) {
                        streamerProtocol = "http";
                        streamerCodec = "mp3";
                        urlBuilder = new AudioUrlBuilder(true, domainData.streamingMix);
                    } else if (playMode == PlayMode.scene || playMode == PlayMode.scenelist) {
                        parentMediaId = media.getOriginalResult().getParentMedia().getVideo().getID();
                        urlBuilder = new SceneUrlBuilderVod(true, domainData.streamingMix);
                    }

                    boolean hdrReleased = false;
                    if (urlBuilder != null) {
                        urlBuilder.setConnector(Integer.parseInt(media.getConnector()));
                        urlBuilder.setMediaEntry(media.getOriginalResult().toMediaEntry(media.getConnector()));
                        urlBuilder.optimizeForChromecast(isHDRAllowed, isH265Supported);
                        mediaURL = urlBuilder.getMediaUrl();
                        // Same HDR rule as in buildItem: HDR media with an SDR id of 0 or below
                        // reports usingHDR 1.
                        if (media.isHDR() && media.getOriginalResult().getStreamDataWithSDR().getSDRID() <= 0) {
                            hdrReleased = true;
                        }

                        // Relabels dash items with an .m3u8 URL as hls and hevc when H.265 is
                        // supported, exactly as in buildItem.
                        if (isH265Supported && mediaURL.endsWith(".m3u8") && streamerProtocol.equals("dash")) {
                            streamerProtocol = "hls";
                            streamerCodec = "hevc";
                        }
                    }

                    int streamTypeInt;
                    int duration = 0;
                    if (playMode == PlayMode.live || playMode == PlayMode.radio) {
                        streamDataMode = playMode.name();
                        streamTypeInt = MediaInfo.STREAM_TYPE_LIVE;
                    } else if (playMode == PlayMode.rack && media.getStreamType().equals(PlayMode.live.name())) {
                        streamDataMode = PlayMode.live.name();
                        streamTypeInt = MediaInfo.STREAM_TYPE_LIVE;
                    } else {
                        streamTypeInt = MediaInfo.STREAM_TYPE_BUFFERED;
                        // Buffered items carry runtimeToDuration times 1000; the custom data below
                        // divides it back.
                        duration = InternalUtils.runtimeToDuration(media.getRuntime()) * 1000;
                    }

                    MediaMetadata metadata;
                    if (playMode == PlayMode.radio || playMode == PlayMode.audio || playMode == PlayMode.audioalbum) {
                        streamDataMode = playMode.name();
                        if (playMode == PlayMode.audioalbum) {
                            streamDataMode = PlayMode.audio.name();
                        }
                        metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
                        if (media.getPersonString() != null && !media.getPersonString().isEmpty()) {
                            metadata.putString(MediaMetadata.KEY_ARTIST, media.getPersonString());
                        }
                        contentType = "audio/mp3";
                    } else if (media.isEpisode()) {
                        metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
                        metadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, media.getOriginalResult().getGeneral().getSeason());
                        metadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, media.getOriginalResult().getGeneral().getEpisode());
                        metadata.putString(MediaMetadata.KEY_SERIES_TITLE, media.getOriginalResult().getParentMedia().getSeries().getTitle());
                    } else {
                        metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                    }

                    // studio info only applies to video metadata
                    if (playMode != PlayMode.radio && playMode != PlayMode.audio && playMode != PlayMode.audioalbum && media.hasConnectedStudio()) {
                        metadata.putString(MediaMetadata.KEY_STUDIO, media.getOriginalResult().getConnectedMedia().getStudio().getTitle());
                    }

                    metadata.putString(MediaMetadata.KEY_TITLE, media.getTitle());
                    metadata.putString(MediaMetadata.KEY_SUBTITLE, media.getSecondLine(domainData.getPlayersubtitlemode()));
                    String thumbUrlString = media.getThumb();
                    if (thumbUrl != null) thumbUrlString = thumbUrl.getThumbUrl();
                    thumbUrlString = thumbUrlString.replace(".avif", ".webp");
                    thumbUrlString = thumbUrlString.replace("http:", "https:");
                    // The thumbUrl argument applies to every item in the list, so all items share
                    // that image when it is given.
                    metadata.addImage(new WebImage(Uri.parse(thumbUrlString)));

                    String laUrl = "";
                    String contentToken = "";
                    String drmStreamType = "";
                    // Protection choice per item follows the isHDRAllowed argument, which is
                    // shared by the whole list.
                    MediaEntry.ProtectionModel protectionModel = media.getOriginalResult().getProtectiondataWithHDR();
                    if (!isHDRAllowed) protectionModel = media.getOriginalResult().getProtectiondataWithSDR();
                    if (protectionModel != null) {
                        drmStreamType = protectionModel.method;
                        contentToken = protectionModel.token;
                        laUrl = Helper.getLicenseUrl(protectionModel, DRMTypes.PLAYREADY, false);
                    }

                    JSONObject infoData = new JSONObject();
                    try {
                        infoData.put("ID", media.getId());
                        infoData.put("GID", media.getGlobalId());
                        infoData.put("itemDomain", media.getConnector());
                        infoData.put("streamtype", streamDataMode);
                        infoData.put("channel", media.getChannel_id());
                        infoData.put("format", media.getOriginalResult().getGeneral().getFormat_raw());
                        infoData.put("licenseby", media.getOriginalResult().getGeneral().getLicenseby());
                        infoData.put("created", media.getOriginalResult().getGeneral().getCreated());
                        infoData.put("uploaded", media.getOriginalResult().getGeneral().getUploaded());
                        infoData.put("fileversion", media.getOriginalResult().getGeneral().getFileversion());
                        infoData.put("occurance", media.getOriginalResult().getGeneral().getOccurance());
                        infoData.put("protocol", streamerProtocol);
                        infoData.put("codec", streamerCodec);
                        infoData.put("duration", duration / 1000);
                        infoData.put("adMode", media.getOriginalResult().getStreamdata().getAdMode());
                        infoData.put("captionLanguage", defaultCaptionLanguage == null ? "": defaultCaptionLanguage);
                        infoData.put("audioLanguage", defaultAudioLanguage == null ? "": defaultAudioLanguage);
                        infoData.put("isUGC", media.getOriginalResult().getGeneral().getIsUGC());
                        infoData.put("forKids", media.getOriginalResult().getGeneral().getForKids());
                        infoData.put("usingHDR", hdrReleased ? 1 : 0);
                        infoData.put("episodeOfSeries", media.isEpisode() ? media.getOriginalResult().getParentMedia().getSeries().getID(): 0);
                        infoData.put("alternativeFor", media.hasConnectedAlternativeFor() ? media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID(): 0);
                        infoData.put("watermark", media.getOriginalResult().getStreamdata().getCustomWatermark());
                        infoData.put("adsDisabled", adsDisabled);
                        infoData.put("hidePrevNext", hidePrevNext);
                        infoData.put("container", containerId);
                        infoData.put("parentVideo", parentMediaId);
                        infoData.put("remoteProvider", media.getOriginalResult().getStreamdata().getIsRemote() == 1 ? media.getOriginalResult().getStreamdata().getRemoteProvider(): "");
                        infoData.put("payReason", payReason);
                        infoData.put("protection",drmStreamType);
                        infoData.put("licenseUrl", laUrl);
                        infoData.put("token", contentToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<MediaTrack> mediaTracks = new ArrayList<>();
                    if (media.getTextTracks().length > 0) {
                        for (TextTrack textTrack : media.getTextTracks()) {
                            JSONObject infoTextTrack = new JSONObject();
                            try {
                                infoTextTrack.put("ID", textTrack.getId());
                                infoTextTrack.put("role", textTrack.getRole());
                            } catch (JSONException e) {

                            }
                            // Track ids restart at 100 for each item, because the track list is
                            // created anew per media.
                            mediaTracks.add(new MediaTrack.Builder(mediaTracks.size() + 100, MediaTrack.TYPE_TEXT)
                                    .setSubtype(textTrack.getRole().equals(TrackRoles.CAPTIONS.getComparisonName()) ? MediaTrack.SUBTYPE_CAPTIONS : MediaTrack.SUBTYPE_SUBTITLES)
                                    .setContentType("text/vtt")
                                    .setContentId(textTrack.getUrl())
                                    .setName(UserMessages.getInstance().getLanguageTemplate(textTrack.getLanguage()))
                                    .setLanguage(textTrack.getLanguage())
                                    .setCustomData(infoTextTrack)
                                    .build()
                            );
                        }
                    }
                    MediaInfo mediaInfo = new MediaInfo.Builder(id)
                            .setStreamType(streamTypeInt)
                            .setContentType(contentType)
                            .setContentUrl(mediaURL)
                            .setMetadata(metadata)
                            .setStreamDuration(duration)
                            .setCustomData(infoData)
                            .setMediaTracks(mediaTracks)
                            .build();

                    // Items are appended in input order, so result positions follow the kept media
                    // and shift when entries were skipped.
                    itemList.add(new MediaQueueItem.Builder(mediaInfo).build());
                }
            }
        } else {
            // A null mode is only logged, and the empty list is returned.
            Utils.log(TAG, "PLAYMODE IS NULL, ABORTING");
        }
        return itemList;
    }

    /**
     * Copies the language templates map into a JSON object, or returns an empty object when no map
     * is available.
     */
    public JSONObject buildLanguageModel() {
        JSONObject languageJson = new JSONObject();
        HashMap<String, String> languages = UserMessages.getInstance().getLanguageTemplates();
        if (languages != null) {
            languageJson = new JSONObject(languages);
        }
        return languageJson;
    }

    /**
     * Builds the session JSON from reportingManager identity, geo and partner fields plus
     * domainData flags. The second image is the watermark thumbnail, falling back to the
     * chromecast second thumbnail when Utils.imageIsEmpty reports it empty.
     */
    public JSONObject buildSessionModel(ExitPlayMode exitPlayMode, AutoPlayNextMode oldAutoPlayNextMode) {
        JSONObject info = new JSONObject();
        String secondImage = domainData.getThumb_watermark();
        if (Utils.imageIsEmpty(secondImage)) secondImage = domainData.getThumb_chromecastsecond();

        try {
            // Values are copied from reportingManager at call time, so later changes there need a
            // new call to appear in the model.
            info.put("cid", reportingManager.sessionID);
            info.put("aid", reportingManager.appID);
            info.put("uid", reportingManager.userID);
            info.put("userReference", reportingManager.externalUserReference);
            info.put("userAge", reportingManager.userAge);
            info.put("userGender", reportingManager.userGender);
            info.put("lat", reportingManager.latitude);
            info.put("lng", reportingManager.longitude);
            info.put("code", reportingManager.geoCode);
            info.put("region", reportingManager.georegion);
            info.put("language", reportingManager.language);
            info.put("broadcastLink", reportingManager.broadCastlink);
            info.put("deliveryPartner", reportingManager.deliveryPartner);
            info.put("affiliatePartner", reportingManager.affliateID);
            info.put("sessionIndex", reportingManager.sessionIndex);
            info.put("contextReference", reportingManager.contextReference);
            // The platform key is fixed to "android" for every session model.
            info.put("originPlatform", "android");
            info.put("samaritanToken", reportingManager.samaritanToken);
            info.put("domainHash", GlobalPlayerSettings.getInstance().domainHash);
            // The exit mode is sent as the enum constant name.
            info.put("exitMode", exitPlayMode.name());
            info.put("autofillWithMethod", domainData.getAutoFillWithMethod());
            info.put("exitPlayOption", domainData.getExitPlayOption());
            info.put("playersubtitlemode", domainData.getPlayersubtitlemode());
            info.put("respectForKids", domainData.getRespectForKids());
            info.put("useOriginalForReport", domainData.getUseOriginalForReport());
            info.put("secondImage", secondImage);
            // autoPlayNext is 1 only for EnableRevolverPlay and 0 for any other mode.
            info.put("autoPlayNext", oldAutoPlayNextMode == AutoPlayNextMode.EnableRevolverPlay ? 1: 0);
            // Exit image titles come from the UserMessages singleton rather than from domainData.
            info.put("recotitle", UserMessages.getInstance().getExitImages());
        } catch (JSONException e) {
            // On a JSONException the keys put so far are kept and the partial object is returned.
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Stores the reference as given; buildAdModel hands back this same array.
     */
    public void setAdModelJson(JSONArray adModelJson) {
        this.adModelJson = adModelJson;
    }

    /**
     * Logs the value, then stores it for items built after this call.
     */
    public void setAdsDisabled(int adsDisabled) {
        Utils.log(TAG, "SETTING ADSDISABLED TO " + adsDisabled);
        this.adsDisabled = adsDisabled;
    }

    /**
     * Must be called before any build method, since the builders read streamingMix and subtitle
     * mode from this object.
     */
    public void setDomainData(DomainData domainData) {
        this.domainData = domainData;
    }


    /**
     * Logs the value, then stores it; it is read when each item's custom data is assembled.
     */
    public void setHidePrevNext(int hidePrevNext) {
        Utils.log(TAG, "SETTING HIDEPREVNEXT TO " + hidePrevNext);
        this.hidePrevNext = hidePrevNext;
    }

    /**
     * Must be called before building, because every build method reads parentStreamType and the
     * session fields from this object.
     */
    public void setReportingManager(ReportingManager reportingManager) {
        this.reportingManager = reportingManager;
    }
}
