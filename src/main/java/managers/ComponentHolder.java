package managers;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;

/**
 * Ties an activity component to its activity; the retained part lives in a ComponentViewModel of
 * the activity, so it survives recreation.
 */
public final class ComponentHolder {
    public final ComponentActivity activity;
    public final ComponentViewModelFactory.Creator factory;

    public ComponentHolder(ComponentActivity activity) {
        this.activity = activity;
        this.factory = new ComponentViewModelFactory.Creator();
    }

    public static final class ComponentViewModel extends ViewModel {
        public final RetainedViewModelHolder retainedViewModelHolder;

        public ComponentViewModel(RetainedViewModelHolder retainedViewModelHolder) {
            this.retainedViewModelHolder = retainedViewModelHolder;
        }

        @Override
        protected void onCleared() {
            retainedViewModelHolder.extras = null;
        }
    }
}
