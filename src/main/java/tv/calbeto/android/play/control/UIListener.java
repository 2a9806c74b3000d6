package tv.calbeto.android.play.control;

/**
 * Listener for the player UI that can be handed to the controller view through
 * VideoControllerView.setUiListener. The controller keeps it for the player; it declares no
 * callbacks of its own.
 */
public interface UIListener {
}
