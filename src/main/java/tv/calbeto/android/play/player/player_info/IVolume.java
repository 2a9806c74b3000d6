package tv.calbeto.android.play.player.player_info;

/**
 * Volume of the player: the volume set on the player (0..1) and the volume of the audio session
 * (device volume as a fraction).
 */
public interface IVolume {

    float getSessionVolume();

    float getPlayerVolume();
}
