/*
 * Stateless click listener that hands the clicked view straight to
 * VideoControllerView.invokeNewClickThree.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerSecondClickListener implements View.OnClickListener {
    public VideoControllerSecondClickListener() {
    }

    @Override
    public final void onClick(View view) {
        VideoControllerView.invokeNewClickThree(view);
    }
}
