package hiltcore;

/**
 * Implemented by the classes that hold a generated (Hilt-style) component.
 */
public interface GeneratedComponentHolder {
    Object generatedComponent();
}
