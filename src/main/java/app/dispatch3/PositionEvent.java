/*
 * Pairs a target with a long value for two callback roles. As a ListenerSet event it passes the
 * value to an AnalyticsListener, reporting audio position advancing for variant 0 and the
 * seek-forward increment for any other variant. As a task failure listener it hands the value and
 * the exception to PersistentConnectionImpl.c on the target, and the variant is not read.
 */
package app.dispatch3;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.database.connection.PersistentConnectionImpl;

import app.util.ListenerSet;

public final class PositionEvent implements ListenerSet.Event, OnFailureListener {
    public final int variant;
    public final Object target;
    public final long value;

    public PositionEvent(Object target, long value, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        int variant = this.variant;
        long value = this.value;
        Object target = this.target;
        switch (variant) {
            case 0:
                ((AnalyticsListener) listener).onAudioPositionAdvancing((AnalyticsListener.EventTime) target, value);
                return;
            default:
                ((AnalyticsListener) listener).onSeekForwardIncrementChanged((AnalyticsListener.EventTime) target, value);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exception) {
        PersistentConnectionImpl.c((PersistentConnectionImpl) this.target, this.value, exception);
    }
}
