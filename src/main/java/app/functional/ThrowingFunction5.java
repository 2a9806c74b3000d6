package app.functional;

/**
 * Declares no method; it only carries type parameters for five inputs and a result.
 */
public interface ThrowingFunction5<T1, T2, T3, T4, T5, R> {
}
