/*
 * A function type over five parameter types and result R, declaring no method itself.
 */
package gh;

public interface r_2<P1, P2, P3, P4, P5, R> extends tg.d_2<R> {

}
