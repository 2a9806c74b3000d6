/*
 * Supplies a value chosen by id when invoked. Id 0 reads the PlaylistItem's ampLink at that moment
 * rather than at construction; id 1 returns the ConfigMenuRessort; any other id returns the String
 * as is. Each branch casts the stored object, so a delegate of the wrong type fails with
 * ClassCastException on invoke.
 */
package app.player.ui;

import kotlin.jvm.functions.Function0;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

public final class ValueSupplier implements Function0<Object> {

    public final int id;
    public final Object value$delegate;

    public ValueSupplier(final Object value$delegate, final int id) {
        this.id = id;
        this.value$delegate = value$delegate;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                final PlaylistItem playlistItem = (PlaylistItem) this.value$delegate;
                final int defaultState = PlaylistFragment2.INITIAL_TYPE;
                return playlistItem.articleMetaData.ampLink;
            }
            case 1:
                return (ConfigMenuRessort) this.value$delegate;
            default: {
                final String s = (String) this.value$delegate;
                final int defaultState = MainFragment.ZERO;
                return s;
            }
        }
    }
}
