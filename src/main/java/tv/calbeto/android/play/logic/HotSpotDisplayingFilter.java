/*
 * Filters hot spot lists with streams: one method keeps the entries whose validity window covers
 * the play time, and the other finds stored entries that are absent from the current list.
 */
package tv.calbeto.android.play.logic;

import java.util.List;

import java.util.stream.Collectors;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;

public class HotSpotDisplayingFilter implements IHotSpotDisplayingFilter {

    @Override
    public List<HotSpotData> getRelevantOnlyForCurrentPlayTime(List<HotSpotData> hotSpotDataList, long playTime) {
        // Both bounds are inclusive: with validfrom 10 and validto 20, play times 10 through 20
        // match.
        return hotSpotDataList.stream()
                .filter(e -> playTime >= e.getGeneral().getValidfrom() && playTime <= e.getGeneral().getValidto())
                .collect(Collectors.toList());
    }

    @Override
    public List<HotSpotData> getToRemove(List<HotSpotData> storedHotSpotData, List<HotSpotData> currentHotSpotData) {
        return storedHotSpotData.stream()
                .filter(hotSpotDatum -> notInList(currentHotSpotData, hotSpotDatum))
                .collect(Collectors.toList());
    }

    public static boolean notInList(List currentHotSpotData, HotSpotData hotSpotDatum) {
        // Matching relies on HotSpotData equals.
        return !currentHotSpotData.contains(hotSpotDatum);
    }
}
