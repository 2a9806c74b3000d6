package app.navigation;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

/**
 * Takes over the system back press of an activity while a screen with unsaved changes is open.
 * The handler is registered on construction; remove() hands back presses to the activity again.
 */
public final class BackPressHandler extends OnBackPressedCallback {

    /** Told about every back press while the handler is registered. */
    public interface Listener {
        void onBackPressed();
    }

    public final Listener listener;

    public BackPressHandler(ComponentActivity activity, Listener listener) {
        super(true);
        this.listener = listener;
        activity.getOnBackPressedDispatcher().addCallback(this);
    }

    @Override
    public void handleOnBackPressed() {
        listener.onBackPressed();
    }
}
