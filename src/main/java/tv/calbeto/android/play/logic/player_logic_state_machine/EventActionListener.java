/*
 * Routes callbacks for one PlayerLogicStateMachine through three interfaces. accept and onEvent
 * forward their arguments straight to static handlers and ignore the action code, while onClick
 * dispatches on the code fixed at construction.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.realtime.RealtimeEventHandler;

public final class EventActionListener implements hg.b_2, RealtimeEventHandler, NexxLayout.OnClickListener {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public EventActionListener(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override
    public final void accept(Object num) {
        // The value is cast to Integer, so another boxed type throws ClassCastException; null
        // passes through unchanged.
        PlayerLogicStateMachine.onAttachmentsDownloaded(stateMachine, (Integer) num);
    }

    @Override
    public final void onClick() {
        int action = this.action;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        // Codes 2 to 6 each pick their own handler, and 0, 1 and every other value reach default
        // and uiShowExitView2. Case 6 has no return but is the last case, so control simply leaves
        // the switch.
        switch (action) {
            default:
                PlayerLogicStateMachine.uiShowExitView2(stateMachine);
                return;
            case 2:
                PlayerLogicStateMachine.onEventViewClick(stateMachine);
                return;
            case 3:
                PlayerLogicStateMachine.runCheckDataModeForDownload(stateMachine);
                return;
            case 4:
                PlayerLogicStateMachine.onEventControlClick(stateMachine);
                return;
            case 5:
                PlayerLogicStateMachine.initPlayerSkinThird(stateMachine);
                return;
            case 6:
                PlayerLogicStateMachine.onEventOverlayClick(stateMachine);
        }
    }

    @Override
    public final void onEvent(String str, String str2) {
        // The two strings of the realtime event are passed unchanged and in the same order.
        PlayerLogicStateMachine.onRealtimeEvent(stateMachine, str, str2);
    }
}
