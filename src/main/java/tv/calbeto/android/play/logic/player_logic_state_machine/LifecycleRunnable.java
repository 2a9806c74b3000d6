/*
 * Defers one of two lifecycle steps on a state machine: action 0 runs runLifecycleTask, and any
 * other value runs runLifecycleCheck.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

public final class LifecycleRunnable implements Runnable {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public LifecycleRunnable(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        // Example: an instance made with action 1, or with any other non-zero code, performs the
        // check path.
        switch (action) {
            case 0:
                PlayerLogicStateMachine.runLifecycleTask(stateMachine);
                return;
            default:
                PlayerLogicStateMachine.runLifecycleCheck(stateMachine);
                return;
        }
    }
}
