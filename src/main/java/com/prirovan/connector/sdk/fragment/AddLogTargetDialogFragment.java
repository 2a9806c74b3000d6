/*
 * Shows a dialog where the user picks a log type, a log level and an enabled state, and on confirm
 * builds a C1LogTarget and passes it to a registered listener. onCreateView inflates the layout,
 * binds the widgets, wires the two buttons and makes the dialog non-cancelable, in that order,
 * because the wiring needs the bound views. The listener is set through
 * setOnAddC1LogTargetListener before the dialog is shown; if none is set, tapping add only closes
 * the dialog.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.model.C1LogTarget;

@SuppressWarnings("WeakerAccess")
public class AddLogTargetDialogFragment extends DialogFragment {
    private Button abortButton;
    private Spinner levelSpinner;
    private Switch enabledSwitch;
    private OnAddC1LogTargetListener addCallback;
    private Button addButton;
    private Spinner typeSpinner;

    private void bindViews(View view) {
        this.enabledSwitch = (Switch) view.findViewById(R.id.add_log_target_switch);
        this.typeSpinner = (Spinner) view.findViewById(R.id.add_log_target_type_spinner);
        this.levelSpinner = (Spinner) view.findViewById(R.id.add_log_target_level_spinner);
        this.abortButton = (Button) view.findViewById(R.id.add_log_target_abort);
        this.addButton = (Button) view.findViewById(R.id.add_log_target_add);
    }

    /**
     * Called from onCreateView right after bindViews, so both button fields are already set when
     * their click listeners are attached.
     */
    private void init() {
        // Set Dialog Title
        getDialog().setTitle(R.string.add_log_target_title);

        // Set Cancel Button click behaviour
        abortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // When the user clicks on the OK add button, pass the C1LogTarget back to the
        // AddC1LogTargetListener and close the dialog
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addCallback != null) {
                    // The spinner's selected text must exactly match a C1LogType constant name,
                    // because valueOf throws IllegalArgumentException for any other string;
                    // spinner entries and enum names have to stay in step.
                    C1LogTarget.C1LogType logType =
                            C1LogTarget.C1LogType.valueOf(typeSpinner.getSelectedItem().toString());
                    // The same rule applies to the level spinner and the C1LogLevel constants.
                    C1LogTarget.C1LogLevel logLevel =
                            C1LogTarget.C1LogLevel.valueOf(levelSpinner.getSelectedItem().toString());

                    addCallback.addC1LogTarget(
                            new C1LogTarget(logLevel, logType, enabledSwitch.isChecked()));
                }

                // Runs whether or not a listener is set, so the add button always closes the
                // dialog.
                dismiss();
            }
        });
    }

    public void initDialogBehaviour() {
        // By default, we'll make sure that users cannot dismiss / cancel the dialog.
        // All interaction must take place by clicking the add or abort button.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run in onCreate, before the dialog is built, for the style to take effect on it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.sdk_dialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_add_log_target, container, false);

        bindViews(view);

        init();
        initDialogBehaviour();

        return view;
    }

    /**
     * The add handler reads this field at click time, so the most recently set listener is the one
     * that receives the target.
     */
    public void setOnAddC1LogTargetListener(OnAddC1LogTargetListener callback) {
        addCallback = callback;
    }

    /**
     * Interface for the DialogFragment callback
     */
    public interface OnAddC1LogTargetListener {
        void addC1LogTarget(C1LogTarget target);
    }
}
