/*
 * Adapts one stored target object to three callback interfaces, each of which casts the target to
 * the type it needs before forwarding. The caller must therefore use only the interface that
 * matches the object given to the constructor; a mismatch throws ClassCastException.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.ReturnButtonData;

/**
 * The target is a NexxLayout, a PlayerLogic or a Class, depending on which interface is used.
 */
public final class BoundActionHandler implements ReturnButtonData.SwapRemoteAction, io.reactivex.rxjava3.functions.Consumer<Object>, java.util.function.Predicate<Object> {

    public final Object target;

    public BoundActionHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object arg0) {
        // The argument is cast to Throwable, so this handler only fits error channels such as an
        // RxJava onError callback.
        PlayerLogicStateMachine.onLayoutActionError(
                (NexxLayout) target,
                (Throwable) arg0
        );
    }

    @Override
    public final void swap(String arg0, String arg1, String arg2, double arg3) {
        PlayerLogicStateMachine.setShowReturnButton2(
                (PlayerLogic) target,
                arg0,
                arg1,
                arg2,
                arg3
        );
    }

    @Override
    public final boolean test(Object arg0) {
        // Acts as a type filter: it returns true when the argument is an instance of the stored
        // class. The argument is first cast to HotSpotData, so a non-HotSpotData argument throws
        // instead of yielding false, and null yields false.
        return ((Class) target).isInstance(
                (HotSpotData) arg0
        );
    }
}
