/*
 * A strip of seven seek-preview thumbnails around a seek point: three previous slots, one focused
 * slot and three next slots. setThumbsInfo computes preview positions snapped to the thumbnail
 * step and fills each slot from a URL template, hiding slots whose position falls outside the
 * video. setTime labels the same slots with times a fixed number of seconds apart. The slot lists
 * are built once in initLayout from fixed layout ids and every public method relies on them, so
 * every constructor goes through initLayout.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.VideoControllerView;

public class VisualSeekingView extends ConstraintLayout {

    // region Members

    private static final int POSITION_INVALID = -1;

    private static final int POSITION_ZERO = -1;

    /**
     * Slot at the seek point itself; it gets its own placeholder and is never hidden by
     * setThumbsInfo.
     */
    private SeekPreviewView focusedSeekPreviewView;
    private List<SeekPreviewView> nextSeekPreviewViewList;
    /**
     * Index 0 is the slot farthest from the focused one, because the prev generators fill from the
     * last index backwards.
     */
    private List<SeekPreviewView> prevSeekPreviewViewList;

    private View rootView;

    // endregion


    public VisualSeekingView(Context context) {
        super(context);
        initLayout();
    }

    public VisualSeekingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public VisualSeekingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public VisualSeekingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Views 1–3 become previous slots, view 4 the focused slot and views 5–7 next slots. The
     * generators size their arrays from these lists.
     */
    private void createSeekPreviewViewList() {
        prevSeekPreviewViewList = new ArrayList<>();
        nextSeekPreviewViewList = new ArrayList<>();

        prevSeekPreviewViewList.add((SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_1));
        prevSeekPreviewViewList.add((SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_2));
        prevSeekPreviewViewList.add((SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_3));
        focusedSeekPreviewView = (SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_4);
        nextSeekPreviewViewList.add((SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_5));
        nextSeekPreviewViewList.add((SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_6));
        nextSeekPreviewViewList.add((SeekPreviewView) rootView.findViewById(R.id.visual_seeking_view_7));

        // Set place holders
        for (SeekPreviewView seekPreviewView : prevSeekPreviewViewList) {
            seekPreviewView.setPlaceHolder(R.drawable.visual_seeking_place_holder);
        }
        focusedSeekPreviewView.setPlaceHolder(R.drawable.visual_seeking_focused_place_holder);
        for (SeekPreviewView seekPreviewView : nextSeekPreviewViewList) {
            seekPreviewView.setPlaceHolder(R.drawable.visual_seeking_place_holder);
        }
    }

    /**
     * Snaps currentIndex plus seekStep down to a multiple of step, adds offset, and continues from
     * that value. E.g. current 10000, seekStep 10000, step 5000, offset 0, duration 30000 gives
     * 20000, then 30000 (exactly the duration) stored as 25000, then 40000, which exceeds the
     * duration and becomes POSITION_INVALID.
     */
    private long[] generateNextPositions(long currentPosition, float offset, int duration, int step, int seekStep) {
        long[] nextPositions = new long[nextSeekPreviewViewList.size()];

        long currentIndex = currentPosition;

        for (int i = 0; i < nextPositions.length; i++) {
            long val = (long) (Math.floor((currentIndex + seekStep) / (float) step) * step + offset);
            nextPositions[i] = (val <= duration) ? ((val == duration) ? duration - step : val) : POSITION_INVALID;
            // Continues from the unclamped val, so a slot mapped to duration - step does not shift
            // the later slots.
            currentIndex = val;
        }

        return nextPositions;
    }

    /**
     * Labels are plain multiples of step seconds after currentTimeMs, clamped to durationTime
     * rather than marked invalid. E.g. 20000 ms, step 5, duration 30000 gives 25000, 30000, 30000.
     * The array is sized from the previous list, which holds as many slots as the next list.
     */
    private long[] generateNextTimePositions(long currentTimeMs, int durationTime, int step) {
        long[] positions = new long[prevSeekPreviewViewList.size()];

        long currentIndex = currentTimeMs;

        for (int i = 0; i < positions.length; i++) {
            // step is scaled by 1000 here, while the thumbnail generators use it unscaled.
            currentIndex += step * 1000L;
            positions[i] = (currentIndex <= durationTime) ? currentIndex : durationTime;
        }

        return positions;
    }

    /**
     * Fills from the slot nearest the focus (the last index) outward, snapping currentIndex minus
     * seekStep down to a multiple of step plus offset; values below offset become
     * POSITION_INVALID. E.g. current 12000, seekStep 10000, step 5000, offset 0: index 2 gets 0,
     * index 1 gets -10000 and index 0 gets -20000, both invalid.
     */
    private long[] generatePrevPositions(long currentPosition, float offset, int step, int seekStep) {
        long[] prevPositions = new long[prevSeekPreviewViewList.size()];

        long currentIndex = currentPosition;

        for (int i = prevPositions.length - 1; i >= 0; i--) {
            long val = (long) (Math.floor((currentIndex - seekStep) / (float) step) * step + offset);
            prevPositions[i] =  (val >= offset) ? val : POSITION_INVALID;
            currentIndex = val;
        }

        return prevPositions;
    }

    /**
     * Counts back step seconds per slot, last index first, and marks times below offset invalid.
     * E.g. 12000 ms, step 5, offset 0: index 2 is 7000, index 1 is 2000, and index 0 is -3000,
     * which becomes POSITION_INVALID.
     */
    private long[] generatePrevTimePositions(long currentTimeMs, float offset, int step) {
        long[] positions = new long[prevSeekPreviewViewList.size()];

        long currentIndex = currentTimeMs;

        for (int i = positions.length - 1; i >= 0; i--) {
            currentIndex -= step * 1000L;
            positions[i] = (currentIndex >= offset) ? currentIndex : POSITION_INVALID;
        }

        return positions;
    }

    private void initLayout() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.visual_seeking_layout, this, false);
        addView(rootView);

        createSeekPreviewViewList();
    }

    /**
     * Hides slots marked POSITION_INVALID. Every other slot is shown and gets a URL in which each
     * {POSITION} in the template is replaced by the position, in the units the generator produced.
     */
    private void setupSeekPreviewView(SeekPreviewView seekPreviewView, long position, String urlTemplate, boolean isPreviewCachingEnabled) {
        if (position == POSITION_INVALID) {
            seekPreviewView.hide();
        } else {
            seekPreviewView.show();
            String url = urlTemplate.replace("{POSITION}", String.valueOf(position));
            seekPreviewView.setThumbUrl(url, isPreviewCachingEnabled, false);
        }
    }

    public static void applyFontColorToPrev(NexxLayout.Palette palette, SeekPreviewView seekPreviewView) {
        seekPreviewView.setFontColor(palette);
    }

    public static void applyFontColorToNext(NexxLayout.Palette palette, SeekPreviewView seekPreviewView) {
        seekPreviewView.setFontColor(palette);
    }

    /**
     * Applies the palette to all seven slots.
     */
    public void setFontColor(NexxLayout.Palette palette) {
        for (SeekPreviewView seekPreviewView : prevSeekPreviewViewList) {
            applyFontColorToPrev(palette, seekPreviewView);
        }

        for (SeekPreviewView nextPrevSeekPreviewView : nextSeekPreviewViewList) {
            applyFontColorToNext(palette, nextPrevSeekPreviewView);
        }

        focusedSeekPreviewView.setFontColor(palette);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Computes all positions before touching any view. The focused slot is always shown; when
     * currentPosition equals duration it loads duration - step, as the next slots do, e.g.
     * duration 30000 with step 5000 loads 25000. Previous and next slots are shown or hidden by
     * setupSeekPreviewView according to their computed positions.
     */
    public void setThumbsInfo(String urlTemplate, boolean isPreviewCachingEnabled, long currentPosition, int duration, int step, float offset, int seekStep) {
        // Prepare list of positions
        long[] prevPositions = generatePrevPositions(currentPosition, offset, step, seekStep);
        long[] nextPositions = generateNextPositions(currentPosition, offset, duration, step, seekStep);

        // Focused
        focusedSeekPreviewView.show();
        focusedSeekPreviewView.setThumbUrl(
                urlTemplate.replace("{POSITION}", String.valueOf((currentPosition == duration) ? currentPosition - step : currentPosition)),
                isPreviewCachingEnabled,
                false
        );

        // Prev
        for (int i = 0; i < prevSeekPreviewViewList.size(); i++) {
            setupSeekPreviewView(prevSeekPreviewViewList.get(i), prevPositions[i], urlTemplate, isPreviewCachingEnabled);
        }

        // Next
        for (int i = 0; i < nextSeekPreviewViewList.size(); i++) {
            setupSeekPreviewView(nextSeekPreviewViewList.get(i), nextPositions[i], urlTemplate, isPreviewCachingEnabled);
        }
    }

    /**
     * Only sets labels and never shows or hides slots, so visibility comes from the last
     * setThumbsInfo call. Each time is formatted by VideoControllerView.stringForTime and passed
     * with positionFormat to the slot's setText.
     */
    public void setTime(int duration, float offset, int step, long position, String positionFormat) {
        focusedSeekPreviewView.setText(VideoControllerView.stringForTime(position), positionFormat);

        // Prepare list of positions
        long[] prevPositions = generatePrevTimePositions(position, offset, step);
        // Next labels clamp to the duration instead of being marked invalid, so labels past the
        // end read the duration.
        long[] nextPositions = generateNextTimePositions(position, duration, step);

        // Prev
        for (int i = 0; i < prevSeekPreviewViewList.size(); i++) {
            prevSeekPreviewViewList.get(i).setText(VideoControllerView.stringForTime(prevPositions[i]), positionFormat);
        }

        // Next
        for (int i = 0; i < nextSeekPreviewViewList.size(); i++) {
            nextSeekPreviewViewList.get(i).setText(VideoControllerView.stringForTime(nextPositions[i]), positionFormat);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
