/*
 * Context-available listener that injects an InjectableActivity the first time its context is
 * ready. It sets the injected flag before anything else, then casts the generated component to
 * ActionCallback and calls onAction. The activity must also be a MainActivity, or the cast throws
 * ClassCastException.
 */
package app.main;

import android.content.Context;

import com.fenrevia.noz_shz.presentation.page.main.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class InjectionContextListener implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public InjectionContextListener(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity injectableActivity = this.activity;
        // The flag is checked and set before the work, so repeated context callbacks do nothing.
        if (!injectableActivity.injected) {
            injectableActivity.injected = true;
            ActionCallback actionCallback = (ActionCallback) injectableActivity.generatedComponent();
            MainActivity mainActivity = (MainActivity) injectableActivity;
            actionCallback.onAction();
        }
    }
}
