/*
 * A Function0 whose behaviour is picked by kind. Kind 0 treats the target as a PlaylistItem and
 * returns its ampLink. Any other kind treats the target as a MainFragmentPresenter, finds the
 * MainActivity hosting its MainFragment, and calls setVisibile with the audio widget's current
 * getVisible value, returning Unit.
 */
package app.audio.player;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import app.main.MainFragmentPresenter;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class AudioWidgetAction implements Function0<Object> {
    public final Object target;
    public final int kind;

    public AudioWidgetAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // functions.Function0
    public final Object invoke() {
        MainActivity mainActivity;
        AudioPlayerWidget audioPlayerWidget;
        switch (this.kind) {
            case 0:
                int i = AudioPlayerFragment.DEFAULT_STATE;
                return ((PlaylistItem) this.target).articleMetaData.ampLink;
            default:
                MainFragment mainFragment = (MainFragment) ((MainFragmentPresenter) this.target).view;
                mainActivity = (MainActivity) mainFragment.getActivity();
                // Skipped when the fragment has no activity or the activity has no audio widget
                // yet.
                if (mainActivity != null && (audioPlayerWidget = mainActivity.audioPlayerWidget) != null) {
                    audioPlayerWidget.setVisibile(audioPlayerWidget.getVisible());
                }
                return Unit.INSTANCE;
        }
    }
}
