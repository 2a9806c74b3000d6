package tv.calbeto.android.play.reporting;

/**
 * Visibility (View.VISIBLE, INVISIBLE, GONE) and opacity (alpha 0..1) of the player's root view
 * at one moment.
 */
public class RootViewVisibilityState {
    private final int visibility;
    private final float opacity;

    public RootViewVisibilityState(int visibility, float opacity) {
        this.visibility = visibility;
        this.opacity = opacity;
    }

    public int getVisibility() {
        return visibility;
    }

    public float getOpacity() {
        return opacity;
    }
}
