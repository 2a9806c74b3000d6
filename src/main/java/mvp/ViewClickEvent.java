package mvp;

/**
 * A click on a view handed from a view to its presenter: the view's id and its tag (the item the
 * view shows, or null).
 */
public final class ViewClickEvent {
    public final int id;
    public final Object target;

    public ViewClickEvent(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
