package tv.calbeto.android.play.control.hot_spot_view;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.domain.model.DomainData;

/**
 * A hot spot shown over the player: it is inflated into the general (autopos 1) or the centered
 * hot spot container, bound to its data, shown and hidden, and reports its events to the
 * listener.
 */
public interface HotSpotView {

    /**
     * What happened to a hot spot. A click carries the kind of hot spot that was clicked (for
     * example "seek", "link" or "banner"), set through setType before it is reported.
     */
    enum HotSpotEvent {
        SHOW_HOTSPOT_EVENT,
        HIDE_HOTSPOT_EVENT,
        CLICK_HOTSPOT_EVENT,
        PLAY_HOTSPOT_EVENT;

        private String type;

        public HotSpotEvent setType(String type) {
            this.type = type;
            return this;
        }

        public String getType() {
            return type;
        }
    }

    interface HotSpotEventListener {
        void onEvent(HotSpotEvent event, HotSpotData hotSpotData);
    }

    /**
     * The events this hot spot reports; others are not passed to the listener.
     */
    List<HotSpotEvent> getEventList();

    int getGeneralLayout();

    Pair<Integer, Integer> getGeneralLayoutParams();

    int getCenterLayout();

    Pair<Integer, Integer> getCenterLayoutParams();

    void inflate(ViewGroup layoutPlayControlView, ConstraintLayout layoutGeneralHotSpot, ConstraintLayout layoutCenterHotSpot);

    boolean eventExist(HotSpotEvent event);

    void updateView();

    void bindWithData(HotSpotData hotSpotData, DomainData domainData);

    void removeFromView();

    /**
     * Shows the hot spot if the controls layer is visible and it is not shown yet.
     *
     * @return true if it was shown by this call
     */
    boolean show();

    void hide();

    void requestFocus();

    boolean isClickable();
}
