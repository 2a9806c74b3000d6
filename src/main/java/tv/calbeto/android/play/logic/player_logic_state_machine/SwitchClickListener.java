/*
 * Routes five callback interfaces for one state machine. Plain clicks and integer clicks dispatch
 * on the same action code, so one code can mean different handlers in each. execute and the float
 * click ignore the code and forward directly.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.TrickPlayButton;

public final class SwitchClickListener implements NexxLayout.OnClickListener, RateButton.RateButtonClickListener, NexxLayout.ChangePositionOnClickListener, NexxLayout.OnEventCallback, TrickPlayButton.TrickPlayButtonClickListener {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public SwitchClickListener(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override
    public final void execute() {
        PlayerLogicStateMachine.onSwitchLayoutEvent(stateMachine);
    }

    @Override
    public final void onClick() {
        int action = this.action;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        // Case 1 shares its body with default, so code 1 and any unlisted code run
        // runDownloadEvent. Codes 0 and 2 to 5 each pick their own handler. Case 5 is last and
        // leaves the switch without a return.
        switch (action) {
            case 0:
                PlayerLogicStateMachine.runRemoveComingUpNext(stateMachine);
                return;
            case 1:
            default:
                PlayerLogicStateMachine.runDownloadEvent(stateMachine);
                return;
            case 2:
                stateMachine.previous();
                return;
            case 3:
                PlayerLogicStateMachine.initPlayerSkinFirst(stateMachine);
                return;
            case 4:
                PlayerLogicStateMachine.onSwitchButtonClick(stateMachine);
                return;
            case 5:
                PlayerLogicStateMachine.runCheckDataModeForDownload(stateMachine);
        }
    }

    @Override
    public final void onClick(float f) {
        // The float from the rate button is forwarded unchanged to createTrickPlayButtons2.
        PlayerLogicStateMachine.createTrickPlayButtons2(stateMachine, f);
    }

    @Override
    public final void onClick(int i) {
        int action = this.action;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        // Example: action 1 sends position clicks to onSwitchPositionClick, while its plain clicks
        // go to runDownloadEvent. Action 3 sends positions to uiSidebarFirst and plain clicks to
        // initPlayerSkinFirst.
        switch (action) {
            case 1:
                PlayerLogicStateMachine.onSwitchPositionClick(stateMachine, i);
                return;
            default:
                PlayerLogicStateMachine.uiSidebarFirst(stateMachine, i);
                return;
        }
    }
}
