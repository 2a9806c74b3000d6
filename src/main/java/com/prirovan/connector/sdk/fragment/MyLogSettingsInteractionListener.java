/*
 * Applies user changes from the log settings view to a C1LogSettings object. Age limit, file count
 * and enabled flag are written straight through. A reset first asks for confirmation, then
 * restores the defaults and reloads the adapter so the rows show them. The context, settings and
 * adapter come from the creating fragment and are kept for the listener's lifetime.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.view.LogSettingsView;

class MyLogSettingsInteractionListener implements LogSettingsView.OnLogSettingsInteractionListener {

    private Context context;
    private C1LogSettings logSettings;
    private LogSettingsAdapter adapter;

    public MyLogSettingsInteractionListener(Context context, C1LogSettings logSettings,
                                            LogSettingsAdapter adapter) {
        this.context = context;
        this.logSettings = logSettings;
        this.adapter = adapter;
    }

    /**
     * One listener serves both dialog buttons. Only the positive button changes anything, while
     * the negative button just cancels the dialog.
     */
    private DialogInterface.OnClickListener getResetSettingsDialogListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Reset the current log settings to their default values and
                        // reinitialize the Adapter
                        logSettings.reset();
                        adapter.init(logSettings);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
    }

    @Override
    public void onLogFilesAgeDaysChanged(int maximumAgeDays) {
        // Writes the value to the shared settings at once. No range check is made on it here.
        logSettings.setMaximumLogFileAgeDays(maximumAgeDays);
    }

    @Override
    public void onLogFilesCountChanged(int maximumFileCount) {
        logSettings.setMaximumLogFileCount(maximumFileCount);
    }

    @Override
    public void onLogSettingsEnabledChanged(boolean isLoggingEnabled) {
        logSettings.setEnabled(isLoggingEnabled);
    }

    @Override
    public void onResetLogSettingsClicked() {
        // Nothing is reset until the user confirms with the positive button.
        new AlertDialog.Builder(context)
                .setTitle(R.string.log_settings_reset_title)
                .setMessage(R.string.log_settings_reset_text)
                .setNegativeButton(R.string.no, getResetSettingsDialogListener())
                .setPositiveButton(R.string.yes, getResetSettingsDialogListener())
                .create().show();
    }
}
