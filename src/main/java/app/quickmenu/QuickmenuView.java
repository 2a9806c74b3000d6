/*
 * Contract the quick-menu presenter relies on to check, save and render settings.
 */
package app.quickmenu;

import viewstate.QuickmenuState;

import mvp.TrackingView;

public interface QuickmenuView extends TrackingView {
    boolean hasSettingsChanged();

    void saveSettings();

    void showState(QuickmenuState state);
}
