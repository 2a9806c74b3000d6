/*
 * A function type over eight parameter types and result R, declaring no method itself.
 */
package gh;

public interface u_2<P1, P2, P3, P4, P5, P6, P7, P8, R> extends tg.d_2<R> {

}
