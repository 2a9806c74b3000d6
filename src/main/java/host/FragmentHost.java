package host;

/**
 * A fragment that can be a page of a pager host (article pager, ressort pager).
 */
public interface FragmentHost {
}
