/*
 * Chooses and constructs the concrete hot spot view for one hot spot's data: build picks the TV or
 * the mobile table from DeviceManager, and that table switches on the data's type string. Each
 * view receives the builder's context, the given listener, a new HotSpotIconMapper and the data's
 * autopos value, which decides edge or centered placement. For the scene and video types, a
 * showthumb value of 0 selects a text-only view. Types with no case, including banner, link and
 * interstitial on TV, produce null, so callers must handle a null result.
 */
package tv.calbeto.android.play.control.hot_spot_view;

import android.content.Context;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextCoverHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextTextHotSpotView;
import tv.calbeto.android.play.device.DeviceManager;

public class HotSpotViewBuilder implements IHotSpotViewBuilder {

    /**
     * Type strings are matched exactly against the data's general type, because a String switch is
     * case-sensitive.
     */
    public static final String HOT_SPOT_TYPE_SEEK = "seek";

    public static final String CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_BAR = "coming_up_next_bar";
    public static final String CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_COVER = "coming_up_next_cover";
    public static final String CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_TEXT = "coming_up_next_text";
    /**
     * Also used by InterstitialHotSpotView to tag its click event.
     */
    public static final String HOT_SPOT_TYPE_INTERSTITIAL = "interstitial";
    public static final String HOT_SPOT_TYPE_LINK = "link";
    public static final String HOT_SPOT_TYPE_BANNER = "banner";
    public static final String HOT_SPOT_TYPE_TEXT = "text";
    public static final String HOT_SPOT_TYPE_SCENE = "scene";
    public static final String HOT_SPOT_TYPE_VIDEO = "video";

    private final Context context;

    public HotSpotViewBuilder(Context context) {
        this.context = context;
    }


    /**
     * Mobile table: handles all ten type constants.
     */
    private HotSpotView buildForMobile(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData) {

        // A null type string makes the switch throw NullPointerException. An unmatched string
        // falls through to return null.
        switch (hotSpotData.getGeneral().getType()) {
            case HOT_SPOT_TYPE_SEEK: {
                return new SeekHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_SCENE: {
                // showthumb 0 gives the text-only scene view. Any other value, not just 1, gives
                // the thumbnail view.
                if (hotSpotData.getGeneral().getShowthumb() == 0) {
                    return new SceneTextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
                }

                return new SceneHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_VIDEO: {
                // A video without a thumbnail reuses the plain TextHotSpotView.
                if (hotSpotData.getGeneral().getShowthumb() == 0) {
                    return new TextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
                }

                return new VideoHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_TEXT: {

                return new TextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_BANNER: {

                return new BannerHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_LINK: {

                return new LinkHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_TEXT: {

                return new ComingUpNextTextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_COVER: {

                return new ComingUpNextCoverHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_BAR: {

                return new ComingUpNextBarHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_INTERSTITIAL: {

                return new InterstitialHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
        }
        return null;
    }


    /**
     * TV table: the same cases as mobile except banner, link and interstitial, which return null
     * here.
     */
    private HotSpotView buildForTV(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData) {

        switch (hotSpotData.getGeneral().getType()) {
            case HOT_SPOT_TYPE_SEEK: {
                return new SeekHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_SCENE: {

                if (hotSpotData.getGeneral().getShowthumb() == 0) {
                    return new SceneTextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
                }


                return new SceneHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_VIDEO: {

                if (hotSpotData.getGeneral().getShowthumb() == 0) {
                    return new TextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
                }

                return new VideoHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case HOT_SPOT_TYPE_TEXT: {

                return new TextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }

            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_TEXT: {

                return new ComingUpNextTextHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_COVER: {

                return new ComingUpNextCoverHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
            case CUSTOM_HOT_SPOT_TYPE_COMING_UP_NEXT_BAR: {

                return new ComingUpNextBarHotSpotView(this.context, hotSpotEventListener, new HotSpotIconMapper(this.context), hotSpotData.getGeneral().getAutopos());
            }
        }
        return null;
    }


    @Override
    public HotSpotView build(HotSpotView.HotSpotEventListener hotSpotEventListener, HotSpotData hotSpotData) {

        // The device check runs on every call, so each build follows DeviceManager's current
        // answer.
        if (DeviceManager.getInstance().isTV()) {
            return buildForTV(hotSpotEventListener, hotSpotData);
        } else {
            return buildForMobile(hotSpotEventListener, hotSpotData);
        }
    }

}
