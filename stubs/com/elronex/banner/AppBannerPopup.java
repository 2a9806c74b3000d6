// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.banner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elronex.banner.models.Banner;
import com.elronex.banner.models.BannerAction;

/** Shows one banner over an activity as a dialog. */
public class AppBannerPopup {
    private final Activity activity;
    private final Banner banner;
    private final AppBannerModule module;
    private AlertDialog dialog;

    public AppBannerPopup(Activity activity, Banner banner, AppBannerModule module) {
        this.activity = activity;
        this.banner = banner;
        this.module = module;
    }

    public Banner getBanner() {
        return banner;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(banner.getTitle())
                .setMessage(banner.getText());
        BannerAction action = banner.getAction();
        if (action != null) {
            builder.setPositiveButton(android.R.string.ok, (d, which) -> {
                module.onBannerAction(banner, action);
                if ("url".equals(action.getType()) && action.getUrl() != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getUrl())));
                }
            });
        }
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Page transformer of the banner carousel: pages fade out as they move off centre. */
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
