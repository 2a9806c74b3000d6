package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.calbeto.android.play.control.NexxLayout;

/**
 * The row of TV playback controls (the VOD row and the live row). NexxTVView talks to whichever
 * of the two is active through this type: play/pause state, focus moves and the optional buttons.
 */
public abstract class ITvControllersView extends FrameLayout {

    public ITvControllersView(Context context) {
        super(context);
    }

    public ITvControllersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITvControllersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ITvControllersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void updatePausePlay();

    public abstract void updatePausePlay(boolean force);

    /**
     * @return true if a control took the focus
     */
    public abstract boolean requestFocusLeft();

    /**
     * @return true if a control took the focus
     */
    public abstract boolean requestFocusRight();

    public abstract void requestPlayFocus();

    public abstract void historyEnabled(boolean enabled);

    public abstract void infoButtonEnabled(boolean enabled);

    public abstract void rackEnabled(boolean enabled);

    public abstract void setHistoryOnClickListener(NexxLayout.OnClickListener historyOnClickListener);

    public abstract void setInfoOnClickListener(NexxLayout.OnClickListener infoOnClickListener);

    public abstract void setRackClickListener(NexxLayout.OnClickListener rackOnClickListener);
}
