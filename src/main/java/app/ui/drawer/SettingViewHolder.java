/*
 * Binds a setting row. The icon code is always taken from the setting, with no empty check or
 * visibility change as in the ressort rows. Only the title view is tagged with the item and made
 * clickable.
 */
package app.ui.drawer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import com.fenrevia.noz_shz.presentation.lib.ui.IconTextView;

public final class SettingViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public IconTextView icon;
    public TextView title;

    public View.OnClickListener clickListener;

    public SettingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int position) {
        SettingItem sItem = (SettingItem) item;

        String iconStr = sItem.setting.icon;
        icon.setIconCode(iconStr);

        title.setText(sItem.title);
        title.setTag(sItem);
        title.setOnClickListener(clickListener);
    }

}
