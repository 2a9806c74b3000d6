// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

/** Receives the device's push token. */
public interface DeviceTokenListener {
    void complete(String token);
}
