/*
 * Binds a state machine to one UserData so that two NexxLayout callbacks carry it along. A
 * single-string click goes to uiMediaListControl2. A string with a boolean goes to
 * onUserSelectionToggled.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.persistant.UserData;

public final class UserSelectionListener implements NexxLayout.OnAudioChangeListener, NexxLayout.OnClickWithContextListener {
    public final PlayerLogicStateMachine stateMachine;
    public final UserData userData;

    public UserSelectionListener(PlayerLogicStateMachine stateMachine, UserData userData) {
        this.stateMachine = stateMachine;
        this.userData = userData;
    }

    @Override
    public final void onClick(String str) {
        // The stored UserData is passed ahead of the clicked string, so handlers see the same
        // UserData object on every call.
        PlayerLogicStateMachine.uiMediaListControl2(stateMachine, userData, str);
    }

    @Override
    public final void onClick(String str, boolean z) {
        PlayerLogicStateMachine.onUserSelectionToggled(stateMachine, userData, str, z);
    }
}
