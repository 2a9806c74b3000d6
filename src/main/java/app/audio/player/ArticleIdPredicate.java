/*
 * An IntPredicate over list positions: test(i) is true when the PlaylistItem at index i of the
 * held list has the same articleId as the held item, so an IntStream over the list's indexes can
 * find where that article sits.
 */
package app.audio.player;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.List;
import java.util.function.IntPredicate;

public final class ArticleIdPredicate implements IntPredicate {
    public final PlaylistItem item;
    public final List items;

    public ArticleIdPredicate(PlaylistItem playlistItem, List list) {
        this.item = playlistItem;
        this.items = list;
    }

    public final IntPredicate and(IntPredicate intPredicate) {
        return IntPredicate.super.and(intPredicate);
    }

    public final IntPredicate negate() {
        return IntPredicate.super.negate();
    }

    public final IntPredicate or(IntPredicate intPredicate) {
        return IntPredicate.super.or(intPredicate);
    }

    /**
     * The raw list is cast element by element, so i must be a valid index and every element a
     * PlaylistItem, or get or the cast throws.
     */
    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        return item.articleMetaData.articleId == ((PlaylistItem) this.items.get(i)).articleMetaData.articleId;
    }
}
