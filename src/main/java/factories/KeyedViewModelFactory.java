/*
 * Builds view models for an activity's ViewModelProvider. create checks the class name against
 * keys and passes unlisted classes straight to the delegate. For a listed class it takes a public
 * constructor by reflection, fills each parameter through resolve and creates the instance.
 * resolve reads the application component from App.instance on every call, so that component must
 * exist before any listed view model is asked for.
 */
package factories;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.ApplicationComponent;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import java.lang.reflect.Constructor;
import java.util.Set;

/**
 * View model factory of an injectable activity. View models named in keys are built through their
 * (single) injected constructor, whose arguments come from the application component; all others
 * go to the delegate (the activity's default factory).
 */
public final class KeyedViewModelFactory implements ViewModelProvider.Factory {
    public final Set<String> keys;
    public final ViewModelProvider.Factory delegate;
    public final Bundle defaultArgs;

    public KeyedViewModelFactory(Set<String> keys, ViewModelProvider.Factory delegate, Bundle defaultArgs) {
        this.keys = keys;
        this.delegate = delegate;
        this.defaultArgs = defaultArgs;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // With a null key set every class goes to the delegate, so the factory then behaves
        // exactly like the delegate.
        if (keys == null || !keys.contains(modelClass.getName())) {
            return delegate.create(modelClass);
        }
        Constructor<?>[] constructors = modelClass.getConstructors();
        if (constructors.length == 0) {
            throw new IllegalArgumentException("No public constructor: " + modelClass.getName());
        }
        // Only the first entry of getConstructors is used, and Java does not specify the order of
        // that array, so a listed view model should declare exactly one public constructor.
        Constructor<?> constructor = constructors[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Each parameter is matched by exact type. For example, a constructor taking
            // (DataModule, Bundle) gets the component's data module and defaultArgs, which may be
            // null.
            args[i] = resolve(types[i]);
        }
        try {
            return modelClass.cast(constructor.newInstance(args));
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + modelClass.getName(), e);
        }
    }

    /** The application component's modules that view models take in their constructors. */
    private Object resolve(Class<?> type) {
        ApplicationComponent component = App.instance.getApplicationComponent();
        if (type == ConfigResortUseCase.class) {
            return component.getDataModule().getConfigResortUseCase();
        } else if (type == DataModule.class) {
            return component.getDataModule();
        } else if (type == SharedPreferencesModule.class) {
            return component.getSharedPreferencesModule();
        } else if (type == ThreadingModule.class) {
            return component.getThreadingModule();
        } else if (type == ApplicationComponent.class) {
            return component;
        } else if (type == Bundle.class) {
            return defaultArgs;
        }
        // A parameter type not matched above makes the whole creation fail. A subtype or supertype
        // of a listed type does not match, because the checks compare with ==.
        throw new IllegalArgumentException("Nothing provides " + type.getName());
    }
}
