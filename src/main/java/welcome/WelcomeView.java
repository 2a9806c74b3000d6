package welcome;

/**
 * The onboarding welcome page as its presenter holds it.
 */
public interface WelcomeView {
}
