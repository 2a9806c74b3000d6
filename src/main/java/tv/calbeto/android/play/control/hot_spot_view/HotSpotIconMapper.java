/*
 * Turns an icon name from hot spot data into a string resource id. Three names map to fixed
 * resources, and any other name is looked up at runtime as a string resource with an "fa_" prefix.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;

import tv.calbeto.android.play.R;

public class HotSpotIconMapper implements IHotSpotIconMapper {


    private static final String DEF_TYPE_STRING = "string";
    private final Context context;

    public HotSpotIconMapper(Context context) {
        this.context = context;
    }

    public static int getResIdName(Context context, String iconName) {

        return context.getResources().
                getIdentifier(iconName, DEF_TYPE_STRING, context.getPackageName());
    }

    @Override
    public int map(String icon) {

        if(icon.equals("info")) {
            return R.string.fa_info_circle;
        }

        if(icon.equals("panorama")) {
            return R.string.fa_globe;
        }

        if(icon.equals("live")) {
            return R.string.fa_signal_stream;
        }

        // getIdentifier returns 0 when no such resource exists, and callers treat 0 as no icon.
        return getResIdName(this.context, "fa_"+icon);
    }

}
