/*
 * Single-method contract for supplying a name string.
 */
package app.settings;

public interface NameProvider {
    String getName();
}
