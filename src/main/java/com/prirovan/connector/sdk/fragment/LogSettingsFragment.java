/*
 * Shows the shared log settings in a RecyclerView and edits them in place. onCreate takes the
 * C1LogSettings object from C1ConnectorSettingsReference. onCreateView then builds the adapter
 * with listeners that write changes back to that same object. The add-target row opens
 * AddLogTargetDialogFragment, whose result is appended to the settings before the adapter is
 * reinitialized.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogSettingsAdapter;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;

public class LogSettingsFragment extends Fragment {

    private C1LogSettings logSettings;
    private LogSettingsAdapter adapter;
    private RecyclerView logTargetsRecycler;

    private RecyclerView.Adapter initAdapter() {
        // The adapter, both interaction listeners and the add-target callback all receive the same
        // logSettings instance, so each edit lands on the shared settings object.
        adapter = new LogSettingsAdapter(logSettings);
        adapter.setLogSettingsInteractionListener(
                new MyLogSettingsInteractionListener(getContext(), logSettings, adapter));
        adapter.setLogTargetInteractionListener(
                new MyLogTargetInteractionListener(getContext(), logSettings, adapter));
        adapter.setAddTargetClickListener(new LogSettingsAdapter.OnAddTargetClickListener() {
            @Override
            public void onAddTargetClicked() {
                showDialogFragment(getActivity().getSupportFragmentManager(), new AddLogTargetDialogFragment());
            }
        });

        // Fills the rows from the settings. It is called again after each added target, and by the
        // reset handler after a reset.
        adapter.init(logSettings);
        return adapter;

    }

    private void initRecycler(RecyclerView.Adapter adapter) {
        logTargetsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        logTargetsRecycler.setAdapter(adapter);
    }

    private void showDialogFragment(FragmentManager fragmentManager, AddLogTargetDialogFragment dialogFragment) {
        // The listener is attached before the transaction, so the dialog's add button has a
        // receiver as soon as the dialog shows.
        dialogFragment.setOnAddC1LogTargetListener(new AddLogTargetDialogFragment.OnAddC1LogTargetListener() {
            @Override
            public void addC1LogTarget(C1LogTarget target) {
                logSettings.addTarget(target);
                adapter.init(logSettings);
            }
        });

        // Container id 0 means the fragment gets no view container and appears only as a dialog,
        // tagged with its class name. commitAllowingStateLoss lets the commit go through even
        // after the activity's state has been saved.
        fragmentManager.beginTransaction()
                .add(0, dialogFragment, dialogFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logSettings = C1ConnectorSettingsReference.getC1ConnectorSettings().getC1LogSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so the inflated view is cast and returned
        // directly.
        logTargetsRecycler = (RecyclerView) inflater.inflate(R.layout.fragment_log_settings, container, false);
        initRecycler(initAdapter());

        return logTargetsRecycler;
    }
}
