package tv.calbeto.android.play.control;

/**
 * Slides or fades a group of controller panels in and out.
 */
public interface PanelAnimationInterface {

    /**
     * True while the animation is still running.
     */
    boolean isRunning();

    void startSlideInAnimation();

    void startSlideOutAnimation();
}
