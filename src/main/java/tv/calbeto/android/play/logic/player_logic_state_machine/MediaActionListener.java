/*
 * Serves one state machine as click listener, position click listener and predicate. The predicate
 * and the position click forward without reading the action code. The plain click dispatches on
 * the code fixed at construction.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.control.NexxLayout;

public final class MediaActionListener implements NexxLayout.OnClickListener, NexxLayout.ChangePositionOnClickListener, java.util.function.Predicate<Object> {
    public final int action;
    public final PlayerLogicStateMachine stateMachine;

    public MediaActionListener(PlayerLogicStateMachine stateMachine, int action) {
        this.action = action;
        this.stateMachine = stateMachine;
    }

    @Override
    public boolean test(Object arg0) {
        // Usable as a filter over media items; the argument is cast to Media, so other types throw
        // ClassCastException.
        return PlayerLogicStateMachine.isMediaContentListItem(stateMachine, (Media) arg0);
    }

    @Override
    public void onClick(int index) {
        // Forwards the clicked position unchanged to onMediaPositionClick.
        PlayerLogicStateMachine.onMediaPositionClick(stateMachine, index);
    }

    @Override
    public void onClick() {
        // Codes 0, 1, 3 and 4 pick their own handlers. Code 2 and any unlisted value reach default
        // and runUpdateMediaFavorite, so an unknown code toggles the favorite path.
        switch (action) {
            case 0:
                PlayerLogicStateMachine.hideStartScreen2(stateMachine);
                break;
            case 1:
                PlayerLogicStateMachine.runPremiereJoin(stateMachine);
                break;
            case 3:
                PlayerLogicStateMachine.uiMediaListControlSecond(stateMachine);
                break;
            case 4:
                PlayerLogicStateMachine.onMediaButtonClick(stateMachine);
                break;
            default:
                PlayerLogicStateMachine.runUpdateMediaFavorite(stateMachine);
                break;
        }
    }
}
