/*
 * Wraps one Session as an ArticleAdapter item of view type 1 whose holder is a SessionViewHolder;
 * the instance also serves as the close button's tag, which lets the fragment's click handler find
 * the tapped session.
 */
package devicelimit;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class SessionListItem extends ArticleAdapter.AdapterItem {

    public final Session session;

    public SessionListItem(Session session) {
        this.session = session;
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new SessionViewHolder(adapter, parent);
    }
}
