package managers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds the ComponentViewModel that keeps an activity component's retained holder.
 */
public final class ComponentViewModelFactory implements ViewModelProvider.Factory {
    public final Creator creator;

    public ComponentViewModelFactory(Creator creator) {
        this.creator = creator;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (!modelClass.isAssignableFrom(ComponentHolder.ComponentViewModel.class)) {
            throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
        }
        return modelClass.cast(new ComponentHolder.ComponentViewModel(creator.newHolder()));
    }

    /** Makes the retained holder of a new activity component. */
    public static final class Creator {
        public RetainedViewModelHolder newHolder() {
            return new RetainedViewModelHolder();
        }
    }
}
