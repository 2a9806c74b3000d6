package app.functional;

/**
 * A piece of work without arguments or result, run by dialogs, presenters and Rx chains. Like
 * Action, run may throw a checked Exception to its caller.
 */
public interface Callback extends io.reactivex.functions.Action {
    @Override
    void run() throws Exception;
}
