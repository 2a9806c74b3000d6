package tv.calbeto.android.play.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Utility functions
 **/
public class Utils {

    public static final String COMMA = ",";
    public static final String SPACE = " ";
    public static final String NEW_LINE = "\n";
    public static final String EMPTY_STRING = "";
    public static final String TEXT_IN_BRACKETS = "(%s)";

    /**
     * Log "e" if a message starts with lowercase "error" or "fail", else "v"
     *
     * @param pTag     String
     * @param pMessage String
     **/
    public static void log(String pTag, String pMessage) {
        // A null message logs nothing.
        if (pMessage != null) {
            // toLowerCase uses the default locale, so messages starting "Error" or "FAILED" also
            // log at error level.
            if (
                    (pMessage.toLowerCase().startsWith("error")) ||
                            (pMessage.toLowerCase().startsWith("fail"))
            )
                Log.e(pTag, pMessage);
            else
                Log.v(pTag, pMessage);
        }
    }

    /**
     * Called to start something on main thread
     *
     * @param pRunnable Runnable
     */
    public static void performOnMainThread(Runnable pRunnable) {
        (new Handler(Looper.getMainLooper())).post(pRunnable);
    }

    /**
     * get Streamtype from STRING
     *
     * @param pKashID String
     * @return Streamtype
     */
    public static Streamtype getStreamType(String pKashID) {
        // A null id yields null here, whereas getPlayMode itself would throw on null.
        if (pKashID == null) {
            return null;
        } else {
            return playModeToStreamType(getPlayMode(pKashID));
        }
    }

    /**
     * get Streamtype from Playmode
     *
     * @param pPlayMode PlayMode
     * @return Streamtype
     */
    public static Streamtype playModeToStreamType(PlayMode pPlayMode) {
        // Modes without a branch, such as videolist, and a null pPlayMode all map to video.
        Streamtype streamtype = Streamtype.video;
        if (pPlayMode == PlayMode.video) {
            streamtype = Streamtype.video;
        } else if (pPlayMode == PlayMode.playlist) {
            streamtype = Streamtype.playlist;
        } else if (pPlayMode == PlayMode.live) {
            streamtype = Streamtype.live;
        } else if (
                (pPlayMode == PlayMode.audio) ||
                        (pPlayMode == PlayMode.audiolist) ||
                        (pPlayMode == PlayMode.audioalbum)
        ) {
            streamtype = Streamtype.audio;
        } else if (pPlayMode == PlayMode.radio) {
            streamtype = Streamtype.radio;
        } else if (
                (pPlayMode == PlayMode.scene) ||
                        (pPlayMode == PlayMode.scenelist)
        ) {
            streamtype = Streamtype.scene;
        } else if (pPlayMode == PlayMode.set) {
            streamtype = Streamtype.set;
        } else if (pPlayMode == PlayMode.rack) {
            streamtype = Streamtype.rack;
        } else if (pPlayMode == PlayMode.collection) {
            streamtype = Streamtype.collection;
        } else if (pPlayMode == PlayMode.image) {
            streamtype = Streamtype.image;
        }
        return streamtype;
    }

    /**
     * Get playmode from String
     *
     * @param pKashID String
     * @return PlayMode
     */
    public static PlayMode getPlayMode(String pKashID) {
        // Determine the play mode from the given kashID:
        PlayMode result = PlayMode.video;
        // pKashID must not be null, or equals throws NullPointerException. Matching is exact and
        // case-sensitive, and any unknown string falls back to video.
        if (pKashID.equals("video")) {
            result = PlayMode.video;
        } else if (pKashID.equals("playlist")) {
            result = PlayMode.playlist;
        } else if (pKashID.equals("videolist")) {
            result = PlayMode.videolist;
        } else if (pKashID.equals("audiolist")) {
            result = PlayMode.audiolist;
        } else if (pKashID.equals("live")) {
            result = PlayMode.live;
        } else if (pKashID.equals("audio")) {
            result = PlayMode.audio;
        } else if (pKashID.equals("radio")) {
            result = PlayMode.radio;
        } else if (pKashID.equals("audioalbum")) {
            result = PlayMode.audioalbum;
        } else if (pKashID.equals("scene")) {
            result = PlayMode.scene;
        } else if (pKashID.equals("scenelist")) {
            result = PlayMode.scenelist;
        } else if (pKashID.equals("set")) {
            result = PlayMode.set;
        } else if (pKashID.equals("collection")) {
            result = PlayMode.collection;
        } else if (pKashID.equals("rack")) {
            result = PlayMode.rack;
        } else if (pKashID.equals("image")) {
            result = PlayMode.image;
        }
        return result;
    }

