/*
 * Stateless click listener that hands the clicked view straight to
 * VideoControllerView.invokeNewClickOne.
 */
package tv.calbeto.android.play.control;

import android.view.View;

public final class VideoControllerFirstClickListener implements View.OnClickListener {
    public VideoControllerFirstClickListener() {
    }

    @Override
    public final void onClick(View view) {
        VideoControllerView.invokeNewClickOne(view);
    }
}
