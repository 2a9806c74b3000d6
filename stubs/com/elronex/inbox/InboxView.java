// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.inbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elronex.ElroNex;
import com.elronex.Notification;

import java.util.ArrayList;

/** The SDK's own inbox list; tapping an entry opens that push. */
public class InboxView extends FrameLayout {

    public InboxView(Context context) {
        super(context);
    }

    public InboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The entry at position of notifications was tapped in list. */
    public void onItemClicked(ArrayList<?> notifications, RecyclerView list, int position) {
        if (position >= 0 && position < notifications.size()
                && notifications.get(position) instanceof Notification) {
            ElroNex.getInstance(getContext()).openNotification((Notification) notifications.get(position));
        }
    }
}