    /**
     * get exitmode from int
     *
     * @param pFlag int
     * @return ExitPlayMode
     */
    public static ExitPlayMode getExitMode(int pFlag) {
        ExitPlayMode exitMode = ExitPlayMode.replay;
        switch (pFlag) {
            case 1:
                exitMode = ExitPlayMode.load;
                break;
            case 2:
                exitMode = ExitPlayMode.navigate;
                break;
            case 3:
                exitMode = ExitPlayMode.stop;
                break;
            case 4:
                exitMode = ExitPlayMode.loop;
                break;
            // 0 and any value outside 1 to 4, including negatives, map to replay.
            case 0:
            default:
                exitMode = ExitPlayMode.replay;
                break;
        }
        return exitMode;
    }

    /**
     * converts image url in wh to dm
     *
     * @param pDarkmodeURL String
     * @return String
     */
    public static String imageToDarkmode(String pDarkmodeURL) {
        // Replaces every occurrence of "/wh/". A URL without it is returned unchanged, and a null
        // URL throws NullPointerException.
        return pDarkmodeURL.replace("/wh/", "/dm/");
    }

    /**
     * converts float to a value with at most 2 fraction digits
     *
     * @param pValue Float
     * @return Float
     */
    public static Float floatToFixed(Float pValue) {
        Float v = 0f;
        DecimalFormat formatter;
        formatter = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
        formatter.setMaximumFractionDigits(2);
        try {
            // Formatting rounds to two fraction digits, e.g. 1.236f gives "1.24" and then 1.24f.
            // The formatter uses a fixed dot separator and no grouping. If the text cannot be parsed
            // back, the NumberFormatException is swallowed and 0 is returned; a null value also
            // returns 0.
            v = Float.valueOf(formatter.format(pValue));
        } catch (IllegalArgumentException e) {
        }
        return v;
    }

    /**
     * checks if given url is null, empty or contains "defaults"
     *
     * @param pImageURL
     * @return boolean
     */
    public static boolean imageIsEmpty(String pImageURL) {
        // "defaults" matches anywhere in the URL and is case-sensitive.
        return (
                (pImageURL == null) ||
                        (pImageURL.isEmpty()) ||
                        (pImageURL.contains("defaults"))
        );
    }

    /**
     * create md5 hash of a string
     *
     * @param s String
     * @return String
     */
    public static String MD5(String s){
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes in that
            // encoding. A null string throws NullPointerException.
            byte[] messageDigest = digest.digest(s.getBytes());
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0..255 and OR'd with 0x100, so toHexString always gives three
            // digits. substring(1,3) drops the leading 1 and keeps a leading zero, e.g. byte 0x0F
            // gives "10f" and then "0f". The result is 32 lowercase hex characters.
            for (int i=0;i<messageDigest.length;i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]|0x100).substring(1,3));

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {

            // Returned only when no MD5 digest is available, so callers must handle null.
            return null;
        }
    }

    /**
     * Splits a string into two lines at the first word after which
     * the first line is longer than the second one.
     *
     * @param pText String to split into two lines
     * @return String
     */
    public static String splitTextForTwoLines(String pText) {
        // Splits on single spaces, so consecutive spaces yield empty words that add nothing to
        // either line.
        String[] lWords = pText.split(SPACE);
        int lTotalWords = 1;
        boolean lFound = false;
        String lStringOut = EMPTY_STRING;
        String[] lArray1;
        String[] lArray2;
        String lString1;
        String lString2;

        // Try to split from one to all words
        while (!lFound && lTotalWords <= lWords.length) {
            // Check for total words array
            lArray1 = new String[lTotalWords];
            // The second line takes the remaining words. Once lTotalWords reaches the word count
            // it is empty, so if any word is non-empty the loop stops there at the latest.
            lArray2 = new String[lWords.length - lTotalWords];
            // Map the words in the new arrays
            for (int lIndex = 0; lIndex < lTotalWords; lIndex++) {
                // Just map the words accordingly
                lArray1[lIndex] = lWords[lIndex];
            }
            // The start index equals lTotalWords, so lIndex - lTotalWords fills lArray2 from 0.
            for (int lIndex = (lWords.length - lArray2.length); lIndex < lWords.length; lIndex++) {
                // Words from the end will be another string
                lArray2[lIndex - lTotalWords] = lWords[lIndex];
            }
            // Make Strings
            lString1 = concatStringArray(lArray1);
            lString2 = concatStringArray(lArray2);
            // Check if the longest string are the first one
            if (lString1.length() > lString2.length()) {
                lFound = true;
                lStringOut = lString1.concat(NEW_LINE).concat(lString2);
                break;
            }
            lTotalWords += 1;
        }
        return lStringOut;
    }

    /**
     * Takes an string array to combine your strings separated by spaces
     *
     * @param pArray String[]
     * @return String
     */
    private static String concatStringArray(String[] pArray) {
        String lTempString = EMPTY_STRING;
        for (String lStringToAdd : pArray) {
            // A space goes before every non-empty word, including the first, so the result starts
            // with a space.
            if (!lStringToAdd.isEmpty()) {
                lTempString = lTempString.concat(SPACE);
            }
            lTempString = lTempString.concat(lStringToAdd);
        }
        return lTempString;
    }

}
