/*
 * A single class implements several callback interfaces, and the type from the constructor changes
 * only what onClick does. The activity-result callback checks only that the result is non-null.
 * accept logs its value as a Throwable. complete writes the token it receives to shared
 * preferences under a fixed key. execute forwards to a static VideoControllerView hook. onClick
 * maps types 5 to 10 to six static VideoControllerView calls, and any other type goes to
 * onStaticInit.
 */
package app.main;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.elronex.listener.DeviceTokenListener;
import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import app.functional.ThrowingConsumer;
import app.logging.Logger;
import app.support.LoadStatus;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;

public final class MultiCallback
  implements ActivityResultCallback, ThrowingConsumer, DeviceTokenListener, NexxLayout.OnClickListener, NexxLayout.OnEventCallback
{
  /**
   * Only onClick's behavior depends on this value. Every other callback acts the same for all
   * types.
   */
  public final int type;

  @Override
  public final void onActivityResult(Object result) {
    ActivityResult activityResult = (ActivityResult) result;
    int i = MainActivity.NONE;
    // Calling getClass throws NullPointerException for a null result. Otherwise the result is
    // ignored.
    activityResult.getClass();
  }

  public MultiCallback(int paramInt) {
    this.type = paramInt;
  }
  
  @Override
  public final void accept(Object value) {
    int i = this.type;
    // The value must be a Throwable, or the cast throws ClassCastException.
    Logger.logError((Throwable) value);
  }


  @Override
  public final void complete(String s) {
    // Store the ElroNex device token.
    LoadStatus h = App.analyticsHelper;
    App.instance.getApplicationComponent().getSharedPreferencesModule().putStringSynchronously("elronex_token", s);
  }
  
  @Override
  public final void execute() {
    VideoControllerView.onStartScreenInit();
  }
  
  @Override
  public final void onClick()
  {
    // Example: type 7 calls onDownloadOverlayShown, while type 0 or type 11 takes the default
    // branch.
    switch (type)
    {
      case 5: 
        VideoControllerView.onConstructed();
        return;
      case 6: 
        VideoControllerView.invokeNewClickSix();
        return;
      case 7: 
        VideoControllerView.onDownloadOverlayShown();
        return;
      case 8: 
        VideoControllerView.onDownloadOverlayDisplayed();
        return;
      case 9: 
        VideoControllerView.invokeShowInfoOverlayStatic();
        return;
      case 10: 
        VideoControllerView.invokeShowPodcastOverlayB();
        return;
      default: 
         VideoControllerView.onStaticInit();
         return;
    }
  }
}
