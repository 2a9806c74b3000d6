/*
 * A four-argument function type whose single method j returns R, extending tg.d_2.
 */
package gh;

public interface q_2<P1, P2, P3, P4, R> extends tg.d_2<R> {

    public R j(P1 p1, P2 p2, P3 p3, P4 p4);

}
