/*
 * Adapter item that carries a list of local editions, a heading and a MainViewModel listener for a
 * LocalEditionHolder, under view type 10.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.LocalEditionHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigLocalEdition;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import java.util.List;

public final class LocalEditionGridItem extends ArticleAdapter.AdapterItem {
    public final List<ConfigLocalEdition> editions;
    public final String title8;
    public final MainViewModel listener;

    /**
     * The inherited title receives the eTag argument, and the editions list is kept by reference,
     * not copied.
     */
    public LocalEditionGridItem(String title, List<ConfigLocalEdition> editions, MainViewModel listener, String description, String eTag) {
        this.editions = editions;
        this.title8 = title;
        this.listener = listener;
        super.title = eTag;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new LocalEditionHolder(adapter, parent);
    }

    @Override
    public final int getViewType() {
        return 10;
    }
}
