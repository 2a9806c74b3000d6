package mainpage;

/**
 * The view of MainActivityPresenter (implemented by MainActivity).
 */
public interface MainActivityHost {
    /** Runs once the splash is finished: consent (when needed), then the rest of the start. */
    void showConsentFragmentStart();
}
