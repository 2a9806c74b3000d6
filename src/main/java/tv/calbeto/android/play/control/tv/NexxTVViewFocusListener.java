/*
 * Sends the inactivity signal from UserActionDetector to NexxTVView.hideUIFromConstructorLambda,
 * and seek bar focus changes to invokeSeekBarFocusChanged, both on the view it was built with.
 */
package tv.calbeto.android.play.control.tv;

public final class NexxTVViewFocusListener implements UserActionDetector.ActionListener, NexxTVSeekBar.OnFocusChangeCallback {
    public final NexxTVView view;

    public NexxTVViewFocusListener(NexxTVView view) {
        this.view = view;
    }

    @Override
    public final void onNoAction() {
        NexxTVView.hideUIFromConstructorLambda(this.view);
    }

    @Override
    public final void onChanged(boolean z) {
        NexxTVView.invokeSeekBarFocusChanged(this.view, z);
    }
}
