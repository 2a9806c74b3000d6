/*
 * Binds a SectionConfigItem's title10 into the heading view and sizes the text from the item,
 * falling back to the layout's own size.
 */
package holders;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

import items.SectionConfigItem;

/**
 * The heading row of a configurable section, in the text size the item asks for.
 */
public final class SectionConfigViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder<ArticleAdapter.AdapterItem> {
    public final SectionConfigItem item;
    public final TextView titleView;
    private final float defaultTextSize;

    public SectionConfigViewHolder(ArticleAdapter adapter, ViewGroup parent, SectionConfigItem item) {
        super(adapter.inflater.inflate(R.layout.list_item_section_config, parent, false));
        this.item = item;
        titleView = itemView.findViewById(R.id.section_config_title);
        // This is read before any bind changes the size. getTextSize returns pixels, which is why
        // the fallback below uses COMPLEX_UNIT_PX.
        defaultTextSize = titleView.getTextSize();
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem adapterItem, int position) {
        SectionConfigItem item = (SectionConfigItem) adapterItem;
        titleView.setText(item.title10);
        // A positive textSize is taken as sp, so 18 gives 18sp. Zero or a negative value restores
        // the layout size, so a recycled holder does not keep an earlier row's size.
        if (item.textSize > 0f) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        }
    }
}
