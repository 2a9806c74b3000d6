package tv.calbeto.android.play.use_cases;

/**
 * Updates the user's ratings of a media. The player logic holds it (PlayerLogicStateMachineVariables);
 * nothing calls it yet, so it declares no call.
 */
public interface IUpdateMediaRateStateUseCase {
}
