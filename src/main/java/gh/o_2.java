/*
 * A two-argument function type whose invoke returns R, extending tg.d_2 with that result.
 */
package gh;

public interface o_2<P1, P2, R> extends tg.d_2<R> {

    public R invoke(P1 p1, P2 p2);

}
