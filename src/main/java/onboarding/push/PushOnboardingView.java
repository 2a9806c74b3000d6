package onboarding.push;

import mvp.TrackingView;

/**
 * The presenter casts this view to PushFragment.
 */
public interface PushOnboardingView extends TrackingView {
}
