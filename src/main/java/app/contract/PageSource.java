package app.contract;

/**
 * A pager adapter whose pages come from a list of page ids (urls).
 */
public interface PageSource {
}
