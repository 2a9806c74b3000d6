/*
 * Defers one of three state machine steps, chosen by an action code fixed at construction. Code 0
 * runs runUiLoading, code 1 calls onDeferredAction, and any other value calls the instance method
 * uiPlayingMedia.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

public final class DeferredActionRunnable implements Runnable {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public DeferredActionRunnable(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        // Unrecognised codes reach default, so a wrong code shows the playing UI instead of
        // failing.
        switch (action) {
            case 0:
                PlayerLogicStateMachine.runUiLoading(stateMachine);
                return;
            case 1:
                PlayerLogicStateMachine.onDeferredAction(stateMachine);
                return;
            default:
                stateMachine.uiPlayingMedia();
                return;
        }
    }
}
