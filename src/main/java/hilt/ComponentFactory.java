package hilt;

/**
 * Marks the factory of an application's component; a ComponentManager is built around it.
 */
public interface ComponentFactory {
}
