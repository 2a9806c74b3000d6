package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

import factories.KeyedViewModelFactory;
import factories.ViewModelEntryPoint;
import factories.ViewModelFactoryComponent;
import hiltcore.GeneratedComponentHolder;

import java.util.Objects;
import java.util.Set;

/** Custom base fragment which enables Hilt field injection of the fragment. */
public abstract class HiltBaseFragment extends BaseFragment 
                                        implements GeneratedComponentHolder {

    /** The ContextWrapper for this Fragment. */
    public ContextWrapper contextWrapper;

    /**
     * Set only alongside the wrapper, so once true getContext keeps returning the wrapper even
     * after the base context is gone.
     */
    public boolean contextRequiresInjection;

    /**
     * Volatile is needed for the double-checked locking in generatedComponent(), so other threads see a fully built
     * instance.
     */
    public volatile Object componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /** Creates the {@link ContextWrapper} around the fragment's context once. */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = new ContextWrapper(baseContext);
            // The get-context fix stays on (Hilt's default), so a detached fragment answers null.
            contextRequiresInjection = false;
        }
    }

    @Override
    public final Context getContext() {
        // Returns null only when there is no base context and no wrapper has been forced.
        if (super.getContext() == null && !contextRequiresInjection) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // View models with injected constructors come from the activity's component.
        if (!(getActivity() instanceof GeneratedComponentHolder)) {
            return defaultViewModelProviderFactory;
        }
        ViewModelFactoryComponent factories = ((ViewModelEntryPoint) ((GeneratedComponentHolder) getActivity()).generatedComponent()).getFactoryComponent();
        Objects.requireNonNull(factories);
        Objects.requireNonNull(defaultViewModelProviderFactory);
        Bundle builder = factories.defaultArgs;
        Set<String> keys = factories.keys;
        return new KeyedViewModelFactory(keys, defaultViewModelProviderFactory, builder);
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The fragment's component is the one of its (injectable) activity.
                    componentManager = ((GeneratedComponentHolder) getActivity()).generatedComponent();
                }
            }
        }

        return componentManager;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Unwrap the wrapped context to check that it belongs to this activity.
        Boolean wasUnwrapped = false;
        if (contextWrapper != null) {
            Context base = contextWrapper;

            // Unwraps until the first Activity or the first context that is not a wrapper.
            while ((base instanceof ContextWrapper) && !(base instanceof Activity)) {
                base = ((ContextWrapper) base).getBaseContext();
            }

            wasUnwrapped = (base == activity);
        }
        Object[] values = new Object[0];
        // A wrapper that unwraps to a different activity means the fragment was reattached
        // elsewhere, and this fails.
        if (!((contextWrapper == null) || wasUnwrapped)) {
            throw new IllegalStateException(String.format("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.", values));
        }
        initContextWrapper();
        // Both onAttach overloads can run for one attach, and the flag keeps injection to a single
        // time.
        if (!injected) {
            injected = true;
            // The drawer declares no injected members: building the component is all there is.
            generatedComponent();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the wrapper, so inflated views get the wrapped context.
        return inflater.cloneInContext(new ContextWrapper(inflater.getContext()));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            generatedComponent();
        }
    }
}
