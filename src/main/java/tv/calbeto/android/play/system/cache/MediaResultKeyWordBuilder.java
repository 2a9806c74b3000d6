package tv.calbeto.android.play.system.cache;

/**
 * Key word "initMode_mediaKey_playMode", e.g. "NORMAL_1234_audio", so answers for the same ID in
 * another init mode or play mode do not collide.
 */
public class MediaResultKeyWordBuilder implements IMediaResultKeyWordBuilder {

    @Override
    public String build(String initMode, String mediaKey, String playMode) {
        return initMode + "_" + mediaKey + "_" + playMode;
    }
}
