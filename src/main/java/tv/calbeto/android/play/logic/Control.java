package tv.calbeto.android.play.logic;

/**
 * The events of the player UI state machine (ControlHandler). The player logic state machine
 * builds a proxy of this interface on ControlHandler; each call is one event of that name.
 */
public interface Control {

    void clickedReplay();

    void exoBuffering();

    void exoReady();

    void exoPlaying();

    void nextItem();

    void exoEnded();
}
