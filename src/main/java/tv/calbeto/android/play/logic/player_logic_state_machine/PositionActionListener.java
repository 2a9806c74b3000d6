/*
 * Serves one state machine through four callback interfaces. Position clicks and plain clicks
 * dispatch on the action code, while execute ignores it.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.ReactButton;

public final class PositionActionListener implements NexxLayout.OnEventCallback, NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener, ReactButton.ReactButtonClickListener {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public PositionActionListener(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override
    public void onClick(int index) {
        // Code 3 calls swapRackAt and code 6 calls uiSidebarSecond; every other code sends the
        // index to runUpdateMediaReact.
        switch (action) {
            case 3 -> PlayerLogicStateMachine.swapRackAt(stateMachine, index);
            case 6 -> PlayerLogicStateMachine.uiSidebarSecond(stateMachine, index);
            default -> PlayerLogicStateMachine.runUpdateMediaReact(stateMachine, index);
        }
    }

    @Override
    public void execute() {
        // The same handler runs whatever the action code is.
        PlayerLogicStateMachine.runSendABTestDisplay(stateMachine);
    }

    @Override
    public void onClick() {
        // Example: with action 3, position clicks go to swapRackAt, but plain clicks fall to
        // default and uiShowRevolverPlay2, as with codes 0 and 6.
        switch (action) {
            case 1 -> PlayerLogicStateMachine.onPositionViewClick(stateMachine);
            case 2 -> PlayerLogicStateMachine.onPositionControlClick(stateMachine);
            case 4 -> PlayerLogicStateMachine.initPlayerSkinSecond(stateMachine);
            case 5 -> PlayerLogicStateMachine.onPositionOverlayClick(stateMachine);
            default -> PlayerLogicStateMachine.uiShowRevolverPlay2(stateMachine);
        }
    }
}
