// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.stories.listener;

/** Told which story of a StoryView was tapped. */
public interface OnItemClickListener {
    void onClicked(int position);
}
