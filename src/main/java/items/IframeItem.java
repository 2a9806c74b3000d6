package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article.presenter.ArticlePaywallPresenter;
import app.list.holders.IframeViewHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

/**
 * An embedded page placed between the teasers: its source, its width/height ratio, and what a
 * click inside it may need. The inherited title carries the teaser size, as for the other rows.
 */
public final class IframeItem extends ArticleAdapter.AdapterItem {
    public String src;
    public float ratio;
    public MainViewModel clickHandler;
    public Config config;
    public ArticlePaywallPresenter authWrapper;

    @Override
    public final int getViewType() {
        return 24;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new IframeViewHolder(adapter, parent);
    }
}
