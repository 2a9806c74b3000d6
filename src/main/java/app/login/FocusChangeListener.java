/*
 * Hides the soft keyboard when the login fragment's password field loses focus, unless focus has
 * moved to the e-mail field. The int kind picks the behaviour: only kind 0 acts, and it casts the
 * target to LoginFragment, so a kind-0 listener must be built with that fragment.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;

public final class FocusChangeListener implements View.OnFocusChangeListener
{
	public final int type;
	public final Object target;

	public FocusChangeListener(Object target, int type)
	{
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		switch (type)
		{
			case 0:
				// Kind 0 reads the fragment's emailInput, so it must only fire after onCreateView
				// has set that field.
				LoginFragment fragment = (LoginFragment)this.target;
				// Keep the keyboard open while focus moves on to the e-mail field
				if (!hasFocus && !fragment.emailInput.hasFocus())
				{
					Activity activity = fragment.getActivity();
					// A detached fragment has no activity, and a null view has no window token, so
					// either case skips hiding.
					if (activity != null && v != null)
					{
						InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (inputMethodManager != null)
							inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				break;

		}
	}
}
