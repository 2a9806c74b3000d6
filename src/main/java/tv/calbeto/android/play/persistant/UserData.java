/*
 * Reads and writes the player's saved choices in one private shared preferences file: playback
 * speed, audio and caption language each with an integer companion, and the A/B test version. Each
 * call fetches the preferences afresh from the context. Saves use apply, so the disk write happens
 * later, but later reads in the same process already see the new value.
 */
package tv.calbeto.android.play.persistant;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

public class UserData {

    /**
     * DomainSecretRepository also opens the file by this name.
     */
    public static final String NEXX_PREFS_NAME = "NEXX_TV_PLAYER_ANDROID"; 
    private static final String NEXX_PLAYBACK_SPEED_KEY = "NEXX_PLAYBACK_SPEED_KEY"; 
    private static final String NEXX_AUDIO_LANGUAGE_KEY = "NEXX_AUDIO_LANGUAGE_KEY";
    private static final String NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY = "NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY";
    private static final String NEXX_CAPTION_LANGUAGE_KEY = "NEXX_CAPTION_LANGUAGE_KEY";
    private static final String NEXX_CAPTION_AUDIO_DESCRIPTION_KEY = "NEXX_CAPTION_AUDIO_DESCRIPTION_KEY";
    private static final String NEXX_AB_TEST_VERSION_KEY = "NEXX_AB_TEST_VERSION_KEY"; 

    private Context context;

    public UserData(Context cntxt) {
        this.context = cntxt;
    }

    public int getABTestVersion() {
        SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        // -1 means no version was ever saved.
        int result = prefs.getInt(NEXX_AB_TEST_VERSION_KEY, -1);
      return result;
    }
  public float getSelectedPlaybackSpeed() {
    SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
    // Defaults to normal speed, 1f, when nothing is saved.
    return prefs.getFloat(NEXX_PLAYBACK_SPEED_KEY, 1f);
  }

    /**
     * Language and integer come from separate keys; with nothing saved the pair is ("", 0).
     */
    public Pair<String, Integer> getSelectedAudioLanguage() {
        SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        return new Pair<>(
                prefs.getString(NEXX_AUDIO_LANGUAGE_KEY, ""),
                prefs.getInt(NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY, 0)
        );
    }

    public Pair<String, Integer> getSelectedCaptionLanguage() {
        SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        return new Pair<>(
                prefs.getString(NEXX_CAPTION_LANGUAGE_KEY, ""),
                prefs.getInt(NEXX_CAPTION_AUDIO_DESCRIPTION_KEY, 0)
        );
    }

    /**
     * Overwrites any earlier version; getABTestVersion returns it afterwards.
     */
    public void saveABTestVersion(int activeVersion) {
        SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(NEXX_AB_TEST_VERSION_KEY, activeVersion);
        editor.apply();
    }
  /**
   * Both values go into one editor, so a single apply commits them together.
   */
  public void saveSelectedAudioLanguage( String language, int audioDescription) {
    SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(NEXX_AUDIO_LANGUAGE_KEY, language);
    editor.putInt(NEXX_AUDIO_LANGUAGE_DESCRIPTION_KEY, audioDescription);
    editor.apply();
  }

  public void saveSelectedPlaybackSpeed(float speed) {
    SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putFloat(NEXX_PLAYBACK_SPEED_KEY, speed);
    editor.apply();
  }

  /**
   * Writes the caption keys that getSelectedCaptionLanguage reads back.
   */
  public void saveSelectedTextTrackLanguage(String language, int audioDescription) {
    SharedPreferences prefs = context.getSharedPreferences(NEXX_PREFS_NAME, 0);
    SharedPreferences.Editor editor = prefs.edit();
      editor.putString(NEXX_CAPTION_LANGUAGE_KEY, language);
      editor.putInt(NEXX_CAPTION_AUDIO_DESCRIPTION_KEY, audioDescription);
      editor.apply();
  }


}
