/*
 * LiveData observer bound to a MainFragmentPresenter, where the type decides what a change means.
 * With a nonzero type the value is a String that becomes the argument of a new PaywallFragment:
 * the main content is hidden, and the paywall is added to the main_fullscreen container through
 * the fragment's child manager with a back-stack entry. With type 0 the value is unboxed as a
 * Boolean and nothing else follows.
 */
package app.main;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.fenrevia.noz_shz.presentation.page.main.MainFragment;

import de.shz.R;
import paywall.PaywallFragment;

public final class FullscreenObserver
  implements Observer
{
  public final int type;
  public final MainFragmentPresenter viewModel;

  public FullscreenObserver(MainFragmentPresenter paramMainFragmentPresenter, int paramInt)
  {
    type = paramInt;
    viewModel = paramMainFragmentPresenter;
  }
  
  @Override
  public final void onChanged(Object paramObject)
  {
    int i = type;
    MainFragmentPresenter localMainFragmentPresenter = viewModel;
    if (i != 0)
    {
      localMainFragmentPresenter.getClass();
      // With this branch the value must be a String, or the cast throws ClassCastException.
      String localString = (String)paramObject;
      ((MainFragment)localMainFragmentPresenter.view).setContentVisible(false);
      FragmentManager localFragmentManager = ((MainFragment)localMainFragmentPresenter.view).getChildFragmentManager();
      localFragmentManager.getClass();
      androidx.fragment.app.FragmentTransaction localTransaction = localFragmentManager.beginTransaction();
      localTransaction.add(R.id.main_fullscreen, PaywallFragment.newInstance(localString, false, false), null);
      // The back-stack entry lets the back button pop the paywall. commit only schedules the
      // transaction, so the paywall appears on a later main-thread pass and not at once.
      localTransaction.addToBackStack(null);
      localTransaction.commit();
      return;
    }
    MainFragmentListener localView = localMainFragmentPresenter.view;
    ((Boolean)paramObject).booleanValue();
    localView.getClass();
  }
}
