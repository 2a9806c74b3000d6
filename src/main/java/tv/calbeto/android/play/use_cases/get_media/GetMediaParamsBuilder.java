/*
 * Extends ParamsBuilder to fill the parameter map for a get-media request. build always adds a
 * common set of detail flags and the cache-busting pair when it applies. It then adds
 * mode-specific entries according to InitMode. The NORMAL and GLOBAL_ID helpers also return extra
 * field names, each starting with a comma, which build appends to its base field list. The
 * finished list is stored as additionalFields.
 */
package tv.calbeto.android.play.use_cases.get_media;

import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.use_cases.ParamsBuilder;

public class GetMediaParamsBuilder extends ParamsBuilder {
    private final APIManager apiManager;

    public GetMediaParamsBuilder(final APIManager apiManager) {
        this.apiManager = apiManager;
    }

    /**
     * Adds only the provider entry. The remoteParams passed to build must therefore be non-null
     * when the init mode is REMOTE.
     */
    private void createRemoteGetMediaParams(final RemoteParams reference) {
        params.put(provider, reference.getProvider());
    }

    /**
     * Returns extra field names starting with a comma, or an empty string, while adding
     * child-media entries to the map as a side effect.
     */
    private String createNormalGetMediaParams(final PlayMode mode) {

        String fields = "";

        if (PlayMode.isList(mode)) {

            // The mode name with "list" removed is passed to Streamtype.getPlural. Child media is
            // requested only when that result is exactly "video" or "audio".
            final String streamtype = Streamtype.getPlural(mode.name().replace("list", ""));

            params.put(includeEpisodes, "1");
            params.put(includeTrailers, "1");
            params.put(includeStoryParts, "1");
            params.put(includeLiveRepresentations, "1");
            params.put(includeBonus, "1");
            params.put(includeUGC, "1");

            if (streamtype.equals("video"))
                params.put(addChildMedia, "scenes");
            else if (streamtype.equals("audio"))
                params.put(addChildMedia, "chapters");
            else return fields;

            params.put(childMediaDetails, "full");
        } else {
            // Single-item modes without a case here add no entries and return an empty string.
            switch (mode) {
                case video:
                    params.put(addBumpers, "1");
                    params.put(addHotSpots, "1");
                    params.put(includePremieres, "1");
                    params.put(addChildMedia, "scenes");
                    params.put(childMediaDetails, "full");
                    fields += ",season,episode";
                    break;

                case audio:
                    params.put(addChildMedia, "chapters");
                    params.put(childMediaDetails, "full");
                    break;

                case collection:
                    params.put(addChildMedia, "videos,images,audio");
                    params.put(childMediaDetails, "full");
                    break;

                case playlist:
                case set:
                case rack:
                case audioalbum:
                    params.put(addChildMedia, "all");
                    params.put(childMediaDetails, "full");
                    break;

                case live:
                    params.put(includePremieres, "1");
                    fields += ",occurance";
                    break;
            }
        }

        return fields;
    }

    /**
     * Requests every child kind and every stream type listed, plus all three extra fields, since
     * only the global id is known at this point.
     */
    private String createGlobalIdGetMediaParams() {
        params.put(addBumpers, "1");
        params.put(addHotSpots, "1");
        params.put(includePremieres, "1");
        params.put(addChildMedia, "scenes,chapters,videos,images,audio");
        params.put(childMediaDetails, "full");
        params.put(selectedStreamtypes, "video,scene,live,audio,radio,playlist,audioalbum,collection,set,rack");

        return ",season,episode,occurance";
    }

    /**
     * Writes into the inherited map without clearing it. Calling build twice on one instance keeps
     * entries from the first call, such as addChildMedia carried over into a REMOTE build.
     */
    public Map<String, String> build(final InitMode initMode, final PlayMode playMode, final RemoteParams remoteParams) {
        params.put(addInteractionOptions, "1");
        params.put(addStatusDetails, "1");
        params.put(addStreamDetails, "1");
        params.put(addFeatures, "1");
        params.put(addTextTracks, "auto");
        params.put(addAuthorDetails, "1");
        params.put(addPodcastDetails, "1");
        params.put(childLimit, "100");
        params.put(addConnectedMedia, "persons,studio,files,event,replaceWith,alternativeFor,nextEpisode");
        params.put(addParentMedia, "video,series,season");
        params.put(richTextFormat, "plain,xmlstrict");
        params.put(imageFormat, CodecManager.getInstance().getImageFormat());

        addCashingParams(playMode);

        if (apiManager != null && apiManager.isLoadCustomAttributes())
            params.put(addCustomAttributes, "1");

        // For example, a NORMAL video request with descriptions allowed ends with the fields
        // "...,podcastURL,subtitle,teaser,description,releasedate,season,episode".
        String fields = "channel,format,licenseby,slug,fileversion,contentModerationAspects,refnr,podcastURL";

        if (apiManager != null && apiManager.isAllowDescription()) {
            fields += ",subtitle,teaser,description,releasedate";
            params.put(addAwards, "1");
        }

        switch (initMode) {
            case NORMAL:
                fields += createNormalGetMediaParams(playMode);
                break;

            case GLOBAL_ID:
                fields += createGlobalIdGetMediaParams();
                break;

            case REMOTE:
                createRemoteGetMediaParams(remoteParams);
                break;
        }

        // Written for every init mode. For REMOTE it holds only the base list and any description
        // fields.
        params.put(additionalFields, fields);

        return params;
    }
}
