/*
 * Base activity that builds its dependency component lazily and injects itself once its context is
 * ready. componentManager creates and caches a single ActivityComponentProvider under a lock.
 * generatedComponent and the default view-model factory both go through that provider, and the
 * factory wraps the platform default in a KeyedViewModelFactory. When the application also holds a
 * generated component, onCreate fetches a retained holder from a ViewModel scoped to the activity
 * and seeds it with the launching intent's extras, which onDestroy clears again.
 */
package app.main;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

import hiltcore.GeneratedComponentHolder;
import factories.KeyedViewModelFactory;
import factories.ViewModelEntryPoint;
import factories.ViewModelFactoryComponent;
import managers.ActivityComponentProvider;
import managers.ComponentHolder;
import managers.ComponentViewModelFactory;
import managers.RetainedViewModelHolder;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentHolder {
  /**
   * Volatile so that the double-checked locking in componentManager hands a fully built provider
   * to other threads.
   */
  public volatile ActivityComponentProvider cachedComponentManager;
  
  public final Object componentLock = new Object();
  
  /**
   * InjectionContextListener sets this flag before injecting, so injection runs at most once per
   * instance even if the context becomes available again.
   */
  public boolean injected = false;
  
  public RetainedViewModelHolder retainedViewModelHolder;

    public InjectableActivity() {
    // The listener is registered in the constructor because ComponentActivity dispatches context
    // availability at the start of its onCreate. Injection therefore finishes before the work in
    // this class's onCreate.
    addOnContextAvailableListener(new InjectionContextListener(this));
  }
  
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The keyed factory gets the platform default as its fallback, together with the component's
    // keys and default arguments.
    ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
    ViewModelFactoryComponent  component = ((ViewModelEntryPoint) generatedComponent()).getFactoryComponent();
    component.getClass();
    factory.getClass();
    return new KeyedViewModelFactory(component.keys, factory, component.defaultArgs);
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    if (getApplication() instanceof GeneratedComponentHolder) {
      ComponentHolder holder = componentManager().holder;
      ComponentActivity activity = holder.activity;
      // The ViewModelProvider is keyed to the holder's activity, so the same ComponentViewModel
      // and its retained holder come back after the activity is recreated.
      RetainedViewModelHolder retainedViewModelHolder = new ViewModelProvider(activity, new ComponentViewModelFactory(holder.factory)).get(ComponentHolder.ComponentViewModel.class).retainedViewModelHolder;
      this.retainedViewModelHolder = retainedViewModelHolder;
      // Extras are filled only when they are empty. A null intent stores null.
      if (retainedViewModelHolder.extras == null) {
        retainedViewModelHolder.extras = getIntent() != null ? getIntent().getExtras() : null;
      }
    } 
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    RetainedViewModelHolder retainedViewModelHolder = this.retainedViewModelHolder;
    // The extras are cleared on every destroy, so the next onCreate refills them from the new
    // instance's intent.
    if (retainedViewModelHolder != null)
      retainedViewModelHolder.extras = null; 
  }

  public final ActivityComponentProvider componentManager() {
    // The unlocked read skips the lock once the provider exists. The second check inside the lock
    // stops two threads that both saw null from each creating a provider.
    if (this.cachedComponentManager == null) {
      synchronized (this.componentLock) {
        if (this.cachedComponentManager == null)
          this.cachedComponentManager = new ActivityComponentProvider(this);
      } 
    }
    return this.cachedComponentManager;
  }
}
