/*
 * Defers one of two readiness steps: action 0 calls the static restartMedia2, and any other value
 * calls the instance method uiReadyToPlay.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

public final class ReadyToPlayRunnable implements Runnable {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public ReadyToPlayRunnable(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        // Any code other than 0, including an unintended one, shows the ready-to-play UI.
        switch (action) {
            case 0:
                PlayerLogicStateMachine.restartMedia2(stateMachine);
                return;
            default:
                stateMachine.uiReadyToPlay();
                return;
        }
    }
}
