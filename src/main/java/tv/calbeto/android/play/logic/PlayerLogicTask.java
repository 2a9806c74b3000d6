/*
 * Defers one of two PlayerLogic actions until run(). Kind 0 clears the player logic cache; any
 * other kind triggers the state machine's media-index-changed handling for the given PlayerLogic.
 */
package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

public final class PlayerLogicTask implements Runnable {
  public final int kind;
  public final PlayerLogic playerLogic;

  public PlayerLogicTask(PlayerLogic playerLogic, int kind) {
    this.kind = kind;
    this.playerLogic = playerLogic;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        PlayerLogic.runClearCache(this.playerLogic);
        break;
      default:
        PlayerLogicStateMachine.mediaIndexChanged2(this.playerLogic);
    }
  }
}
