/*
 * Holder for an expandable drawer ressort. On creation it inflates the header and the whole nested
 * sub-item tree, recording the sub-list and chevron of each node that has children in two maps
 * keyed by ressort id. bind shows or hides the top sub-list and every first-level nested list
 * according to the expanded flags. It rebuilds everything when bound to an item other than the one
 * in its tag. Every row and sub-row carries its item or node as tag and uses the adapter's shared
 * click listener.
 */
package app.ui.drawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;

import de.shz.R;

import java.util.HashMap;
import java.util.List;

public final class ExpandableRessortViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {


    public final ImageView chevron;
    public final LinearLayout subItemList;
    /**
     * Filled by addSubItems and emptied on rebuild. Ids must be unique across the tree, because a
     * repeated id overwrites the earlier entry.
     */
    public final HashMap<String, LinearLayout> subItemLists;
    public final HashMap<String, ImageView> chevrons;
    private final ArticleAdapter adapter;

    public ExpandableRessortViewHolder(ArticleAdapter adapter, ViewGroup parent, ExpandableRessortItem item) {
        super(adapter.inflater.inflate(R.layout.list_item_drawer_expandable, parent, false));
        this.adapter = adapter;

        final IconTextView iconTextView = (IconTextView) itemView.findViewById(R.id.iconTextView);
        // An empty icon string hides the header icon with GONE, freeing its space, whereas
        // sub-items use INVISIBLE and keep it.
        if (item.ressort.icon.isEmpty()) {
            iconTextView.setVisibility(View.GONE);
        } else {
            iconTextView.setIconCode(item.ressort.icon);
        }

        final TextView title = (TextView) itemView.findViewById(R.id.title);
        chevron = (ImageView) itemView.findViewById(R.id.chevron);
        subItemList = (LinearLayout) itemView.findViewById(R.id.sub_item_list);

        title.setText(item.ressort.title);
        // The tag records which item this holder was built for, and bind compares against it.
        itemView.setTag(item);
        itemView.setOnClickListener(adapter.clickListener);

        subItemLists = new HashMap<>();
        chevrons = new HashMap<>();
        addSubItems(subItemList, item.children, adapter);
    }

    // Inflates the nested ressorts recursively; nodes with children get their own expandable list.
    public final void addSubItems(LinearLayout subItemContainer, List<RessortNode> items, ArticleAdapter adapter) {
        View subItem;
        // A null items list throws NullPointerException. For each node, a leaf inflates subitem1;
        // a node with children inflates subitem2, registers its list and chevron, and recurses
        // before its own row is filled in.
        for (RessortNode child : items) {
            if (child.children == null) {
                // Inflated without a parent; the view is attached later by addView on the
                // container.
                subItem = adapter.inflater.inflate(R.layout.list_item_drawer_expandable_subitem1, null);
            } else {
                subItem = adapter.inflater.inflate(R.layout.list_item_drawer_expandable_subitem2, null);
                final LinearLayout subItemList = (LinearLayout) subItem.findViewById(R.id.sub_item_list);
                final ImageView chevron = (ImageView) subItem.findViewById(R.id.chevron);
                subItemLists.put(child.ressort.id, subItemList);
                chevrons.put(child.ressort.id, chevron);
                addSubItems(subItemList, child.children, adapter);
            }

            final IconTextView iconTextView = (IconTextView) subItem.findViewById(R.id.iconTextView);
            final TextView title = (TextView) subItem.findViewById(R.id.title);

            if (child.ressort.icon.isEmpty()) {
                // INVISIBLE keeps the icon's space in the row.
                iconTextView.setVisibility(View.INVISIBLE);
            } else {
                iconTextView.setIconCode(child.ressort.icon);
            }

            title.setText(child.ressort.title);

            // Tagging the row with its node lets a click on it be traced back to that RessortNode.
            subItem.setTag(child);
            subItem.setOnClickListener(adapter.clickListener);
            subItemContainer.addView(subItem);
        }
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int position) {
        final ExpandableRessortItem rItem = (ExpandableRessortItem) item;

        // Identity check: a recycled holder bound to another item instance rebuilds its tree. An
        // expanded copy from the copy constructor is a new instance, so binding one also triggers
        // a rebuild.
        if (itemView.getTag() != rItem) {
            rebuildFor(rItem);
        }

        if (rItem.expanded) {
            chevron.setImageResource(R.drawable.ic_chevron_down_white);
            subItemList.setVisibility(View.VISIBLE);
        } else {
            chevron.setImageResource(R.drawable.ic_chevron_right_white);
            subItemList.setVisibility(View.GONE);
        }

        // Only first-level nodes are checked, and deeper nested lists are not touched here. The
        // lookups rely on addSubItems having stored these same ids.
        for (RessortNode node : rItem.children) {
            if (node.children != null) {
                final String key = node.ressort.id;
                final boolean isExpanded = node.expanded;
                final LinearLayout subItemList = subItemLists.get(key);
                final ImageView chevron = chevrons.get(key);

                if (isExpanded) {
                    chevron.setImageResource(R.drawable.ic_chevron_down_white);
                    subItemList.setVisibility(View.VISIBLE);
                } else {
                    chevron.setImageResource(R.drawable.ic_chevron_right_white);
                    subItemList.setVisibility(View.GONE);
                }
            }
        }
    }

    // Rebuilds header and sub-item tree when the holder is reused for another ressort.
    private void rebuildFor(ExpandableRessortItem rItem) {
        final IconTextView iconTextView = (IconTextView) itemView.findViewById(R.id.iconTextView);
        if (rItem.ressort.icon.isEmpty()) {
            iconTextView.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again because an earlier item may have hidden the icon.
            iconTextView.setVisibility(View.VISIBLE);
            iconTextView.setIconCode(rItem.ressort.icon);
        }
        ((TextView) itemView.findViewById(R.id.title)).setText(rItem.ressort.title);
        itemView.setTag(rItem);
        // The old sub-views and map entries are cleared before re-adding, so nothing from the
        // previous item remains.
        subItemList.removeAllViews();
        subItemLists.clear();
        chevrons.clear();
        addSubItems(subItemList, rItem.children, adapter);
    }
}
