package locator;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Looks up the view model of the given class in the scope of an owner (usually the activity), so
 * fragments of one activity share the same instance.
 */
public final class ComponentLocator {
    private ComponentLocator() {
    }

    public static <T extends ViewModel> T get(ViewModelStoreOwner owner, Class<T> modelClass) {
        return new ViewModelProvider(owner).get(modelClass);
    }
}
