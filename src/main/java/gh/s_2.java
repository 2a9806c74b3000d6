/*
 * A function type over six parameter types and result R, declaring no method itself.
 */
package gh;

public interface s_2<P1, P2, P3, P4, P5, P6, R> extends tg.d_2<R> {

}
