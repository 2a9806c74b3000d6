package app.functional;

/**
 * Declares no method; it only carries type parameters for seven inputs and a result.
 */
public interface ThrowingFunction7<T1, T2, T3, T4, T5, T6, T7, R> {
}
