package mvp;

/**
 * Generic interface for a presenter
 * @param <T> the view it presents
 */
public interface Presenter<T extends TrackingView> {

}
