/*
 * A mutable HashMap tied to a state machine that starts with a single entry mapping "reason" to
 * "drm". Callers may add more keys afterwards.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import java.util.HashMap;

class PlayerLogicStateMachine$30 extends HashMap<String, Object> {
    final PlayerLogicStateMachine this$0;

    public PlayerLogicStateMachine$30(PlayerLogicStateMachine stateMachine) {
        this.this$0 = stateMachine;
        this.put("reason", "drm");
    }
}
