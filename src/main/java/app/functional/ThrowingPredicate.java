package app.functional;

/**
 * Like Predicate, but test may throw a checked Exception to its caller.
 */
public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
