/*
 * One node in the drawer's ressort tree, built recursively from a ConfigMenuRessort. Each node
 * starts collapsed and keeps the list it belongs to as its siblings.
 */
package app.ui.drawer;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

import java.util.ArrayList;
import java.util.List;

public final class RessortNode {
    public final List<RessortNode> siblings;
    public final ConfigMenuRessort ressort;
    public boolean expanded;
    /**
     * Null for a ressort without children, which makes it a leaf row in
     * ExpandableRessortViewHolder.
     */
    public ArrayList<RessortNode> children;

    public RessortNode(ConfigMenuRessort value, List<RessortNode> siblings) {
        this.siblings = siblings;
        this.ressort = value;
        this.expanded = false;

        if (value.children != null) {
            children = new ArrayList<>();
            for (ConfigMenuRessort child: value.children) {
                children.add(new RessortNode(child, children));
            }
        }
    }
}
