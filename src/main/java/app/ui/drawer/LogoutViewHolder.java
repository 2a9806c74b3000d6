/*
 * Row holder filled in by LogoutItem, which assigns title and clickListener after construction.
 * bind sets a fixed label and puts the item and the listener on the title, so the title view takes
 * the click rather than the whole row.
 */
package app.ui.drawer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

public final class LogoutViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {

    public TextView title;

    public View.OnClickListener clickListener;

    public LogoutViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem item, int position) {
        LogoutItem logoutItem = (LogoutItem) item;

        title.setText("Abmelden");
        title.setTag(logoutItem);
        title.setOnClickListener(clickListener);
    }

}
