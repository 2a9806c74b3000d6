package app.functional;

/**
 * Declares no method, so no lambda or method reference can target it.
 */
public interface ThrowingBiPredicate<T1, T2> {
}
