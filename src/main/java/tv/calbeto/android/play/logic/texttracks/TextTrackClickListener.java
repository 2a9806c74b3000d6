/*
 * Routes two click callbacks, one from a format row in a NexxLayout and one from a
 * TextTrackButton, to TextTrackHandler's static "select no captions" helpers. Both pass along the
 * handler and media given at construction, and the format-row click also forwards the clicked
 * LinearLayout.
 */
package tv.calbeto.android.play.logic.texttracks;

import android.widget.LinearLayout;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.TextTrackButton;

public final class TextTrackClickListener implements NexxLayout.OnClickListener, TextTrackButton.TextTrackButtonClickListener {
    public final TextTrackHandler textTrackHandler;
    public final Media media;

    public TextTrackClickListener(TextTrackHandler textTrackHandler, Media media) {
        this.textTrackHandler = textTrackHandler;
        this.media = media;
    }

    @Override
    public void onClick(LinearLayout formatLayout) {
        TextTrackHandler.selectNoCaptionsFromFormats(this.textTrackHandler, this.media, formatLayout);
    }

    @Override
    public void onClick() {
        TextTrackHandler.selectNoCaptionsFromAddButtons(this.textTrackHandler, this.media);
    }
}
