/*
 * Holds a manager, response handler, play mode, content id, media list and name in a Runnable. It
 * defers the call MediaManager.onRemoteMediaListAvailable until run() executes. The stored list is
 * the caller's own ArrayList reference, so changes made before run() are passed on.
 */
package tv.calbeto.android.play.logic;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.enums.PlayMode;

public final class MediaManagerNamedLoadTask implements Runnable {
  public final MediaManager manager;
  public final MediaManagerInterface.ResponseHandler responseHandler;
  public final PlayMode playMode;
  public final String contentId;
  public final List mediaList;
  public final String name;

  public MediaManagerNamedLoadTask(MediaManager manager, MediaManagerInterface.ResponseHandler responseHandler, PlayMode playMode, String contentId, ArrayList mediaList, String name) {
    this.manager = manager;
    this.responseHandler = responseHandler;
    this.playMode = playMode;
    this.contentId = contentId;
    this.mediaList = mediaList;
    this.name = name;
  }

  @Override
  public final void run() {
    MediaManager.onRemoteMediaListAvailable(this.manager, this.responseHandler, this.playMode, this.contentId, this.mediaList, this.name);
  }
}
