/*
 * Forwards UserActionDetector inactivity to NexxTVView.hideUIFromConstructorLambda and seek bar
 * clicks to invokeSeekBarClick, acting on the view passed to the constructor.
 */
package tv.calbeto.android.play.control.tv;

public final class NexxTVViewSeekBarListener implements NexxTVSeekBarClickListener, UserActionDetector.ActionListener {
    public final NexxTVView view;

    public NexxTVViewSeekBarListener(NexxTVView view) {
        this.view = view;
    }

    @Override
    public final void onNoAction() {
        NexxTVView.hideUIFromConstructorLambda(this.view);
    }

    @Override
    public final void onClick() {
        NexxTVView.invokeSeekBarClick(this.view);
    }
}
