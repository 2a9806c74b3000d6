/*
 * Enum of stream type names, with static helpers that work on raw strings. The helpers convert
 * between singular and plural forms and classify a type as audio, container or live by exact
 * comparison with constant names.
 */
package tv.calbeto.android.play;

public enum Streamtype {

    video, // Standard
    playlist,
    scene,
    live, // Livestream
    audio,
    audioalbum,
    radio, //Livestream
    set,
    rack,
    image,
    collection;

    public static String getPlural(String streamtype) {
        // For example, "series" stays "series", "live" stays "live", and "video" becomes "videos".
        // A null argument throws NullPointerException.
        if (streamtype.endsWith("s")) {
            return streamtype; // Avoids double s
        } else if (streamtype.equals(Streamtype.audio.name()) || streamtype.equals(Streamtype.radio.name()) || streamtype.equals(Streamtype.live.name())) {
            return streamtype;
        }
        return streamtype + "s";
    }

    public static String getSingular(String streamtype) {
        // Null, empty and "vod" all map to "video". "videos" becomes "video", while "series" and
        // "audio" come back unchanged.
        if (streamtype == null || streamtype.isEmpty() || streamtype.equals("vod")) {
            return Streamtype.video.name();
        } else if (streamtype.endsWith("s") && !streamtype.equals("series")) {
            return streamtype.substring(0, streamtype.length() - 1);
        } else {
            return streamtype;
        }
    }

    /**
     * Comparisons are exact and case-sensitive, so "Audio" is not audio, and a null argument
     * throws NullPointerException.
     */
    public static boolean isAudio(String streamtype) {
        return streamtype.equals(Streamtype.audio.name()) || streamtype.equals(Streamtype.audioalbum.name()) || streamtype.equals(Streamtype.radio.name());
    }


    public static boolean isContainer(String streamtype) {
        return streamtype.equals(Streamtype.playlist.name()) || streamtype.equals(Streamtype.collection.name()) ||
                streamtype.equals(Streamtype.set.name()) || streamtype.equals(Streamtype.audioalbum.name()) || streamtype.equals(Streamtype.rack.name());
    }


    public static boolean isLive(String streamtype) {
        return streamtype.equals(Streamtype.live.name()) || streamtype.equals(Streamtype.radio.name());
    }

}
