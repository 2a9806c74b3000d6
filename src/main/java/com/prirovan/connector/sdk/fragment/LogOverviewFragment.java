/*
 * Lists the log files returned by FileUtil in a RecyclerView and lets the user select, share or
 * delete them, or open the log settings, through the options menu and the hosting LogActivity.
 * Selection lives in selectedFiles and isAllSelected. Both are updated from adapter checkbox
 * callbacks and from the select-all and deselect-all items, and saved as file names so they
 * survive recreation. onCreateView loads the data before building the adapter. The menu arrives
 * later in onCreateOptionsMenu, where the saved select-all state is applied to its items.
 */
package com.prirovan.connector.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.activity.LogActivity;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment containing the complete log overview/browser. It enables the user to view and manage available log files.
 */
public class LogOverviewFragment extends Fragment {

    /**
     * Bundle keys written in onSaveInstanceState and read back in initData.
     */
    private static final String EXTRA_SELECTED_FILES = "extra_selected_files";
    private static final String EXTRA_IS_ALL_SELECTED = "extra_is_all_selected";

    private TextView emptyView;
    private RecyclerView recyclerView;
    private LogOverviewAdapter adapter;

    private List<File> logFiles;
    /**
     * Holds the File objects of checked rows. After a restore they are looked up by name in the
     * fresh listing, so the entries always come from the latest listing.
     */
    private Set<File> selectedFiles = new HashSet<>();
    /**
     * True when the deselect-all item is showing, meaning every file is checked.
     */
    private boolean isAllSelected;

    /**
     * Null until onCreateOptionsMenu runs. toggleSelectAllMenuItems checks for that, while
     * toggleSelectedFiles needs it already set.
     */
    private Menu menu;

    /**
     * With nothing selected, only a toast is shown and no dialog opens.
     */
    private void deleteSelected() {
        if (selectedFiles.isEmpty()) {
            toastNoLogsSelected();
        } else {
            // Both buttons share one listener, which branches on the button that was pressed.
            new AlertDialog.Builder(getContext())
                    .setMessage("Delete the selected log files?")
                    .setNegativeButton("No", getDeleteDialogListener())
                    .setPositiveButton("Yes", getDeleteDialogListener())
                    .create().show();
        }
    }

    /**
     * Deletes each selected file, then re-reads the directory, so a file that could not be deleted
     * still appears afterwards.
     */
    private void deleteSelectedFiles() {
        for (File file : selectedFiles) {
            file.delete();
        }

        // Resets the menu items and the adapter checkboxes to none selected. initData(null) then
        // replaces the set and the list, and there is no saved state to restore.
        toggleSelectedFiles(false);
        initData(null);
        adapter.initLogFiles(logFiles);
        emptyView.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private DialogInterface.OnClickListener getDeleteDialogListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteSelectedFiles();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
    }

    /**
     * Row clicks go to the host activity, which must be a LogActivity or the cast fails. Every
     * checkbox change updates selectedFiles and then the select-all menu.
     */
    private RecyclerView.Adapter initAdapter() {
        adapter = new LogOverviewAdapter();

        adapter.setOnLogClickListener(new LogOverviewAdapter.OnLogClickListener() {
            @Override
            public void onLogClicked(File logFile) {
                ((LogActivity) getActivity()).onLogClicked(logFile);
            }
        });

        adapter.setOnSelectionChangeListener(new LogOverviewAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(File log, boolean isSelected) {
                updateSelectedFiles(log, isSelected);
                updateSelectAllMenu();
            }
        });

