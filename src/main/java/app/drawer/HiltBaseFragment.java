package app.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

import bf.h_2;

import java.util.Objects;
import java.util.Set;

/** Custom base fragment which enables Hilt field injection of the fragment. */
public abstract class HiltBaseFragment extends BaseFragment 
                                        implements df.b_2 {

    /** The ContextWrapper for this Fragment. */
    public h_2 contextWrapper;

    /**
     * Set only alongside the wrapper, so once true getContext keeps returning the wrapper even
     * after the base context is gone.
     */
    public boolean contextRequiresInjection;

    /**
     * Volatile is needed for the double-checked locking in j(), so other threads see a fully built
     * instance.
     */
    public volatile bf.f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /** Creates the {@link h_2} around the fragment's context once. */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context baseContext = super.getContext();
            contextWrapper = new h_2(baseContext, this);
            contextRequiresInjection = ye.a_2.a(baseContext);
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
        af.c_2 factories = ((af.b_2) com.google.android.play.core.appupdate.d_2.v(af.b_2.class, this)).a();
        Objects.requireNonNull(factories);
        Objects.requireNonNull(defaultViewModelProviderFactory);
        ze.a_2 builder = factories.b;
        Set<String> keys = factories.a;
        return new af.d_2(keys, defaultViewModelProviderFactory, builder);
    }

    @Override
    public final Object j() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new bf.f_2(this);
                }
            }
        }

        return componentManager.j();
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
            ((FragmentInjector) j())
                    .inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the wrapper, so inflated views get the wrapped context.
        return inflater.cloneInContext(new h_2(inflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            ((FragmentInjector) j()).inject();
        }
    }
}
