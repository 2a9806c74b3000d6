/*
 * Drawer entry for a ConfigMenuSetting, with the title supplied separately rather than read from
 * the setting. It uses the plain drawer row like RessortLeafItem but reports view type 19, and
 * fills in the holder's icon, title and click listener.
 */
package app.ui.drawer;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuSetting;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;

import de.shz.R;

public final class SettingItem extends ArticleAdapter.AdapterItem {

    public final ConfigMenuSetting setting;
    public final String title;

    public SettingItem(ConfigMenuSetting setting, String title) {
        this.setting = setting;
        this.title = title;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        SettingViewHolder settingViewHolder = new SettingViewHolder(adapter.inflater.inflate(R.layout.list_item_drawer, parent, false));
        settingViewHolder.icon = (IconTextView) settingViewHolder.itemView.findViewById(R.id.iconTextView);
        settingViewHolder.title = (TextView) settingViewHolder.itemView.findViewById(R.id.title);
        settingViewHolder.clickListener = adapter.clickListener;

        return settingViewHolder;
    }

    @Override
    public final int getViewType() {
        return 19;
    }

}
