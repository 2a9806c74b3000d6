// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

import com.elronex.banner.models.Banner;

import java.util.List;

/** Receives the in-app banners of the channel. */
public interface AppBannersListener {
    void ready(List<Banner> banners);
}
