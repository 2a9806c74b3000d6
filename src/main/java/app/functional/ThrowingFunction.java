package app.functional;

/**
 * Like Function, but apply may throw a checked Exception. ConfigSearchMapper implements it.
 */
public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
