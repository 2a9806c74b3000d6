/*
 * Binds one ConfigItem row. bind takes the heading, text and button label from the first entry of
 * the config's tickerEmpty list. The button fires an event on the item's listener that asks for
 * the quick menu. The views are looked up once in the constructor and reused on each bind.
 */
package holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.TickerEmpty;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

import items.ConfigItem;

/**
 * Stands in the my-news list while it has no articles (nothing chosen yet, or nothing new): the
 * config's "ticker empty" heading and text, and a button that opens the quick menu to choose
 * ressorts.
 */
public final class ConfigViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder<ArticleAdapter.AdapterItem> {
    public final TextView titleView;
    public final TextView textView;
    public final Button button;

    public ConfigViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_ticker_config, parent, false));
        titleView = itemView.findViewById(R.id.ticker_config_title);
        textView = itemView.findViewById(R.id.ticker_config_text);
        button = itemView.findViewById(R.id.ticker_config_button);
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem adapterItem, int position) {
        final ConfigItem item = (ConfigItem) adapterItem;
        // Only the first ticker-empty entry is shown. A null or empty list leaves both text views
        // blank and the button hidden.
        TickerEmpty tickerEmpty = item.config.tickerEmpty != null && !item.config.tickerEmpty.isEmpty()
                ? item.config.tickerEmpty.get(0) : null;
        titleView.setText(tickerEmpty != null ? tickerEmpty.getH1() : null);
        textView.setText(tickerEmpty != null ? tickerEmpty.getTxt() : null);
        String label = tickerEmpty != null ? tickerEmpty.getBtn() : null;
        // A null or empty label hides the button, so an entry without a button text shows only the
        // heading and text.
        button.setVisibility(label != null && !label.isEmpty() ? View.VISIBLE : View.GONE);
        button.setText(label);
        // The click listener is set again on every bind, so a recycled holder fires on the current
        // item's listener.
        button.setOnClickListener(v ->
                item.listener.propertyChangeSupport.firePropertyChange("pcsOpenQuickmenuCustomizeAction", null, null));
    }
}
