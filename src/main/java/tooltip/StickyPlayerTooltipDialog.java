package tooltip;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrevia.noz_shz.App;

import de.shz.R;

/**
 * One-time hint for the sticky audio player bar, shown by AudioPlayerWidget when the bar appears
 * and the "Audio.StickyPlayer.Tooltip" flag is not yet set. Confirming sets the flag, so the hint
 * is not shown again.
 */
public class StickyPlayerTooltipDialog extends DialogFragment {
    public static final String TAG = "StickyPlayerTooltipDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.tooltip_sticky_player)
                .setPositiveButton(R.string.tooltip_sticky_player_ok, (dialog, which) ->
                        App.instance.getApplicationComponent().getSharedPreferencesModule()
                                .putBooleanSynchronously("Audio.StickyPlayer.Tooltip", true))
                .create();
    }
}
