package app.functional;

/**
 * Declares no method; it only carries type parameters for four inputs and a result.
 */
public interface ThrowingFunction4<T1, T2, T3, T4, R> {
}
