/*
 * Single-method contract for supplying a CallFactory instance.
 */
package app.settings;

import calls.CallFactory;

public interface CallFactoryProvider {
    CallFactory getCallFactory();
}
