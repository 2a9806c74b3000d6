/*
 * A RecyclerView that drives the parallax effect. On every scroll it walks the attached children,
 * and for each ParallaxViewHolder it binds the image view, finds the articleImage view, makes the
 * holder its listener and applies the offset. Its own scroll listener stays registered, and any
 * listener set from outside is kept in userScrollListener, which gets each callback after the
 * internal work.
 */
package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.shz.R;

public class ParallaxRecyclerView extends RecyclerView {

    public final OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                if (holder instanceof ParallaxViewHolder) {
                    View view = holder.itemView;
                    ParallaxViewHolder parallaxViewHolder = ((ParallaxViewHolder) holder);
                    // Each scroll binds the holder again before the articleImage lookup; children
                    // without that view get no parallax.
                    parallaxViewHolder.bindImageView();
                    parallaxViewHolder.imageView = view.findViewById(R.id.articleImage);
                    if (parallaxViewHolder.imageView != null) {
                        parallaxViewHolder.imageView.setListener(parallaxViewHolder);
                    }
                    if (parallaxViewHolder.imageView != null) {
                        parallaxViewHolder.bindImageView();
                        parallaxViewHolder.imageView = view.findViewById(R.id.articleImage);
                        if (parallaxViewHolder.imageView != null) {
                            parallaxViewHolder.imageView.setListener(parallaxViewHolder);
                        }
                        // The result is ignored; a failed attempt is simply tried again on the
                        // next scroll.
                        parallaxViewHolder.imageView.tryApplyParallax();
                    }
                }
            }

            // The outside listener sees the scroll only after every visible image has been
            // repositioned.
            if (userScrollListener != null) {
                userScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }
    };
    /**
     * Null until an outside listener is set.
     */
    public OnScrollListener userScrollListener;

    public ParallaxRecyclerView(Context context) {
        super(context);
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.ressort_pager_background_color));
        // Passing the internal listener takes the super branch of the override, which actually
        // registers it.
        setOnScrollListener(internalScrollListener);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.ressort_pager_background_color));
        setOnScrollListener(internalScrollListener);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.ressort_pager_background_color));
        setOnScrollListener(internalScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Any other listener, including null, only replaces userScrollListener, so the internal
        // listener cannot be removed through this method; listeners added with addOnScrollListener
        // bypass this override.
        if (listener != internalScrollListener) {
            userScrollListener = listener;
        } else {
            super.setOnScrollListener(listener);
        }
    }
}
