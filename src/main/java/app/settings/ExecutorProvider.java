/*
 * Single-method contract for supplying an Executor2 instance.
 */
package app.settings;

import executors.Executor2;

public interface ExecutorProvider {
    Executor2 getExecutor();
}
