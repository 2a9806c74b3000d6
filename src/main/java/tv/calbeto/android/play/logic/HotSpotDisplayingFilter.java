package tv.calbeto.android.play.logic;

import java.util.List;

import stream.ListStream;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

public class HotSpotDisplayingFilter implements IHotSpotDisplayingFilter {

    @Override
    public List<HotSpotData> getRelevantOnlyForCurrentPlayTime(List<HotSpotData> hotSpotDataList, long playTime) {
        // Both bounds are inclusive. playTime must use the same unit as validfrom and validto.
        return ListStream.of(hotSpotDataList)
                .filter(e -> playTime >= e.getGeneral().getValidfrom() && playTime <= e.getGeneral().getValidto())
                .toList();
    }

    @Override
    public List<HotSpotData> getToRemove(List<HotSpotData> storedHotSpotData, List<HotSpotData> currentHotSpotData) {
        return ListStream.of(storedHotSpotData)
                .filter(hotSpotDatum -> notInList(currentHotSpotData, hotSpotDatum))
                .toList();
    }

    /**
     * Relies on HotSpotData equality, so stored items equal to a current item are kept.
     */
    private static boolean notInList(List currentHotSpotData, HotSpotData hotSpotDatum) {
        return !currentHotSpotData.contains(hotSpotDatum);
    }
}
