/*
 * Packages a media manager, a response handler and an integer kind into a Runnable, so one of two
 * MediaManager callbacks runs when run() is called rather than when the task is built.
 */
package tv.calbeto.android.play.logic;

public final class MediaManagerHandlerTask implements Runnable {
  public final int kind;
  public final MediaManager manager;
  public final MediaManagerInterface.ResponseHandler responseHandler;

  public MediaManagerHandlerTask(MediaManager manager, MediaManagerInterface.ResponseHandler responseHandler, int kind) {
    this.kind = kind;
    this.manager = manager;
    this.responseHandler = responseHandler;
  }

  @Override
  public final void run() {
    // Only kind 0 selects the exit-play media callback; every other value, negative ones included,
    // falls through to the suggestions callback.
    switch (this.kind) {
      case 0:
        MediaManager.onExitPlayMediaAvailable(this.manager, this.responseHandler);
        break;
      default:
        MediaManager.notifyExitPlaySuggestions(this.manager, this.responseHandler);
    }
  }
}
