package tv.calbeto.android.play.control.player_notification_view;

/**
 * Holder of the notices the controller can show over the player. The controller creates one when
 * its views are set up; it carries no state of its own yet.
 */
public class PlayerNotificationView {

    public PlayerNotificationView() {
    }
}
