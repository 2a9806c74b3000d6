// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.stories;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The SDK's story bar. The stand-in has no stories to show; it keeps which stories were
 * opened.
 */
public class StoryView extends FrameLayout {
    private final ArrayList<Object> openedStories = new ArrayList<>();

    public StoryView(Context context) {
        super(context);
    }

    public StoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The story at position of stories was tapped in list. */
    public void onStoryClicked(ArrayList<?> stories, int position, RecyclerView list) {
        if (position >= 0 && position < stories.size()) {
            openedStories.add(stories.get(position));
        }
    }

    public ArrayList<Object> getOpenedStories() {
        return openedStories;
    }
}
