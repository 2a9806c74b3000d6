/*
 * Adds injection plumbing to the login fragment. It wraps the fragment's context and layout
 * inflater in HiltContextWrapper and builds one component manager lazily. The generated injector
 * runs once, on whichever onAttach overload arrives first. getDefaultViewModelProviderFactory
 * wraps the default factory in a KeyedViewModelFactory built from the component's keys and default
 * arguments. onAttach(Activity) also rejects a second attach to a different activity.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import hiltcore.GeneratedComponentHolder;
import factories.KeyedViewModelFactory;
import factories.ViewModelFactoryComponent;
import factories.ViewModelEntryPoint;
import app.fix.ContextFixes;
import app.manager.HiltComponentManager;
import app.manager.HiltContextWrapper;

import java.util.Set;

public abstract class HiltFragmentBase extends BaseFragment implements GeneratedComponentHolder
{
	/**
	 * Volatile so the double-checked locking in generatedComponent sees a fully built manager from
	 * any thread.
	 */
	public volatile HiltComponentManager componentManager;

	public final Object componentLock = new Object();

	/**
	 * Shared by both onAttach overloads, so inject() runs at most once even when both are called.
	 */
	public boolean injected = false;

	public boolean contextInjected;

	public HiltContextWrapper hiltContext;

	public final void initInjector()
	{
		// The wrapper is created once and reused, so the first base context seen at attach stays
		// wrapped for the fragment's life.
		if (hiltContext == null)
		{
			this.hiltContext = new HiltContextWrapper(super.getContext(), this);
			contextInjected = ContextFixes.isDisabled(super.getContext());
		}
	}

	@Override
	public final Context getContext()
	{
		// Before attach the base context is null, and null is returned unless contextInjected was
		// set by an earlier initInjector call.
		if (super.getContext() == null && !contextInjected)
			return null;

		initInjector();
		return hiltContext;
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory()
	{
		final ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
		// The component must implement ViewModelEntryPoint, and its factory component supplies the
		// keys and default bundle.
		final ViewModelFactoryComponent arg = ((ViewModelEntryPoint)
			generatedComponent()).getFactoryComponent();
		final Bundle defaultArgs = arg.defaultArgs;
		final Set<String> keys = arg.keys;
		return new KeyedViewModelFactory(keys, delegate, defaultArgs);
	}

	@Override
	public final Object generatedComponent()
	{
		if (componentManager == null)
        {
			synchronized (componentLock)
            {
                if (componentManager == null)
                    componentManager = new HiltComponentManager(this);
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public final void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		Context context = hiltContext;

		final boolean condition;
		if (context != null)
		{
			// Peels ContextWrapper layers until an Activity or a plain context is reached. For
			// example, HiltContextWrapper over activity A ends at A, which must equal the activity
			// passed in.
			while (context instanceof ContextWrapper && !(context instanceof Activity))
				context = ((ContextWrapper) context).getBaseContext();

			condition = context == activity;
		}
		else
		{
			// No wrapper yet means this is the first attach, so any activity is accepted.
			condition = true;
		}

		final Object[] args = new Object[0];
		if (!condition)
		{
			throw new IllegalStateException(String.format(
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
				args));
		}
		initInjector();
		if (!this.injected)
		{
			this.injected = true;
			final GeneratedInjector injector = (GeneratedInjector) generatedComponent();
			final LoginFragment loginFragment = (LoginFragment) this;
			injector.inject();
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(final Bundle bundle)
	{
		final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
		// Inflated views get the injection wrapper as their context rather than the bare inflater
		// context.
		return inflater
			.cloneInContext(new HiltContextWrapper(inflater, this));
	}

	@Override
	public final void onAttach(final Context context)
	{
		super.onAttach(context);
		initInjector();
		if (!this.injected)
		{
			this.injected = true;
			final GeneratedInjector injector = (GeneratedInjector) generatedComponent();
			final LoginFragment loginFragment = (LoginFragment) this;
			injector.inject();
		}
	}
}
