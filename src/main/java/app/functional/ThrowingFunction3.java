package app.functional;

/**
 * Declares no method; it only carries type parameters for three inputs and a result.
 */
public interface ThrowingFunction3<T1, T2, T3, R> {
}
