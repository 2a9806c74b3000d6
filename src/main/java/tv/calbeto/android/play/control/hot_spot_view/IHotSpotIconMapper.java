package tv.calbeto.android.play.control.hot_spot_view;

/**
 * Maps a hot spot icon name to the string resource of its icon-font glyph.
 */
public interface IHotSpotIconMapper {
    int map(String icon);
}
