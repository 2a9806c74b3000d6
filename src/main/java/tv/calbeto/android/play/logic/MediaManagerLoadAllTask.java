/*
 * Bundles a loaded media list with its manager, play mode, response handler, content id and
 * enabled flag into a Runnable. Nothing reaches the manager until run() hands all six values
 * unchanged to MediaManager.onMediaListAvailable. The list reference is stored as given, so later
 * changes to that ArrayList are seen when the task runs.
 */
package tv.calbeto.android.play.logic;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.enums.PlayMode;

public final class MediaManagerLoadAllTask implements Runnable {
  public final MediaManager manager;
  public final PlayMode playMode;
  public final MediaManagerInterface.ResponseHandler responseHandler;
  public final String contentId;
  public final List mediaList;
  public final boolean enabled;

  public MediaManagerLoadAllTask(MediaManager manager, PlayMode playMode, MediaManagerInterface.ResponseHandler responseHandler, String contentId, ArrayList mediaList, boolean enabled) {
    this.manager = manager;
    this.playMode = playMode;
    this.responseHandler = responseHandler;
    this.contentId = contentId;
    this.mediaList = mediaList;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    MediaManager.onMediaListAvailable(this.manager, this.playMode, this.responseHandler, this.contentId, this.mediaList, this.enabled);
  }
}
