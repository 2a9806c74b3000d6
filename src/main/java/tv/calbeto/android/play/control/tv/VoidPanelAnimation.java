package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.PanelAnimationInterface;

/**
 * The panel animation of the TV layout: the TV controls show and hide themselves, so sliding the
 * panels does nothing here.
 */
public class VoidPanelAnimation implements PanelAnimationInterface {

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void startSlideInAnimation() {
    }

    @Override
    public void startSlideOutAnimation() {
    }
}
