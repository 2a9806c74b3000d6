/*
 * Callback contract with a single no-argument method that returns nothing.
 */
package app.main;

public interface ActionCallback {
    void onAction();
}
