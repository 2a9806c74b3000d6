/*
 * Marker type shared by the settings classes, making them Serializable.
 */
package app.settings;

import java.io.Serializable;

public interface Settings2 extends Serializable {}
