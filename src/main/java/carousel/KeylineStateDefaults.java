/*
 * Holds two shared static weight arrays: the pair {1, 0} and the single {1}.
 */
package carousel;

public final class KeylineStateDefaults extends KeylineState {
    public static final int[] PAIR_WEIGHTS = new int[]{1, 0};
    public static final int[] SINGLE_WEIGHTS = new int[]{1};
}
