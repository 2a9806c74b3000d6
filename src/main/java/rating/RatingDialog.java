package rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the reader to rate the app, with the texts of the config's rating entry passed as
 * arguments (bundle_extra_h1, bundle_extra_txt, bundle_extra_btn1..3): the first button opens the
 * app's store page, the other two close the dialog. A button without a text is left out.
 */
public final class RatingDialog extends DialogFragment {
    public static final String TAG = "RatingDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("bundle_extra_h1"))
                .setMessage(args.getString("bundle_extra_txt"));
        String rate = args.getString("bundle_extra_btn1");
        if (!TextUtils.isEmpty(rate)) {
            builder.setPositiveButton(rate, (dialog, which) -> openStorePage());
        }
        String later = args.getString("bundle_extra_btn2");
        if (!TextUtils.isEmpty(later)) {
            builder.setNeutralButton(later, (dialog, which) -> dialog.dismiss());
        }
        String never = args.getString("bundle_extra_btn3");
        if (!TextUtils.isEmpty(never)) {
            builder.setNegativeButton(never, (dialog, which) -> dialog.dismiss());
        }
        return builder.create();
    }

    private void openStorePage() {
        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: nothing to open.
        }
    }
}
