package app.main;

import android.view.MotionEvent;
import android.view.View;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

/**
 * Touch listener that turns a press anywhere into a request to close the open FAB menu.
 */
public final class FabTouchListener implements View.OnTouchListener {
    public final MainFragment fragment;

    public FabTouchListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainFragment mainFragment = this.fragment;
        // A touch down while the menu is open closes the FAB menu and consumes the event
        if (!mainFragment.menuOpen || motionEvent.getAction() != 0) {
            // Returning false leaves moves, releases and all touches while the menu is closed to
            // normal handling.
            return false;
        }
        mainFragment.ressortViewModel.propertyChangeSupport.firePropertyChange("pcsCloseFabFeatureAction", null, null);
        return true;
    }
}
