package factories;

import android.os.Bundle;

import java.util.Set;

/**
 * What the keyed factory needs: the class names of the view models built with injected
 * constructor arguments, and the default arguments (the activity's intent extras).
 */
public final class ViewModelFactoryComponent {
    public final Set<String> keys;
    public final Bundle defaultArgs;

    public ViewModelFactoryComponent(Set<String> keys, Bundle defaultArgs) {
        this.keys = keys;
        this.defaultArgs = defaultArgs;
    }
}
