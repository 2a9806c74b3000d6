/*
 * Turns the page's fullscreen notifications into window changes for the owning WebviewFragment.
 * Entering marks the fragment as fullscreen, allows every sensor orientation, sets the navigation
 * view model's state to true and switches the window to immersive fullscreen with the screen kept
 * on. Leaving is handled entirely by the fragment's leaveFullscreen, which undoes each of these
 * steps.
 */
package webview;

import locator.ComponentLocator;

import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.logging.Logger;
import app.navigation.NavigationViewModel;

public final class FullscreenListener {
    public final WebviewFragment fragment;

    public FullscreenListener(WebviewFragment fragment) {
        this.fragment = fragment;
    }

    public final void onFullscreenChange(boolean enterFullscreen) {
        WebviewFragment fragment = this.fragment;
        if (enterFullscreen) {
            // The flag is set before any window call, so onDestroyView still knows to restore the
            // window if a later step throws.
            fragment.fullscreen = true;
            Logger.forest.logDebug("Enter Fullscreen");
            // If the orientation request fails, the failure is ignored and the remaining
            // fullscreen steps still run.
            try {
                // SCREEN_ORIENTATION_FULL_SENSOR
                fragment.getActivity().setRequestedOrientation(10);
            } catch (Exception exception) {
                // NOP
            }
            FragmentActivity activity = fragment.getActivity();
            // The navigation state is only published while the fragment is attached to an
            // activity.
            if (activity != null)
                ((NavigationViewModel) ComponentLocator.get(activity, NavigationViewModel.class)).state.setValue(true);
            android.view.WindowManager.LayoutParams attributes = fragment.getActivity().getWindow().getAttributes();
            // OR adds the fullscreen and keep-screen-on bits and leaves every other window flag as
            // it was. The attributes take effect only when they are written back on the next line.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            fragment.getActivity().getWindow().setAttributes(attributes);
            // Combines the immersive, hide-navigation and fullscreen flags with the layout flags,
            // so the page content is laid out as if the status and navigation bars were absent.
            fragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            return;
        }
        int actionRefresh = WebviewFragment.DEFAULT_REQUEST_ID;
        // Exiting goes through the same method that onDestroyView uses, so both paths restore the
        // window in the same way.
        fragment.leaveFullscreen();
    }
}
