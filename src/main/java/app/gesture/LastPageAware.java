/*
 * Single boolean query telling a caller whether the implementing object is the last one.
 */
package app.gesture;

public interface LastPageAware {
    boolean isLast();
}
