package app.login;

/**
 * Injects a Hilt-style fragment (HiltFragmentBase.onAttach). The login fragment declares no
 * injected fields, so injecting sets nothing.
 */
public interface GeneratedInjector {
    void inject();
}
