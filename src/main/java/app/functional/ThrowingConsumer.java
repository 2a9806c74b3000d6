package app.functional;

/**
 * Like Consumer, but accept may throw a checked Exception to its caller.
 */
public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {
    @Override
    void accept(T t) throws Exception;
}
