/*
 * Login screen view type; declares no members beyond TrackingView's.
 */
package app.login;

import mvp.TrackingView;

public interface LoginView extends TrackingView
{
}
