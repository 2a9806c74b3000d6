package app.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.login.GeneratedInjector;
import factories.ViewModelEntryPoint;
import factories.ViewModelFactoryComponent;
import hiltcore.GeneratedComponentHolder;

/**
 * Component manager of a Hilt-style fragment. The fragment's component lives as long as the
 * fragment and builds on the component of the activity it is attached to: it injects nothing and
 * hands out the activity's view model keys with the fragment's arguments as default arguments.
 */
public final class HiltComponentManager {
    public final Fragment fragment;
    private volatile FragmentComponent component;

    public HiltComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public Object generatedComponent() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (!(activity instanceof GeneratedComponentHolder)) {
                        throw new IllegalStateException("Hilt Fragments must be attached to an injectable activity. Found: "
                                + (activity == null ? "null" : activity.getClass().getName()));
                    }
                    component = new FragmentComponent(fragment,
                            ((GeneratedComponentHolder) activity).generatedComponent());
                }
            }
        }
        return component;
    }

    /** The component of one fragment. */
    public static final class FragmentComponent implements GeneratedInjector, ViewModelEntryPoint {
        private final Fragment fragment;
        private final Object activityComponent;

        FragmentComponent(Fragment fragment, Object activityComponent) {
            this.fragment = fragment;
            this.activityComponent = activityComponent;
        }

        @Override
        public void inject() {
        }

        @Override
        public ViewModelFactoryComponent getFactoryComponent() {
            ViewModelFactoryComponent parent = ((ViewModelEntryPoint) activityComponent).getFactoryComponent();
            Bundle args = fragment.getArguments();
            return new ViewModelFactoryComponent(parent.keys, args);
        }
    }
}
