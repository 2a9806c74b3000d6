/*
 * Adapter item that hands a Config and a MainViewModel listener to a ConfigViewHolder under view
 * type 20.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import holders.ConfigViewHolder;
import app.main.viewmodel.MainViewModel;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class ConfigItem extends ArticleAdapter.AdapterItem {
    public final Config config;

    public final MainViewModel listener;

    public ConfigItem(MainViewModel listener, Config cfg) {
        this.listener = listener;
        this.config = cfg;
        // The inherited title is set to an empty string, so this item has no title text of its
        // own.
        this.title = "";
    }
    @Override
    public final int getViewType() {
        return 20;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new ConfigViewHolder(adapter, parent);
    }
}
