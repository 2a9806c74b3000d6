package managers;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import app.main.ActionCallback;
import factories.ViewModelEntryPoint;
import factories.ViewModelFactoryComponent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The component manager of an injectable activity: builds the activity's component once.
 */
public final class ActivityComponentProvider {
    /** View models with injected constructors (built by factories.KeyedViewModelFactory). */
    public static final Set<String> INJECTED_VIEW_MODELS = Collections.unmodifiableSet(new HashSet<>(
            Collections.singletonList("com.fenrevia.noz_shz.auth.AuthViewModel")));

    public final ComponentHolder holder;
    private volatile ActivityComponent component;

    public ActivityComponentProvider(ComponentActivity activity) {
        this.holder = new ComponentHolder(activity);
    }

    public Object generatedComponent() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = new ActivityComponent(holder.activity);
                }
            }
        }
        return component;
    }

    /**
     * The activity's component: injecting it sets nothing (the activities declare no injected
     * fields), and it hands out the view model factory parts.
     */
    public static final class ActivityComponent implements ActionCallback, ViewModelEntryPoint {
        private final ComponentActivity activity;

        ActivityComponent(ComponentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAction() {
        }

        @Override
        public ViewModelFactoryComponent getFactoryComponent() {
            Intent intent = activity.getIntent();
            return new ViewModelFactoryComponent(INJECTED_VIEW_MODELS, intent != null ? intent.getExtras() : null);
        }
    }
}
