/*
 * Pairs a target object with one boolean and uses them in three callback roles. invoke reports the
 * boolean to an AnalyticsListener as the shuffle mode, and accept puts it into a Bundle under the
 * captioning-enabled key. e installs the target as a controller's new info and compares it field
 * by field with the info it replaced. What the boolean means depends on which method is called,
 * and target must be the type that method casts to.
 */
package app.dispatch3;

import android.os.Bundle;

import app.util.Action;
import app.util.ListenerSet;
import app.util.Util;

public final class PlayerStateSync implements ListenerSet.Event, Action, androidx.media3.session.g0_2.a_2 {
    public final Object target;
    public final boolean enabled;

    public PlayerStateSync(Object target, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    @Override // app.util.Action
    public final void accept(Object value) {
        androidx.media3.session.e0_2.b_2 callback = (androidx.media3.session.e0_2.b_2) this.target;
        androidx.media3.session.o_2.a_2 controller = (androidx.media3.session.o_2.a_2) value;
        callback.getClass();
        new Bundle().putBoolean("androidx.media3.session.ARGUMENT_CAPTIONING_ENABLED", this.enabled);
        callback.getClass();
        throw null;
    }

    @Override // androidx.media3.session.g0_2.a_2
    public final void e(androidx.media3.session.d0_2 controller) {
        androidx.media3.session.l0_2 newInfo = (androidx.media3.session.l0_2) this.target;
        int code = androidx.media3.session.g0_2.c;
        // A controller that is not connected is left untouched.
        if (!controller.isConnected()) {
            return;
        }
        // The old info is kept so that each field can still be compared after controller.b has
        // been replaced; the replacement happens before any comparison.
        androidx.media3.session.l0_2 previousInfo = controller.b;
        controller.b = newInfo;
        boolean enabled = this.enabled;
        // When the flag is set, the stored info is newInfo with previousInfo.k carried over
        // through i, so k always matches.
        if (enabled) {
            controller.b = newInfo.i(previousInfo.k);
        }
        androidx.media3.common.n_2 previousTimeline = previousInfo.a;
        androidx.media3.common.n_2 currentTimeline = controller.b.a;
        controller.getClass();
        // Timelines are compared by reference first, and only a distinct previous timeline that is
        // not null is compared through b. A null previous timeline with a different current one
        // counts as changed.
        if (previousTimeline != currentTimeline && (previousTimeline == null || !previousTimeline.b(currentTimeline))) {
            throw null;
        } else if (!Util.areEqual(previousInfo.j(), controller.b.j())) {
            throw null;
        } else {
            androidx.media3.common.o_2 playbackParameters = controller.b.h;
            if (!Util.areEqual(previousInfo.h, playbackParameters)) {
                throw null;
            }
            int repeatMode = controller.b.i;
            if (previousInfo.i != repeatMode) {
                throw null;
            }
            boolean shuffleModeEnabled = controller.b.j;
            if (previousInfo.j != shuffleModeEnabled) {
                throw null;
            }
            // Skipped when the flag is set, because k was copied from previousInfo.
            if (!enabled && !Util.areEqual(previousInfo.k, controller.b.k)) {
                throw null;
            }
            androidx.media3.common.l_2 playlistMetadata = controller.b.m;
            if (!Util.areEqual(previousInfo.m, playlistMetadata)) {
                throw null;
            }
            float volume = controller.b.n;
            if (previousInfo.n != volume) {
                throw null;
            }
            androidx.media3.common.b_2 audioAttributes = controller.b.o;
            if (!Util.areEqual(previousInfo.o, audioAttributes)) {
                throw null;
            }
            // p is compared through its a field with equals, so previousInfo.p.a must be non-null.
            if (!previousInfo.p.a.equals(controller.b.p.a)) {
                throw null;
            }
            androidx.media3.common.f_2 deviceInfo = controller.b.q;
            if (!Util.areEqual(previousInfo.q, deviceInfo)) {
                throw null;
            }
            int deviceVolume = controller.b.r;
            // r and s are checked together, so a change in either one counts.
            if (previousInfo.r != deviceVolume || previousInfo.s != controller.b.s) {
                throw null;
            }
            boolean deviceMuted = controller.b.t;
            if (previousInfo.t != deviceMuted) {
                throw null;
            }
            int playbackState = controller.b.x;
            if (previousInfo.x != playbackState) {
                throw null;
            }
            int suppressionReason = controller.b.y;
            if (previousInfo.y != suppressionReason) {
                throw null;
            }
            boolean isPlaying = controller.b.v;
            if (previousInfo.v != isPlaying) {
                throw null;
            }
            boolean isLoading = controller.b.w;
            if (previousInfo.w != isLoading) {
                throw null;
            }
            androidx.media3.common.y_2 videoSize = controller.b.l;
            if (!Util.areEqual(previousInfo.l, videoSize)) {
                throw null;
            }
            androidx.media3.common.p_2.d_2 oldPositionInfo = controller.b.e;
            if (!Util.areEqual(previousInfo.e, oldPositionInfo)) {
                throw null;
            }
            androidx.media3.common.p_2.d_2 newPositionInfo = controller.b.f;
            if (!Util.areEqual(previousInfo.f, newPositionInfo)) {
                throw null;
            }
            androidx.media3.common.l_2 mediaMetadata = controller.b.z;
            if (!Util.areEqual(previousInfo.z, mediaMetadata)) {
                throw null;
            }
            long seekBackIncrementMs = controller.b.A;
            if (previousInfo.A != seekBackIncrementMs) {
                throw null;
            }
            long seekForwardIncrementMs = controller.b.B;
            if (previousInfo.B != seekForwardIncrementMs) {
                throw null;
            }
            // C and D are read from newInfo rather than controller.b; with the flag set,
            // controller.b is the copy produced by i.
            long maxSeekToPreviousPositionMs = newInfo.C;
            if (previousInfo.C != maxSeekToPreviousPositionMs) {
                throw null;
            }
            if (!Util.areEqual(previousInfo.D, newInfo.D)) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * target is the event time, and the flag is reported as the new shuffle mode.
     */
    @Override // app.util.ListenerSet.Event
    public final void invoke(Object listener) {
        ((AnalyticsListener) listener).onShuffleModeChanged((AnalyticsListener.EventTime) this.target, this.enabled);
    }
}
