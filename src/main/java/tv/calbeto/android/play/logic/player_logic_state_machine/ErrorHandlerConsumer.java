/*
 * Handles RxJava errors for one NexxLayout. Action 0 forwards the throwable to
 * onAttachmentsDownloadError, and any other value forwards it to onLayoutTaskError.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.control.NexxLayout;

public final class ErrorHandlerConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
    public final int action;
    public final NexxLayout view;

    public ErrorHandlerConsumer(NexxLayout view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void accept(Object arg0) {
        // Both branches cast arg0 to Throwable, so passing any other object throws
        // ClassCastException before the handler is reached.
        switch (action) {
            case 0: {
                PlayerLogicStateMachine.onAttachmentsDownloadError(
                        view,
                        (Throwable) arg0
                );
                break;
            }
            default: {
                PlayerLogicStateMachine.onLayoutTaskError(
                        view,
                        (Throwable) arg0
                );
                break;
            }
        }
    }
}
