/*
 * A zero-argument function type returning R, extending tg.d_2 with the same result type.
 */
package gh;

public interface a_2<R> extends tg.d_2<R> {

    public R invoke();

}
