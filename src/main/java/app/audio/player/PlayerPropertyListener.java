/*
 * Routes PropertyChangeEvents by property name to either the audio presenter (kind 0) or
 * MainActivity (any other kind). Each name carries a new value of a fixed type: an Integer for the
 * progress bar, a Boolean for player state and widget visibility, a String for toasts and a Bundle
 * for opening URLs. A value of the wrong type throws a ClassCastException. Property names not
 * listed are ignored.
 */
package app.audio.player;

import android.os.Bundle;

import android.widget.Toast;

import com.fenrevia.noz_shz.presentation.page.audioplayer.widget.AudioPlayerWidget;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import article.pager.ArticlePagerFragment;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class PlayerPropertyListener implements PropertyChangeListener {
    public final Object target;
    public final int kind;

    public PlayerPropertyListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.beans.PropertyChangeListener
    public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        switch (this.kind) {
            case 0:
                AudioPlaybackController audioPlaybackController = (AudioPlaybackController) this.target;
                audioPlaybackController.getClass();
                String propertyName = propertyChangeEvent.getPropertyName();
                // getClass() fails fast with a NullPointerException when the event has no property
                // name.
                propertyName.getClass();
                if (!propertyName.equals("pcsSetAudioProgressBar")) {
                    // For this name, kind 0 ignores the Boolean value and simply refreshes the
                    // article info.
                    if (propertyName.equals("pcsUpdatePlayerStateAction")) {
                        ((AudioPlayerFragment) audioPlaybackController.view).updateArticleInfo();
                    }
                } else {
                    PlayerView2 playerView2 = audioPlaybackController.view;
                    // The new value is the progress in the same units as the seek bar's max;
                    // updateProgress in the presenter uses seconds.
                    int intValue = ((Integer) propertyChangeEvent.getNewValue()).intValue();
                    ((AudioPlayerFragment) playerView2).progressBar.setProgress(intValue);
                    return;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                int i = MainActivity.NONE;
                mainActivity.getClass();
                String propertyName2 = propertyChangeEvent.getPropertyName();
                propertyName2.getClass();
                switch (propertyName2) {
                    case "pcsToastAction": {
                        String message = (String) propertyChangeEvent.getNewValue();
                        // The toast is posted to the UI thread because the event may arrive on any
                        // thread.
                        mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show());
                        return;
                    }
                    case "pcsOpenUrlFragmentAction": {
                        // Bundles built by OpenArticleAction set open_in_article_container to true
                        // and are skipped here. Only other bundles open a full-view
                        // ArticlePagerFragment with those arguments.
                        if (!((Bundle) propertyChangeEvent.getNewValue()).getBoolean("open_in_article_container")) {
                            Bundle bundle = (Bundle) propertyChangeEvent.getNewValue();
                            ArticlePagerFragment articlePagerFragment = new ArticlePagerFragment();
                            articlePagerFragment.setArguments(bundle);
                            mainActivity.showFullViewFragment(articlePagerFragment, ArticlePagerFragment.class.getSimpleName());
                        }
                        return;
                    }
                    case "pcsShowAudioPlayerWidgetDirectAction": {
                        boolean booleanValue = ((Boolean) propertyChangeEvent.getNewValue()).booleanValue();
                        AudioPlayerWidget audioPlayerWidget = mainActivity.audioPlayerWidget;
                        // No-op while the activity has not created its widget.
                        if (audioPlayerWidget != null) {
                            audioPlayerWidget.setVisibilityGloballyEnabled(booleanValue);
                        }
                        return;
                    }
                    case "pcsUpdatePlayerStateAction": {
                        boolean booleanValue2 = ((Boolean) propertyChangeEvent.getNewValue()).booleanValue();
                        // In this branch the same event name carries the flag stored in the shared
                        // PlaylistManager, which PlayerClickListener reads to choose between pause
                        // and play.
                        PlaylistManager.INSTANCE.setShowPlaylist(booleanValue2);
                        return;
                    }
                    default:
                        return;
                }
        }
    }
}
