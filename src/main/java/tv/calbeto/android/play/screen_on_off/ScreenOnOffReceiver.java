package tv.calbeto.android.play.screen_on_off;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachineProvider;
import tv.calbeto.android.play.util.Utils;

/**
 * BroadcastReceiver which enables the detection of the screen state.
 * The detected state is passed on to the PlayerLogicStateMachine.
 */
public class ScreenOnOffReceiver extends BroadcastReceiver {

    private static final String TAG = ScreenOnOffReceiver.class.getCanonicalName();

    /**
     * Enum which specifies the possible states of the screen when a BroadCast is received
     */
    public enum ScreenSate {
        SCREEN_OFF,
        SCREEN_ON,
        /**
         * Used only inside onReceive for actions other than screen on/off, and it is never passed
         * on to the state machine.
         */
        SCREEN_NOT_DETECTED_STATE
    }

    /**
     * Android delivers screen on/off broadcasts only to receivers registered at runtime, not to
     * ones declared in the manifest.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        String logTag = TAG;
        String logMsg = "Screen went OFF";

        // init screenState to be not detected
        ScreenSate screenState = ScreenSate.SCREEN_NOT_DETECTED_STATE;

        // handle the screen off
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenState = ScreenSate.SCREEN_OFF;
            logMsg = "Screen went OFF";
            Utils.log(logTag, logMsg);

            // handle the screen on
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenState = ScreenSate.SCREEN_ON;
            logMsg = "Screen went ON";
            Utils.log(logTag, logMsg);
        }

        // inform the currently available PlayerLogicStateMachine
        // about the screen state change if state is different from SCREEN_NOT_DETECTED_STATE
        PlayerLogicStateMachine playerLogicStateMachine = PlayerLogicStateMachineProvider.getInstance();
        // The provider can return null when no state machine exists; the screen event is then
        // dropped.
        if (playerLogicStateMachine != null && !screenState.equals(ScreenSate.SCREEN_NOT_DETECTED_STATE)) {
            playerLogicStateMachine.setAppScreenState(screenState);
        }
    }
}
