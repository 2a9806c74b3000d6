/*
 * Serves one state machine as a plain click listener, a position click listener and an RxJava
 * consumer. Only the plain click reads the action code; the other two callbacks forward directly.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.control.NexxLayout;

public final class IndexActionListener implements NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener, io.reactivex.rxjava3.functions.Consumer<Object> {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public IndexActionListener(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override
    public final void accept(Object obj) {
        // Casts to Integer, so only integer emissions may reach this consumer.
        PlayerLogicStateMachine.onIndexValueReceived(stateMachine, (Integer) obj);
    }

    @Override
    public void onClick(int index) {
        // The index is forwarded to swapRackAt without any range check here.
        PlayerLogicStateMachine.swapRackAt(stateMachine, index);
    }

    @Override
    public void onClick() {
        // Code 0 advances with next() and code 2 calls onIndexViewClick. Code 1 and any other
        // value run runCheckDataModeForDownload.
        switch (action) {
            case 0 -> stateMachine.next();
            case 2 -> PlayerLogicStateMachine.onIndexViewClick(stateMachine);
            default -> PlayerLogicStateMachine.runCheckDataModeForDownload(stateMachine);
        }
    }
}
