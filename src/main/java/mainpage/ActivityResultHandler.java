package mainpage;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.logging.Logger;

/**
 * Result callbacks of MainActivity's activity-result launchers. Kind 0: the in-app update flow;
 * a cancelled or failed update is only logged, the app goes on with the installed version.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;

    public ActivityResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (kind == 0 && result.getResultCode() != Activity.RESULT_OK) {
            Logger.logError(new Exception("In-app update not completed, result code " + result.getResultCode()));
        }
    }
}
