/*
 * Adapter item that copies a tooltip's headline and text at construction and keeps a MainViewModel
 * listener for a ToolTipBannerViewHolder, under view type 23.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import holders.ToolTipBannerViewHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class ToolTipBannerItem extends ArticleAdapter.AdapterItem {
    public final String hdl;
    public final String text;
    public final MainViewModel listener;

    /**
     * Only the hdl and text fields are kept, not the tooltip itself, and a null tooltip throws
     * NullPointerException here.
     */
    public ToolTipBannerItem(ConfigToolTip tooltip, MainViewModel listener) {
            this.hdl = tooltip.hdl;
            this.text = tooltip.text;
            this.listener = listener;
    }
    @Override
    public final int getViewType() {
        return 23;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new ToolTipBannerViewHolder(adapter, parent);
    }
}
