/*
 * Marker view type for the audio settings screen that adds nothing to TrackingView.
 */
package app.audio.settings;

import mvp.TrackingView;

public interface AudioSettingsView extends TrackingView {}
