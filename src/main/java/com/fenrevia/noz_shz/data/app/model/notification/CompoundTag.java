package com.fenrevia.noz_shz.data.app.model.notification;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The tag of a channel row: the channel id, the row position, the subscribed state when the row
 * was bound, and the row's switch, which the click handler reads and flips.
 */
public class CompoundTag {
    public final String id;
    public final int position;
    public final boolean subscribed;
    public final SwitchCompat toggle;

    public CompoundTag(String id, int position, boolean subscribed, SwitchCompat toggle) {
        this.id = id;
        this.position = position;
        this.subscribed = subscribed;
        this.toggle = toggle;
    }
}
