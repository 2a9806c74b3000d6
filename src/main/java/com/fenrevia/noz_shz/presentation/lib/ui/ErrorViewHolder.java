/*
 * Fallback row for a view type that has no registered model. It shows the item's view type and
 * bound position in the messageView that ArticleAdapter assigns after inflation.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ErrorViewHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder<ArticleAdapter.AdapterItem> {

    public TextView messageView;

    public ErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(ArticleAdapter.AdapterItem adapterItem, final int position) {
        TextView textView = this.messageView;
        // If building the text throws, for example from getViewType, the exception message is
        // shown instead.
        try {
            textView.setText("Error: type " + adapterItem.getViewType() + ", pos " + adapterItem.position);
        } catch (Exception e) {
            this.messageView.setText("Error: " + e.getMessage());
        }
    }
}
