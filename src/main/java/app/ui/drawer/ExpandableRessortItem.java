/*
 * Adapter item for a top-level drawer ressort that can expand. It turns the ressort's children
 * into a RessortNode tree once. The copy constructor makes a new item that shares that same tree
 * but carries its own expanded flag. getViewType returns 100 plus the nesting level, so each level
 * gets a view type of its own.
 */
package app.ui.drawer;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ExpandableRessortItem extends ArticleAdapter.AdapterItem {
    public final ConfigMenuRessort ressort;
    public final boolean expanded;
    public final int level;
    public List<RessortNode> children;

    public ExpandableRessortItem(ConfigMenuRessort ressort, int level) {
        this.ressort = ressort;
        this.expanded = false;
        this.level = level;

        // children stays null when the ressort has no children.
        if (ressort.children != null) {
            children = new ArrayList<>();
            for (ConfigMenuRessort child : ressort.children) {
                // Each node receives the list it is being added to as its siblings list.
                children.add(new RessortNode(child, children));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new ExpandableRessortViewHolder(adapter, parent, this);
    }

    @Override
    public final int getViewType() {
        return 100 + level;
    }

    /**
     * Shares the node list rather than rebuilding it, so the nodes' expanded flags carry over to
     * the copy.
     */
    public ExpandableRessortItem(ExpandableRessortItem instance,  boolean expanded) {
        this.ressort = instance.ressort;
        this.children = instance.children;
        this.expanded = expanded;
        this.level = instance.level;
    }
}
