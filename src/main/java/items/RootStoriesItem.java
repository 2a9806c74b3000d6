/*
 * Adapter item shown as a card that holds the root stories payload and a listener for a
 * StoryTeaserHolder, under view type 5.
 */
package items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.StoryTeaserHolder;
import app.ressort.FavouriteRequestCall;
import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;

import mvp.TrackingView;

public final class RootStoriesItem extends ArticleAdapter.AdapterItem {
    public final ApiRootStories rootStories;
    /**
     * Typed as TrackingView, so the holder sees the FavouriteRequestCall passed to the constructor
     * only through that type.
     */
    public final TrackingView listener;

    public RootStoriesItem(ApiRootStories rootStories, FavouriteRequestCall listener) {
        this.rootStories = rootStories;
        this.listener = listener;
    }

    @Override
    public final boolean isCard() {
        return true;
    }

    @Override
    public final int getViewType() {
        return 5;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ArticleAdapter adapter, ViewGroup parent) {
        return new StoryTeaserHolder(adapter, parent);
    }
}
