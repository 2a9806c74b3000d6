/*
 * Wraps a state machine, player, ad model, advertising manager and tag in a Runnable so that an ad
 * step can run later with exactly these values. The action code set at construction picks the
 * step. Code 0 calls PlayerLogicStateMachine.onPostRoll2, and any other value calls startPreRoll2,
 * with the same five arguments in the same order.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.system.dto.AdModel;

public final class AdPlaybackRunnable implements Runnable {
    /**
     * Chooses the branch in run; because the field is final, one instance performs the same step
     * on every run.
     */
    public final int action;
    public final PlayerLogicStateMachine stateMachine;
    public final IPlayer player;
    public final AdModel adModel;
    public final IAdvertisingManager advertisingManager;
    public final String tag;

    public AdPlaybackRunnable(
            PlayerLogicStateMachine stateMachine,
            IPlayer player,
            AdModel adModel,
            IAdvertisingManager advertisingManager,
            String tag,
            int action
    ) {
        this.action = action;
        this.stateMachine = stateMachine;
        this.player = player;
        this.adModel = adModel;
        this.advertisingManager = advertisingManager;
        this.tag = tag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        AdModel adModel = this.adModel;
        IPlayer player = this.player;
        PlayerLogicStateMachine stateMachine = this.stateMachine;
        String tag = this.tag;
        IAdvertisingManager advertisingManager = this.advertisingManager;
        // Example: action 0 takes the post-roll path, while 1, 7 or -1 all fall to default, so an
        // unknown code starts a pre-roll instead of doing nothing.
        switch (action) {
            case 0:
                PlayerLogicStateMachine.onPostRoll2(stateMachine, player, adModel, advertisingManager, tag);
                return;
            default:
                PlayerLogicStateMachine.startPreRoll2(stateMachine, player, adModel, advertisingManager, tag);
                return;
        }
    }
}