        adapter.initLogFiles(logFiles);
        // Re-applies any restored selection, so checked rows survive a configuration change.
        adapter.selectFiles(selectedFiles);
        return adapter;
    }

    /**
     * Builds a fresh selection set and file list on every call, which is why deleteSelectedFiles
     * can reuse it for a reload.
     */
    private void initData(Bundle savedInstanceState) {
        logFiles = new ArrayList<>();
        selectedFiles = new HashSet<>();

        File[] files = FileUtil.getLogFiles(getContext());
        // Arrays.asList gives a fixed-size list backed by the array. The list is replaced, never
        // edited, when files change.
        logFiles = Arrays.asList(files);

        if (savedInstanceState != null) {
            // Example: if a.log and b.log were saved as selected and only b.log still exists, only
            // b.log is selected again.
            restoreSelectedFiles(savedInstanceState, files);
            isAllSelected = savedInstanceState.getBoolean(EXTRA_IS_ALL_SELECTED);
        }
    }

    private void initRecycler() {
        RecyclerView.Adapter adapter = initAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void restoreSelectedFiles(Bundle savedInstanceState, File[] files) {
        // Matching is by file name only, so a later file with the same name counts as the same
        // selection.
        List<String> ids = savedInstanceState.getStringArrayList(EXTRA_SELECTED_FILES);

        for (File file : files) {
            if (ids.contains(file.getName())) {
                selectedFiles.add(file);
            }
        }
    }

    private void shareSelected() {
        ((LogActivity) getActivity()).shareLogs(selectedFiles);
    }

    private void showLogSettings() {
        ((LogActivity) getActivity()).showLogSettings();
    }

    private void toastNoLogsSelected() {
        Toast.makeText(getContext(), "No log files selected!", Toast.LENGTH_LONG).show();
    }

    /**
     * Changes only the menu visibility and the flag. Unlike toggleSelectedFiles, it leaves the
     * adapter and selectedFiles alone, because it follows selection changes that have already
     * happened.
     */
    private void toggleSelectAllMenuItems(Menu menu, boolean toDeselect) {
        if (menu == null) {
            return;
        }

        menu.findItem(R.id.action_select_all).setVisible(!toDeselect);
        menu.findItem(R.id.action_deselect_all).setVisible(toDeselect);
        isAllSelected = toDeselect;
    }

    /**
     * Handles a bulk change from the menu by updating the menu items, the adapter checkboxes, the
     * flag and selectedFiles together.
     */
    private void toggleSelectedFiles(boolean isAllSelected) {
        menu.findItem(R.id.action_select_all).setVisible(!isAllSelected);
        menu.findItem(R.id.action_deselect_all).setVisible(isAllSelected);
        adapter.toggleSelectAll(isAllSelected);
        this.isAllSelected = isAllSelected;

        if (isAllSelected) {
            selectedFiles.addAll(logFiles);
        } else {
            selectedFiles.clear();
        }
    }

    /**
     * Example with 3 files: all 3 checked shows deselect-all, unchecking one leaves the menu as it
     * is, and unchecking the rest shows select-all again. Partial selections never change the
     * menu.
     */
    private void updateSelectAllMenu() {
        if (selectedFiles.size() == logFiles.size()) {
            toggleSelectAllMenuItems(menu, true);
        } else if (selectedFiles.size() == 0) {
            toggleSelectAllMenuItems(menu, false);
        }
    }

    private void updateSelectedFiles(File logFile, boolean isSelected) {
        if (isSelected) {
            selectedFiles.add(logFile);
        } else {
            if (selectedFiles.contains(logFile)) {
                selectedFiles.remove(logFile);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Add the menu items to the toolbar
        inflater.inflate(R.menu.log_overview, menu);
        // Kept so later checkbox changes and bulk toggles can switch the select-all items.
        this.menu = menu;

        // Toggle the select-all menu items as could be necessary after orientation change
        toggleSelectAllMenuItems(menu, isAllSelected);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_overview, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.log_overview_recycler);
        emptyView = (TextView) view.findViewById(R.id.log_overview_empty_text);

        // Inform the system to expect onCreateOptionsMenu to be called
        setHasOptionsMenu(true);

        // Must run before initRecycler, because the adapter is filled from logFiles and
        // selectedFiles.
        initData(savedInstanceState);
        initRecycler();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_delete) {
            deleteSelected();
            return true;
        } else if (id == R.id.action_deselect_all) {
            toggleSelectedFiles(false);
            return true;
        } else if (id == R.id.action_select_all) {
            toggleSelectedFiles(true);
            return true;
        } else if (id == R.id.action_share) {
            shareSelected();
            return true;
        } else if (id == R.id.action_settings) {
            showLogSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only names are saved, because the bundle holds strings. restoreSelectedFiles maps them
        // back to File objects from a new listing.
        ArrayList<String> ids = new ArrayList<>();

        for (File file : selectedFiles) {
            ids.add(file.getName());
        }

        outState.putStringArrayList(EXTRA_SELECTED_FILES, ids);
        outState.putBoolean(EXTRA_IS_ALL_SELECTED, isAllSelected);

        super.onSaveInstanceState(outState);
    }
}
