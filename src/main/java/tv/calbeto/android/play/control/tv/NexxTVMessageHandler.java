package tv.calbeto.android.play.control.tv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Drives the progress of the TV controls: on SHOW_PROGRESS it refreshes the seek bar and, while
 * playing and not seeking, asks again at the next whole second of playback.
 */
public class NexxTVMessageHandler extends Handler {

    /**
     * Held weakly so that queued messages do not keep a detached view alive.
     */
    private final WeakReference<NexxTVView> view;

    public NexxTVMessageHandler(NexxTVView view) {
        super(Looper.getMainLooper());
        this.view = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message message) {
        NexxTVView nexxTVView = view.get();
        if (nexxTVView == null || nexxTVView.getMediaPlayerControl() == null) {
            return;
        }
        if (message.what == NexxTVView.SHOW_PROGRESS) {
            int position = nexxTVView.setProgress();
            if (!nexxTVView.isDragging() && nexxTVView.getMediaPlayerControl().isPlaying()) {
                sendMessageDelayed(obtainMessage(NexxTVView.SHOW_PROGRESS), 1000 - position % 1000);
            }
        }
    }
}
