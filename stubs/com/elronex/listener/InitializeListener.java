// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

/** Told when ElroNex.init has finished, and whether it succeeded. */
public interface InitializeListener {
    void onInitialized();

    default void onInitializationSuccess() {
    }

    default void onInitializationFailure(Throwable throwable) {
    }
}
