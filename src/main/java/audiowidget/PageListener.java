package audiowidget;

/**
 * The host of the audio player bar: told when the shown page changes or is refreshed, and asked
 * to bring the bar up to date with the playlist and the player.
 */
public interface PageListener {
    void onPageChanged();

    void onPageRefreshed();

    void updateAudioPlayer();
}
