// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.banner;

import android.app.Activity;

import com.elronex.ElroNex;
import com.elronex.banner.models.Banner;
import com.elronex.banner.models.BannerAction;
import com.elronex.listener.AppBannerOpenedListener;
import com.elronex.listener.AppBannersListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Keeps the channel's in-app banners and shows them while banners are enabled. */
public class AppBannerModule {
    private final ElroNex elroNex;
    private final List<Banner> banners = new ArrayList<>();
    private AppBannerOpenedListener bannerOpenedListener;

    public AppBannerModule(ElroNex elroNex) {
        this.elroNex = elroNex;
    }

    /** Reads banners from the channel's banner answer (a JSON array) and keeps them. */
    public static void handleBannerData(AppBannerModule module, String data) {
        List<Banner> parsed = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                parsed.add(Banner.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return;
        }
        synchronized (module.banners) {
            module.banners.clear();
            module.banners.addAll(parsed);
        }
    }

    /** Shows the popup, unless banners are disabled or there is no activity to show it over. */
    public static void handlePopup(AppBannerModule module, AppBannerPopup popup) {
        Activity activity = module.elroNex.getCurrentActivity();
        if (module.elroNex.isAppBannersEnabled() && activity != null && !activity.isFinishing()) {
            popup.show();
        }
    }

    /** Hands over the banners kept for the channel (all of them when channelId is null). */
    public void getBanners(String channelId, AppBannersListener listener) {
        List<Banner> copy;
        synchronized (banners) {
            copy = new ArrayList<>(banners);
        }
        listener.ready(copy);
    }

    public void setBannerOpenedListener(AppBannerOpenedListener listener) {
        this.bannerOpenedListener = listener;
    }

    /** A button of banner was tapped. */
    public void onBannerAction(Banner banner, BannerAction action) {
        if (bannerOpenedListener != null) {
            bannerOpenedListener.opened(action);
        }
    }
}
