// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.banner.models.blocks;

import com.elronex.banner.models.BannerAction;

/** A button block of a banner and the action it runs. */
public class BannerButtonBlock {
    private final String text;
    private final BannerAction action;

    public BannerButtonBlock(String text, BannerAction action) {
        this.text = text;
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public BannerAction getAction() {
        return action;
    }
}
