package app.functional;

/**
 * Declares no method; it only carries type parameters for six inputs and a result.
 */
public interface ThrowingFunction6<T1, T2, T3, T4, T5, T6, R> {
}
