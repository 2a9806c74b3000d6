/*
 * Shows the notification channel list in a RecyclerView, using view types 0 to 3: channel rows
 * with a switch, expandable child rows (collapsed or expanded) whose grandchildren are inflated as
 * nested switch rows, and group titles. The view type picks the layout and holder. Binding fills
 * them from the NotificationItem at that position, dims disabled items and tags clickable rows, so
 * the shared click listener can tell which channel or position was hit. items and
 * itemClickListener are set from outside; inflater is cached by onCreateViewHolder.
 */
package app.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.notification.CompoundTag;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannel;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelChild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGrandchild;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationChannelGroupTitle;
import com.fenrevia.noz_shz.data.app.model.notification.NotificationItem;
import com.fenrevia.noz_shz.presentation.lib.ui.CustomTextView;

import de.shz.R;

import java.util.List;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by every adapter method; it must be set before the adapter is attached,
     * because getItemCount dereferences it.
     */
    public List<NotificationItem> items;
    /**
     * Cached in onCreateViewHolder and reused in onBindViewHolder to inflate grandchild rows, so
     * binding relies on a holder having been created first.
     */
    public LayoutInflater inflater;
    /**
     * Attached to enabled channel and expandable rows and to every grandchild row; it reads the
     * tags set during binding.
     */
    public View.OnClickListener itemClickListener;

    /**
     * Returns 0 for a channel row or a child that can't expand, 1 for a collapsed expandable
     * child, 2 for an expanded one and 3 for a group title. A child that is expandable and
     * expanded gives 2; an item with neither a child nor a title gives 0.
     */
    @Override
    public final int getItemViewType(int position) {
        NotificationItem item = items.get(position);
        NotificationChannelChild child = item.notificationChannelChild;

        if (child != null) {
            return child.getIsExpandable()
                    ? (item.notificationChannelChild.isExpanded() ? 2 : 1)
                    : 0;
        } else if (item.notificationChannelGroupTitle != null) {
            return 3;
        }
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater _inflater = LayoutInflater.from(parent.getContext());
        this.inflater = _inflater;

        switch (viewType) {
            // Collapsed and expanded children share one layout and holder class; only binding
            // tells them apart.
            case 1, 2 -> {
                View view = _inflater.inflate(R.layout.list_item_notification_expandable, parent, false);
                ExpandableViewHolder viewHolder = new ExpandableViewHolder(view);
                viewHolder.subItems = (LinearLayout) view.findViewById(R.id.sub_item_list);
                viewHolder.titleView = (TextView) view.findViewById(R.id.title);
                viewHolder.chevron = (ImageView) view.findViewById(R.id.chevron);
                return viewHolder;
            }
            case 3 -> {
                View view = _inflater.inflate(R.layout.list_item_notification_group_title, parent, false);
                GroupTitleViewHolder viewHolder = new GroupTitleViewHolder(view);
                viewHolder.title = (CustomTextView) view.findViewById(R.id.list_item_notification_channel_group_title);
                viewHolder.divider = (Space) view.findViewById(R.id.list_item_notification_channel_top_divider);
                return viewHolder;
            }
            // Type 0 and any unexpected type get a plain channel row.
            default -> {
                View view = _inflater.inflate(R.layout.list_item_notification_channel, parent, false);
                ChannelViewHolder viewHolder = new ChannelViewHolder(view);
                viewHolder.title = (CustomTextView) view.findViewById(R.id.list_item_notification_channel_title);
                viewHolder.toggle = (SwitchCompat) view.findViewById(R.id.list_item_notification_channel_toggle);
                viewHolder.divider = (Space) view.findViewById(R.id.last_item_divider);
                return viewHolder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationChannel notificationChannel;

        // A channel row shows the top-level channel, or the child when the channel is null; the
        // channel wins when both exist.
        if (viewHolder instanceof ChannelViewHolder channelHolder) {
            NotificationItem item = items.get(position);
            notificationChannel = item.notificationChannel;

            String title = notificationChannel != null ? notificationChannel.title : item.notificationChannelChild.title;
            String id = notificationChannel != null ? notificationChannel.id : item.notificationChannelChild.id;
            boolean subscribed = notificationChannel != null
                    ? notificationChannel.isSubscribed()
                    : item.notificationChannelChild.isSubscribed();

            // Cleared first because holders are recycled: a disabled row must not keep the
            // listener from an earlier enabled item.
            channelHolder.itemView.setOnClickListener(null);
            channelHolder.title.setText(title);

            if (item.isEnabled()) {
                channelHolder.itemView.setOnClickListener(itemClickListener);
                // The tag carries id, position, subscribed state and the toggle, so the
                // presenter's onClick can act without looking the item up.
                CompoundTag compoundTag = new CompoundTag(id, position, subscribed, channelHolder.toggle);
                channelHolder.itemView.setTag(compoundTag);
                channelHolder.title.setAlpha(1.0f);
                channelHolder.toggle.setEnabled(true);
                channelHolder.toggle.setChecked(subscribed);
            } else {
                // Disabled rows are dimmed to 30% opacity and still show the subscribed state, on
                // a switch that can't be changed.
                channelHolder.title.setAlpha(0.3f);
                channelHolder.toggle.setChecked(subscribed);
                channelHolder.toggle.setEnabled(false);
            }

            // Only the last row shows its bottom divider: with 5 items, position 4 shows it and
            // positions 0 to 3 hide it.
            int size = items.size() - 1;
            Space divider = channelHolder.divider;
            if (position == size) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof ExpandableViewHolder expandableHolder) {
            NotificationItem item = items.get(position);
            NotificationChannelChild notificationChannelChild = item.notificationChannelChild;

            if (notificationChannelChild != null) {
                expandableHolder.titleView.setText(notificationChannelChild.title);

                // Enabled rows are tagged with their position as an Integer, which the presenter
                // uses to flip expansion.
                if (item.isEnabled()) {
                    expandableHolder.itemView.setOnClickListener(itemClickListener);
                    expandableHolder.itemView.setTag(Integer.valueOf(position));
                    expandableHolder.titleView.setAlpha(1.0f);
                } else {
                    // Disabling a child collapses it and unsubscribes all its grandchildren in the
                    // model, so the expanded check below hides the sub-list.
                    expandableHolder.itemView.setOnClickListener(null);
                    expandableHolder.titleView.setAlpha(0.3f);

                    NotificationChannelChild notificationChannelChild1 = item.notificationChannelChild;
                    notificationChannelChild1.setExpanded(false);
                    for (NotificationChannelGrandchild notificationChannelGrandchild : notificationChannelChild1.children) {
                        if (notificationChannelGrandchild.isSubscribed()) {
                            notificationChannelGrandchild.setSubscribed(false);
                        }
                    }
                }

                if (item.notificationChannelChild.isExpanded()) {
                    // Old grandchild rows are removed first, because a recycled holder still holds
                    // the rows of its previous item.
                    expandableHolder.subItems.removeAllViews();

                    for (NotificationChannelGrandchild grandchild : item.notificationChannelChild.children) {
                        int layoutId = R.layout.list_item_notification_channel;
                        // Each grandchild gets a fresh channel row, inflated without a parent and
                        // added to the sub-list. Its tag holds the parent's position, not a
                        // position of its own.
                        View row = inflater.inflate(layoutId, null);
                        row.setOnClickListener(itemClickListener);

                        TextView textView = row.findViewById(R.id.list_item_notification_channel_title);
                        SwitchCompat toggle = row.findViewById(R.id.list_item_notification_channel_toggle);

                        textView.setText(grandchild.title);
                        CompoundTag compoundTag = new CompoundTag(grandchild.id, position, grandchild.isSubscribed(), toggle);
                        row.setTag(compoundTag);

                        // Grandchild rows are always clickable and fully opaque; a disabled parent
                        // was collapsed above, so they only appear under an enabled one.
                        textView.setAlpha(1.0f);
                        toggle.setChecked(grandchild.isSubscribed());
                        expandableHolder.subItems.addView(row);
                        expandableHolder.chevron.setImageResource(R.drawable.ic_chevron_down_gray);
                    }
                    expandableHolder.subItems.setVisibility(View.VISIBLE);
                } else {
                    // When collapsed, the chevron points right and the sub-list is hidden but
                    // keeps its views until the next expanded bind.
                    expandableHolder.chevron.setImageResource(R.drawable.ic_chevron_right_gray);
                    expandableHolder.subItems.setVisibility(View.GONE);
                }
            }
        } else if (viewHolder instanceof GroupTitleViewHolder groupTitleViewHolder) {
            NotificationItem item = items.get(position);
            NotificationChannelGroupTitle groupTitle = item.notificationChannelGroupTitle;

            if (groupTitle != null) {
                groupTitleViewHolder.title.setText(groupTitle.notificationGroupTitle);
                if (item.isEnabled()) {
                    groupTitleViewHolder.title.setAlpha(1.0f);
                } else {
                    groupTitleViewHolder.title.setAlpha(0.3f);
                }

                // The first row gets no top spacer; later group titles get one to set them apart
                // from the group above.
                if (position == 0) {
                    groupTitleViewHolder.divider.setVisibility(View.GONE);
                } else {
                    groupTitleViewHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Holder for group title rows; its views are looked up once, in onCreateViewHolder.
     */
    public final class GroupTitleViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView title;
        public Space divider;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for expandable child rows, used for view types 1 and 2; subItems receives the
     * grandchild rows.
     */
    public final class ExpandableViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout subItems;
        public TextView titleView;
        public ImageView chevron;

        public ExpandableViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for plain channel rows; onCreateViewHolder fills title, toggle and divider.
     */
    public final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView title;
        public SwitchCompat toggle;
        public Space divider;

        public ChannelViewHolder(View view) {
            super(view);
        }

    }

}
