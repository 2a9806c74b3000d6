package managers;

import android.os.Bundle;

/**
 * State of an activity component that survives configuration changes: the creation extras of the
 * activity's view models (its intent extras).
 */
public final class RetainedViewModelHolder {
    public Bundle extras;
}
