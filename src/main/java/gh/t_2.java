/*
 * A function type over seven parameter types and result R, declaring no method itself.
 */
package gh;

public interface t_2<P1, P2, P3, P4, P5, P6, P7, R> extends tg.d_2<R> {

}
