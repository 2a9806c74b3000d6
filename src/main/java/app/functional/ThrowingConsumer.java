package app.functional;

/**
 * Like Consumer, but accept may throw a checked Exception to its caller.
 */
public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
