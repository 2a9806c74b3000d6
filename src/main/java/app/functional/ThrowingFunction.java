package app.functional;

/**
 * Like Function, but apply may throw a checked Exception. ConfigSearchMapper implements it.
 */
public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {
    @Override
    R apply(T t) throws Exception;
}
