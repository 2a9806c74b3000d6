/*
 * A Function picked by kind. Kind 0 maps a PlaylistItem to its threeQdataId; any other kind maps a
 * StoryTeaser to its link. It is raw-typed, so the input must match the kind or the cast throws.
 */
package app.audio.player;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.ressort.RessortFragment;

import java.util.function.Function;

public final class ItemFieldFunction implements Function {
    public final int kind;

    public ItemFieldFunction(int kind) {
        this.kind = kind;
    }

    public final Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    public final Function compose(Function function) {
        return Function.super.compose(function);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((PlaylistItem) obj).articleMetaData.threeQdataId;
            default:
                int i = RessortFragment.NO_VALUE;
                return ((StoryTeaser) obj).link;
        }
    }
}
