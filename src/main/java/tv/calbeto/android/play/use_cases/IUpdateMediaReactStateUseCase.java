package tv.calbeto.android.play.use_cases;

/**
 * Updates the user's reactions of a media. The player logic holds it (PlayerLogicStateMachineVariables);
 * nothing calls it yet, so it declares no call.
 */
public interface IUpdateMediaReactStateUseCase {
}
