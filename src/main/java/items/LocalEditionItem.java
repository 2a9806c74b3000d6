/*
 * Adapter item with a list of local editions, a title, a subtitle and a MainViewModel listener,
 * shown by a LocalBoxHolder under view type 3.
 */
package items;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.LocalBoxHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import java.util.List;

public final class LocalEditionItem extends ArticleAdapter.AdapterItem {
    public final List<ConfigLocalEdition> editions;
    public final String title7;
    public final MainViewModel listener;
    public final String subtitle;

    /**
     * A null description becomes an empty subtitle, so subtitle is never null; the eTag argument
     * is stored in the inherited title, and editions is kept by reference.
     */
    public LocalEditionItem(String title, List<ConfigLocalEdition> editions, MainViewModel listener, @Nullable String description, String eTag) {
        this.editions = editions;
        this.title7 = title;
        this.listener = listener;
        this.subtitle = description != null ? description : "";
        super.title = eTag;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new LocalBoxHolder(adapter, parent);
    }

    @Override
    public final int getViewType() {
        return 3;
    }
}
