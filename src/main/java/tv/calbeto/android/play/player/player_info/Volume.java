/*
 * Immutable pair of session and player volume, stored exactly as given with no range check, so a
 * value outside 0..1 is returned unchanged by the getters.
 */
package tv.calbeto.android.play.player.player_info;

/**
 * A volume reading; without a player both volumes are 1 (full).
 */
public class Volume implements IVolume {
    private final float sessionVolume;
    private final float playerVolume;

    public Volume() {
        this(1f, 1f);
    }

    public Volume(float sessionVolume, float playerVolume) {
        this.sessionVolume = sessionVolume;
        this.playerVolume = playerVolume;
    }

    @Override
    public float getSessionVolume() {
        return sessionVolume;
    }

    @Override
    public float getPlayerVolume() {
        return playerVolume;
    }
}
