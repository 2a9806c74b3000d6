/*
 * Adapter item that copies a tooltip's headline, text, link text and Android link at construction
 * and keeps a MainViewModel listener for an UpdateAppViewHolder, under view type 22.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.UpdateAppViewHolder;
import com.fenrevia.noz_shz.data.app.model.config.ConfigToolTip;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import app.main.viewmodel.MainViewModel;

public final class ToolTipItem extends ArticleAdapter.AdapterItem {
    public final String hdl;
    public final String text;
    public final String linkText;
    public final String linkAndroid;
    public final MainViewModel listener;

    /**
     * Only the four tooltip fields are kept, not the tooltip; lnkText and lnkAndroid become
     * linkText and linkAndroid.
     */
    public ToolTipItem(ConfigToolTip tooltip, MainViewModel listener) {
        this.hdl = tooltip.hdl;
        this.text = tooltip.text;
        this.linkText = tooltip.lnkText;
        this.linkAndroid = tooltip.lnkAndroid;
        this.listener = listener;
    }

    @Override
    public final int getViewType() {
        return 22;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new UpdateAppViewHolder(adapter, parent);
    }
}
