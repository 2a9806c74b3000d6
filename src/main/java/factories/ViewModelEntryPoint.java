package factories;

/**
 * Entry point of an activity component that hands out the view model factory parts.
 */
public interface ViewModelEntryPoint {
    ViewModelFactoryComponent getFactoryComponent();
}
