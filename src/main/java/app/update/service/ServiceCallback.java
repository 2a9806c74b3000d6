/*
 * Declares one no-argument action, execute, run when invoked.
 */
package app.update.service;

public interface ServiceCallback {
    void execute();
}
