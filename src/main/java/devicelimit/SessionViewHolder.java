/*
 * Binds one SessionListItem to a list_item_devicelimit row: the title shows the device name, and
 * the red close button carries the item as its tag with the adapter's shared click listener
 * attached.
 */
package devicelimit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.session.Session;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import de.shz.R;

public final class SessionViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public final View.OnClickListener clickListener;

    public final TextView titleView;
    public final View redCloseButton;

    public SessionViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        super(adapter.inflater.inflate(R.layout.list_item_devicelimit, parent, false));
        this.clickListener = adapter.clickListener;

        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.redCloseButton = itemView.findViewById(R.id.red_close);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int offset) {
        // Throws ClassCastException if an item of another type is bound here.
        SessionListItem listItem = (SessionListItem) item;
        Session session = listItem.session;

        if (session.deviceName != null) {
            titleView.setText(session.deviceName);
        }
        else {
            // Without a device name the row falls back to a fixed label plus the session id, so
            // unnamed sessions stay distinguishable.
            titleView.setText("Unbekanntes Ger\u00e4t - SessionId: " + session.sessionId);
        }

        redCloseButton.setTag(listItem);
        redCloseButton.setOnClickListener(clickListener);
    }
}
