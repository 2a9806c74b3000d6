/*
 * Shows a horizontal carousel of story thumbnails inside one list row. Each bind sends a
 * visibility tracking event, then gives the nested RecyclerView a new horizontal
 * LinearLayoutManager and a new StoryAdapter over the item's story list. The inner adapter loads
 * each thumbnail with Picasso and makes it clickable through the outer adapter's shared listener
 * only when its story has a link.
 */
package app.list.holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter;
import de.shz.R;
import items.RootStoriesItem;
import items.StoryTeaserGroup;
import java.util.List;

public final class StoryTeaserHolder extends RecyclerView.ViewHolder implements ArticleAdapter.ItemBinder {
    public final View.OnClickListener clickListener;
    public final RecyclerView storiesRecyclerView;

    public StoryTeaserHolder(ArticleAdapter articleAdapter, ViewGroup parent) {
        super(articleAdapter.inflater.inflate(R.layout.list_item_story_teaser, parent, false));
        this.clickListener = articleAdapter.clickListener;
        storiesRecyclerView = itemView.findViewById(R.id.storiesRecyclerView);
    }


    @Override
    public void bind(ArticleAdapter.AdapterItem item, int position) {

        // Any item other than a RootStoriesItem makes this cast throw ClassCastException.
        RootStoriesItem entity = (RootStoriesItem) item;

        // Tracking Impression Horizontal Scroll
        if (entity.listener != null) {
            // Sent on every bind when a listener is present, so it repeats each time this row is
            // bound.
            entity.listener.trackEvent("karussell_sichtbar", "karussell", "sichtbar", "undefined", "");
        }

        List<StoryTeaser> stories = entity.rootStories.storyTeaser;

        // Set up for story teaser item

        StoryAdapter storyAdapter = new StoryAdapter(stories);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(storiesRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        storiesRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        // At most the decoration at index 0 is removed before the new adapter is set.
        if (storiesRecyclerView.getItemDecorationCount() > 0) {
            storiesRecyclerView.removeItemDecorationAt(0);
        }
        storiesRecyclerView.setAdapter(storyAdapter);

    }

    public final class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Held by reference from the bound item; item count and positions index into this list.
         */
        public final List<StoryTeaser> stories;

        public StoryAdapter(List<StoryTeaser> stories) {
            this.stories = stories;
        }

        @Override
        public StoryImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StoryImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_story_teaser_image, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StoryImageHolder holder_ = (StoryImageHolder) holder;
            StoryTeaser story = stories.get(position);
            // Loads the story's teaser image URL into the thumbnail without a completion callback.
            com.squareup.picasso.Picasso.get()
                    .load(story.teaserImg)
                    .into(holder_.thumbnail, null);

            // The tag carries the whole list plus this story's index, so the code handling the
            // click can reach both the list and the tapped position.
            holder_.itemView.setTag(new StoryTeaserGroup(stories, position));
            // Stories with a null or empty link get a null listener, which also clears a listener
            // left by a recycled thumbnail.
            holder_.itemView.setOnClickListener(!TextUtils.isEmpty(story.link) ? clickListener : null);
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }

        public final class StoryImageHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbnail;

            public StoryImageHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumbnail);
            }
        }
    }
}
