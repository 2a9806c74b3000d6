/*
 * One class implements five callback interfaces. target is the object or value the callee acts on,
 * and kind picks the callee for the methods shared between several uses. accept sends kind 1 to a
 * TransactionHandler success, kind 5 to an autoplay error, and all other kinds to a Kotlin
 * function. onClick sends kind 2 to haptic feedback, kind 3 to resuming from the TV seek bar, and
 * all other kinds to the text track handler. get and test ignore kind.
 */
package tv.calbeto.android.play;

import java.util.List;

import kotlin.jvm.functions.Function1;

import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.tv.NexxTVSeekBarClickListener;
import tv.calbeto.android.play.control.tv.NexxTVView;
import tv.calbeto.android.play.logic.HotSpotDisplayingFilter;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.offline.SingleDownloadListener;


public final class PlayerCallbackAdapter implements NexxPLAY.MediaDownloadListenerProvider, io.reactivex.rxjava3.functions.Consumer<Object>,
        NexxLayout.OnClickListener, NexxTVSeekBarClickListener, java.util.function.Predicate<Object> {
    // selects which callback the shared methods forward to
    public final int kind;
    /**
     * Its runtime type must match the cast in the branch that runs; for example, kind 1 needs a
     * TransactionHandler and an ApiResponse value. A mismatch throws ClassCastException when the
     * callback fires, not at construction.
     */
    public final Object target;

    public PlayerCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                ((TransactionHandler) target).onSuccess((ApiResponse) value);
                return;
            case 5:
                PlayerLogicStateMachine.onAutoplayError((NexxLayout) target, (Throwable) value);
                return;
            // Every kind other than 1 and 5 ends here, and target is treated as a Function1 that
            // receives value.
            default:
                TextTrackHandler.invokeCallback((Function1) target, value);
                return;
        }
    }

    @Override
    public final SingleDownloadListener get(String first, String second) {
        // Ignores kind; target must be a NexxPLAY, and the two strings go straight to
        // startDownloadAndCreateListener.
        return ((NexxPLAY) target).startDownloadAndCreateListener(first, second);
    }

    @Override
    public final void onClick() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 2:
                VideoControllerView.triggerHapticFeedback((VideoControllerView) target);
                return;
            case 3:
                ((NexxTVView) target).continueWatchFromSeekBar();
                return;
            // Every kind other than 2 and 3 ends here, and target is cast to TextTrackHandler.
            default:
                TextTrackHandler.handleClick((TextTrackHandler) target);
                return;
        }
    }

    @Override
    public final boolean test(Object value) {
        // Treats target as the list of hot spots regardless of kind, and returns whatever
        // notInList reports for value.
        return HotSpotDisplayingFilter.notInList((List) target, (HotSpotData) value);
    }
}
