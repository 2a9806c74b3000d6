package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

/**
 * Decides which hot spots are shown at a play time and which shown ones have to go.
 */
public interface IHotSpotDisplayingFilter {

    List<HotSpotData> getRelevantOnlyForCurrentPlayTime(List<HotSpotData> hotSpotDataList, long playTime);

    List<HotSpotData> getToRemove(List<HotSpotData> storedHotSpotData, List<HotSpotData> currentHotSpotData);
}
