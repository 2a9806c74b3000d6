/*
 * Binds a ToolTipBannerItem: the headline and text go into the two text views. The close button
 * writes the closed flag to preferences synchronously, then asks the item's listener for a ressort
 * refresh with TICKER_BOTTOM_NAVI.
 */
package holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ressort.RessortState;
import app.support.ArticleReadStatus;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

import items.ToolTipBannerItem;

/**
 * The welcome message above the my-news list. Closing it stores that the user closed it, and the
 * my-news list is loaded again without it.
 */
public final class ToolTipBannerViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder<ArticleAdapter.AdapterItem> {
    public final TextView titleView;
    public final TextView textView;
    public final View closeButton;

    public ToolTipBannerViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_welcome_message, parent, false));
        titleView = itemView.findViewById(R.id.welcome_message_title);
        textView = itemView.findViewById(R.id.welcome_message_text);
        closeButton = itemView.findViewById(R.id.welcome_message_close_btn);
    }

    @Override
    public void bind(ArticleAdapter.AdapterItem adapterItem, int position) {
        final ToolTipBannerItem item = (ToolTipBannerItem) adapterItem;
        // With a null headline the title view is left as it was: the layout's text, or on a
        // recycled holder an earlier item's headline.
        if (item.hdl != null) {
            titleView.setText(item.hdl);
        }
        textView.setText(item.text);
        closeButton.setOnClickListener(v -> {
            // The flag is written synchronously before the event fires, so the refresh that
            // follows can already find it set.
            ArticleReadStatus.getPreferences().putBooleanSynchronously(SharedPreferencesModule.WELCOME_MESSAGE_CLOSED_BY_USER, true);
            item.listener.propertyChangeSupport.firePropertyChange("pcsRefreshRessortAction", null, RessortState.TICKER_BOTTOM_NAVI);
        });
    }
}
