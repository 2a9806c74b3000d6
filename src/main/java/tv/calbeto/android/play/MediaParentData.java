package tv.calbeto.android.play;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * The container (playlist, album, set ...) the current media was started in, for hosts: its play
 * mode, ID and title. Without container data the IDs are 0 and the title empty.
 */
public class MediaParentData {
    private final PlayMode playMode;
    private final int id;
    private final int globalId;
    private final String title;

    public MediaParentData(PlayMode playMode, Media media) {
        this.playMode = playMode;
        MediaResult container = media.getContainerData();
        if (container != null && container.getGeneral() != null) {
            this.id = container.getGeneral().getID();
            this.globalId = container.getGeneral().getGID();
            this.title = container.getGeneral().getTitle();
        } else {
            this.id = 0;
            this.globalId = 0;
            this.title = "";
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public int getId() {
        return id;
    }

    public int getGlobalId() {
        return globalId;
    }

    public String getTitle() {
        return title;
    }
}
