/*
 * LiveData observer for MainFragmentPresenter events, where the type decides the meaning. A
 * nonzero type ignores the value and toggles the drawer when the fragment's host is a
 * MainActivity. Type 0 treats the value as a destination string: push opens a NotificationFragment
 * through the main activity. Any other string loads the config on the IO scheduler, delivers it on
 * the main scheduler to a MultiplexCallback that carries the presenter and the string, and keeps
 * the subscription in the presenter's disposables.
 */
package app.main;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.page.main.MainActivity;
import com.fenrevia.noz_shz.presentation.page.main.MainFragment;
import com.fenrevia.noz_shz.presentation.page.notification.NotificationFragment;

import app.dispatch3.MultiplexCallback;
import app.core.OverlayAnimationListener;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public final class PushNavigationObserver
  implements Observer
{
  public final int type;
  public final MainFragmentPresenter viewModel;

  public PushNavigationObserver(MainFragmentPresenter paramMainFragmentPresenter, int paramInt) {
    type = paramInt;
    viewModel = paramMainFragmentPresenter;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    int i = this.type;
    MainFragmentPresenter localMainFragmentPresenter = this.viewModel;
    if (i != 0)
    {
      FragmentActivity localActivity = ((MainFragment)localMainFragmentPresenter.view).getActivity();
      // getActivity returns null once the fragment is detached, and instanceof is false for null,
      // so a detached fragment causes no toggle.
      if ((localActivity instanceof MainActivity)) {
        ((MainActivity)localActivity).toggleDrawer();
      }
      return;
    }
    String localString = (String)paramObject;
    localMainFragmentPresenter.getClass();
    // Only the exact lowercase string push takes the notification path. Every other value waits
    // for the config.
    if (localString.equals("push"))
    {
      MainFragment localMainFragment = (MainFragment)localMainFragmentPresenter.view;
      localMainFragment.getClass();
      localMainFragment.navigateInMainActivity(new NotificationFragment(), "NotificationFragment");
      return;
    }
    Observable<Config> localConfig = localMainFragmentPresenter.configResort.getConfig();
    ThreadingModule localThreading = localMainFragmentPresenter.threading;
    // The second subscribe argument is the error consumer, so a failed config load goes to
    // OverlayAnimationListener(12) and does not reach MultiplexCallback.
    Disposable localDisposable = localConfig.subscribeOn(localThreading.getIoScheduler()).observeOn(localThreading.getMainScheduler()).subscribe(new MultiplexCallback(16, localMainFragmentPresenter, localString), new OverlayAnimationListener(12));
    // The subscription is kept in the presenter's disposables so that it can be disposed together
    // with the presenter's other subscriptions.
    localMainFragmentPresenter.disposables.add(localDisposable);
  }
}
