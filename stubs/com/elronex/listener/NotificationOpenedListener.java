// Stand-in for the ElroNex push SDK (com.elronex), which cannot be had: only the members the app
// calls, keeping state for real (topics, attributes, inbox entries in SharedPreferences).
package com.elronex.listener;

/** Told when the user opens a push (single-method form for lambdas). */
public interface NotificationOpenedListener extends NotificationOpenedListenerBase {
}
