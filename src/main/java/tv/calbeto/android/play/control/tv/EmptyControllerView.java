package tv.calbeto.android.play.control.tv;

import android.content.Context;

import tv.calbeto.android.play.control.VideoControllerView;

/**
 * Base of the TV controller: a VideoControllerView without controls of its own. The TV controller
 * built on it hands the controls to its NexxTVView and overrides the parts it shows itself.
 */
public class EmptyControllerView extends VideoControllerView {

    public EmptyControllerView(Context context) {
        super(context);
    }
}
