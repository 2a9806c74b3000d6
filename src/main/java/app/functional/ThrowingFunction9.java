package app.functional;

/**
 * Declares no method; it only carries type parameters for nine inputs and a result.
 */
public interface ThrowingFunction9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
}
