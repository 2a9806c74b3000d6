/*
 * Gives a snackbar an accessibility dismiss action: the action is advertised when node info is
 * built and handled when a service performs it, by calling the snackbar's a() and reporting
 * success.
 */
package ui.snackbar;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import nodeinfo.NodeInfoWrapper;

import viewcompat.ViewAccessibilityDelegate;

public final class SnackbarAccessibilityDelegate extends ViewAccessibilityDelegate {
    public final BaseTransientBottomBar snackbar;

    public SnackbarAccessibilityDelegate(BaseTransientBottomBar baseTransientBottomBar) {
        this.snackbar = baseTransientBottomBar;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        // 1048576 is the accessibility dismiss action
        nodeInfo.addAction(1048576);
        // Marking the node dismissable together with adding the action lets accessibility services
        // offer dismissal.
        nodeInfo.info.setDismissable(true);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        boolean performAccessibilityAction;
        if (action == 1048576) {
            this.snackbar.a();
            performAccessibilityAction = true;
        } else {
            // Every other action goes to the default handling, whose result is returned unchanged.
            performAccessibilityAction = super.performAccessibilityAction(view, action, bundle);
        }
        return performAccessibilityAction;
    }
}
