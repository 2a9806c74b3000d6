/*
 * Wraps a media manager, response handler and integer kind as a Runnable whose run() picks one of
 * two static MediaManager callbacks. Kind 0 selects the global exit-play media callback; any other
 * kind selects the remote media failure callback.
 */
package tv.calbeto.android.play.logic;

public final class MediaManagerSwitchTask implements Runnable {
  public final int kind;
  public final MediaManager manager;
  public final MediaManagerInterface.ResponseHandler responseHandler;

  public MediaManagerSwitchTask(MediaManager manager, MediaManagerInterface.ResponseHandler responseHandler, int kind) {
    this.kind = kind;
    this.manager = manager;
    this.responseHandler = responseHandler;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        MediaManager.onGlobalExitPlayMediaAvailable(this.manager, this.responseHandler);
        break;
      default:
        MediaManager.onRemoteMediaFailure(this.manager, this.responseHandler);
    }
  }
}
