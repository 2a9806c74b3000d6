package tv.calbeto.android.play.control;

import android.view.View;

// Routes a click to the controller handler selected by action.
public final class ControllerButtonDispatcher implements View.OnClickListener {
    public final int action;

    public final VideoControllerView controller;

    public ControllerButtonDispatcher(VideoControllerView controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    /**
     * Actions 0 to 5 each pick their own handler, with 0 reaching onControlButtonClick after the
     * switch. Any other value goes to onControlExtraClick.
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default:
                VideoControllerView.onControlExtraClick(this.controller, view);
                return;
            case 5:
                VideoControllerView.onControlBarClick(this.controller, view);
                return;
            case 4:
                VideoControllerView.onControlPanelClick(this.controller, view);
                return;
            case 3:
                VideoControllerView.onControlOverlayClick(this.controller, view);
                return;
            case 2:
                VideoControllerView.onControlMenuClick(this.controller, view);
                return;
            case 1:
                VideoControllerView.onControlToggleClick(this.controller, view);
                return;
            case 0:
                break;
        }
        VideoControllerView.onControlButtonClick(this.controller, view);
    }
}
