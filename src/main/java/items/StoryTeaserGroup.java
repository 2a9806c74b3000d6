/*
 * Holds a list of story teasers with an index in final fields; the list is kept by reference.
 */
package items;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;

import java.util.List;

public final class StoryTeaserGroup {
    public final List<StoryTeaser> stories;
    public final int index;

    public StoryTeaserGroup(List<StoryTeaser> stories, int index) {
        this.stories = stories;
        this.index = index;
    }
}
