// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.banner.models.BannerAction;

/** Told when the user taps an action of an in-app banner. */
public interface AppBannerOpenedListener {
    void opened(BannerAction action);
}
