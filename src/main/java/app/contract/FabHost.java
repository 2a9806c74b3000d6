package app.contract;

/**
 * A screen that shows the article FAB feature over its pages (the article pager).
 */
public interface FabHost {
}
