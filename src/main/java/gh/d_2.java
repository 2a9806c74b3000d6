/*
 * A function type over twelve parameter types and result R, declaring no method itself.
 */
package gh;

public interface d_2<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> extends tg.d_2<R> {

}
