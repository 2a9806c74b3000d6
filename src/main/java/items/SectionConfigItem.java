/*
 * Card item under view type 18 whose public fields start null or zero, since there is no
 * constructor, and are set by the caller after construction.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ads.AdData;
import holders.SectionConfigViewHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class SectionConfigItem extends ArticleAdapter.AdapterItem {
    public AdData adData;
    public Config config;
    public MainViewModel listener;
    public float textSize;
    public String title10;

    @Override
    public final boolean isCard() {
        return true;
    }

    @Override
    public final int getViewType() {
        return 18;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        // Unlike the other items, the holder receives this item itself in its constructor.
        return new SectionConfigViewHolder(adapter, parent, this);
    }
}
