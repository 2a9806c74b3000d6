/*
 * Wraps one object and serves four callback interfaces by casting that object to the type each
 * callback needs. onClick needs a ReturnButtonData, skip needs a NexxLayout.OnClickListener, and
 * both swap overloads need a PlayerLogic. An instance may be used only through the interfaces that
 * match its target; any other call throws ClassCastException.
 */
package tv.calbeto.android.play.control;

import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;

// Adapts a single target object to several callback interfaces; the target type depends on the interface used.
public final class PlayerActionAdapter implements ComingUpNextBarHotSpotView.SkipListener, ReturnButtonData.SwapNormalAction, ReturnButtonData.SwapGlobalAction, NexxLayout.OnClickListener {
    public final Object target;

    public PlayerActionAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void onClick() {
        ((ReturnButtonData)this.target).returnToPrevious();
    }

    @Override
    public final void skip() {
        ((NexxLayout.OnClickListener)this.target).onClick();
    }

    /**
     * Passes id, position and time unchanged to PlayerLogicStateMachine.handleSwap, with the
     * target cast to PlayerLogic.
     */
    @Override
    public final void swap(String id, int position, double time) {
        PlayerLogicStateMachine.handleSwap((PlayerLogic)this.target, id, position, time);
    }

    /**
     * Works like the other swap but also passes the reference string, and calls
     * handleSwapWithReference instead.
     */
    @Override
    public final void swap(String id, String reference, int position, double time) {
        PlayerLogicStateMachine.handleSwapWithReference((PlayerLogic)this.target, id, reference, position, time);
    }
}
