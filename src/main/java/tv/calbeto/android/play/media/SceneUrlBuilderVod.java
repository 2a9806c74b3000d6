/*
 * Turns a scene, a time range of a parent video, into playable URLs by taking each URL built by
 * VideoUrlBuilderVod and rewriting it. The scene ID, and for S3/GCS also the hash, is replaced
 * with the parent video's. The scene range is then added as vbegin/vend or start/end query
 * parameters, an nxp-scid filter, or a "-scid-<id>" file name suffix, depending on the CDN path.
 */
package tv.calbeto.android.play.media;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.util.Utils;

public class SceneUrlBuilderVod extends VideoUrlBuilderVod {
    private static final String TAG = SceneUrlBuilderVod.class.getCanonicalName();
    public SceneUrlBuilderVod(boolean useSSL, int streamingMix) {
        super(useSSL, streamingMix);
    }

    @Override
    public String build3Q() {
        String url = super.build3Q();
        MediaResult.StreamData streamData = getStreamData();
        String vbegin = streamData.getValidfrom_raw();
        String vend = streamData.getValidto_raw();
        // An existing filter query is cut from "filter" to the end, the range is inserted in its
        // place, and the filter is put back last. Example: "a.mpd?filter=x" becomes
        // "a.mpd?vbegin=B&vend=E&filter=x".
        if(url.contains("?filter")) {
            String filterValues = url.substring(url.indexOf("filter"));
            url = url.replace(filterValues,"").concat("vbegin=")
                    .concat(vbegin)
                    .concat("&vend=")
                    .concat(vend)
                    .concat("&")
                    .concat(filterValues);
        }
        else {
            url = url.concat("?vbegin=")
                    .concat(vbegin)
                    .concat("&vend=")
                    .concat(vend);
        }
        Utils.log(TAG, "build3Q: " + url);
        return url;
    }

    @Override
    public String buildAzure() {
        String link =  super.buildAzure();
        // String.replace changes every occurrence of the scene ID's digits, so any other part of
        // the link containing the same digits is rewritten too.
        link = link.replace(String.valueOf(this.entry.ID),
                        String.valueOf(this.entry.originalResult.getParentMedia().getVideo().getID()))
                .replace(".mpd","")
                .replace(".m3u8","");
        // Cuts the final character off the link; the scene filter is then added and the link is
        // closed again with ")".
        link = link.substring(0,link.length()-1);
        // Joins with ";" when a filter is already present, otherwise opens one with ",filter=".
        String filter = link.contains("filter")?";":",filter=";
        link = link.concat(filter);
        link = link.concat("nxp-scid-");
        link = link.concat(String.valueOf(this.entry.ID)).concat(")");
        // Only cast links get an extension back: ".m3u8" for links containing "m3u8-cmaf",
        // otherwise ".mpd". Non-cast links end at ")".
        if(isForChromecast) {
            if(link.contains("m3u8-cmaf"))
                link = link.concat(".m3u8");
            else
                link = link.concat(".mpd");
        }
        Utils.log(TAG, "buildAzure: " + link);
        return link;
    }
    @Override
    public String buildFree() {
        // Reads range values from the entry's plain stream data, while the 3Q and CE variants use
        // getStreamData(), which returns the HDR/SDR variant when casting.
        MediaResult.StreamData streamData = entry.originalResult.getStreamdata();
        String link =  super.buildFree();
        link = link.replace(String.valueOf(this.entry.ID),
                        String.valueOf(this.entry.originalResult.getParentMedia().getVideo().getID())) // replace the scene id with the parent media id
                .concat(link.contains("?")?"&start=":"?start=")
                .concat(streamData.getValidfrom_raw())
                .concat("&end=")
                .concat(streamData.getValidto_raw());
        Utils.log(TAG, "buildFree: " + link);
        return link;
    }

    @Override
    public String buildFreeCE() {
        MediaResult.StreamData streamData = getStreamData();
        String link = super.buildFreeCE();
        link = link.replace(String.valueOf(this.entry.ID),
                        String.valueOf(this.entry.originalResult.getParentMedia().getVideo().getID()))
                .concat(link.contains("?")?"&vbegin=":"?vbegin=")
                .concat(streamData.getValidfrom_raw())
                .concat("&vend=")
                .concat(streamData.getValidto_raw());
        Utils.log(TAG, "buildFree: " + link);
        return link;
    }

    @Override
    public String buildS3orGCS(String nS3Path) {
        String finalPath = super.buildS3orGCS(nS3Path);
        // Both the scene ID and the scene hash are swapped for the parent video's, since the
        // stored files belong to the parent.
        finalPath = finalPath.replace(String.valueOf(this.entry.ID),
                        String.valueOf(this.entry.originalResult.getParentMedia().getVideo().getID()))
                .replace(this.entry.hash,
                        this.entry.originalResult.getParentMedia().getVideo().getHash());

        // The parameter is reused to hold the manifest extension and everything after it.
        // "-scid-<scene id>" is inserted before it, so "v.mpd?q" becomes "v-scid-42.mpd?q" for
        // scene 42. Links with neither ".mpd" nor ".m3u8" keep no scene marker.
        if(finalPath.contains(".mpd")){
            nS3Path = finalPath.substring(finalPath.indexOf(".mpd"));
            finalPath = finalPath.replace(nS3Path, "").concat("-scid-").concat(String.valueOf(this.entry.ID)).concat(nS3Path);
        }
        else if(finalPath.contains(".m3u8")) {
            nS3Path = finalPath.substring(finalPath.indexOf(".m3u8"));
            finalPath = finalPath.replace(nS3Path, "").concat("-scid-").concat(String.valueOf(this.entry.ID)).concat(nS3Path);
        }
        Utils.log(TAG, "buildS3orGCS: " + finalPath);
        return finalPath;
    }
}
