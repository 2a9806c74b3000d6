/*
 * A seek bar for TV that is driven by the D-pad. Left and right presses move progress by a set
 * step, with direction mirrored in right-to-left layouts. Each new progress is passed to a change
 * handler, and that handler's dragging state is copied back. Releasing the centre key goes to a
 * separate click listener. While the bar has focus and visual seek is off, onDraw paints a tinted
 * circular thumb bitmap at a spot proportional to progress inside the padded track. When the
 * global disableClicks setting is on, all key handling falls back to the stock SeekBar behaviour.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.InternalUtils;

public class NexxTVSeekBar extends AppCompatSeekBar {

	/**
	 * Number of progress units added or removed per D-pad press; it starts at 1 until
	 * setSeekBarStep changes it.
	 */
	private int seekbarMultiplier = 1;

	private NexxTVSeekBarChangeHandler nexxTvOnSeekBarChangeHandler;

	private NexxTVSeekBarClickListener nexxTVSeekBarClickListener;

	private GlobalPlayerSettings globalPlayerSettings;

	/**
	 * Horizontal inset in pixels, read in init; onDraw subtracts it twice from the width to get
	 * the track length, and drawThumb adds it once as the left offset.
	 */
	private int innerPaddingStart;

	/**
	 * When true, the custom thumb stays hidden even while the bar has focus.
	 */
	private boolean allowVisualSeek;

	private float mThumbHalfWidth;

	private float mThumbHalfHeight;

	private boolean mIsThumbVisible;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap mThumbImage;

	private boolean dragging;

	private OnFocusChangeCallback onFocusChangeCallback;

    public interface OnFocusChangeCallback {
        void onChanged(boolean focus);
    }

	public NexxTVSeekBar(Context context) {
		super(context);
		init();
	}

	public NexxTVSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NexxTVSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Draws the tv_thumb drawable, tinted with thumbColor, into a square ARGB bitmap; both sides
	 * come from the same player_thumb_size dimension.
	 */
	private Bitmap createThumbBitmap(int thumbColor) {
		int thumbSize = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);
		int thumbSize2 = getResources().getDimensionPixelSize(R.dimen.player_thumb_size);

		Bitmap bmp = Bitmap.createBitmap(thumbSize, thumbSize2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		Drawable tvCircleThumb = InternalUtils.changeResourceDrawableColor(getContext(),
				R.drawable.tv_thumb, thumbColor);

		tvCircleThumb.setBounds(0, 0, thumbSize, thumbSize2);
		tvCircleThumb.draw(canvas);

		return bmp;
	}

	/**
	 * posX is measured from the start of the track; subtracting the half sizes centres the bitmap
	 * on that point horizontally and on the view's vertical middle.
	 */
	private void drawThumb(float posX, Canvas canvas) {
		canvas.drawBitmap(mThumbImage, posX + innerPaddingStart - mThumbHalfWidth, getHeight() * 0.5f - mThumbHalfHeight, mPaint);
	}

	/**
	 * The half sizes must be read after the bitmap is built, and every constructor runs this
	 * before any draw can use them.
	 */
	private void init() {
		globalPlayerSettings = GlobalPlayerSettings.getInstance();
		mThumbImage = createThumbBitmap(Color.RED);
		mThumbHalfWidth = 0.5f * mThumbImage.getWidth();
		mThumbHalfHeight = 0.5f * mThumbImage.getHeight();
		// Routes focus changes to this class's own handler; a later setOnFocusChangeListener call
		// from outside would replace it, and the thumb would then no longer follow focus.
		this.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(view, hasFocus));
		innerPaddingStart = getResources().getDimensionPixelSize(R.dimen.seek_bar_padding);
	}

	private void onFocusChanged(View view, boolean hasFocus) {
		// A redraw is requested only when the thumb becomes visible; on focus loss the flag is
		// cleared, and the thumb disappears at the next draw.
		mIsThumbVisible = hasFocus && !allowVisualSeek;
		if (mIsThumbVisible) invalidate();
        // The callback receives the raw hasFocus value, whatever allowVisualSeek is.
        onFocusChangeCallback.onChanged(hasFocus);
	}

    public void setAllowVisualSeek(boolean allow) {
		allowVisualSeek = allow;
	}

	/**
	 * This overloads View.setOnClickListener, because it takes a different parameter type; the
	 * listener only fires on a DPAD_CENTER key-up.
	 */
	public void setOnClickListener(NexxTVSeekBarClickListener listener) {
		this.nexxTVSeekBarClickListener = listener;
	}

	public void setSeekBarStep(int step) {
		this.seekbarMultiplier = step;
	}

	public void setOnSeekBarChangeHandler(
			NexxTVSeekBarChangeHandler nexxTVOnSeekBarChangeHandler) {
		this.nexxTvOnSeekBarChangeHandler = nexxTVOnSeekBarChangeHandler;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (globalPlayerSettings.disableClicks) {
			return super.onKeyDown(keyCode, event);
		}

		// In RTL, left raises progress. Example: with step 10 and progress 50, left gives 40 in
		// LTR and 60 in RTL; incrementProgressBy keeps the result within 0..max.
		boolean RTL = DisplayObserver.getInstance().layoutInRTL();

		switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_LEFT:
				incrementProgressBy(RTL ? seekbarMultiplier : -seekbarMultiplier);

				if (nexxTvOnSeekBarChangeHandler != null) {
					// The handler gets the progress after clamping; copying its dragging flag back
					// makes isDragging report whether it is in preview mode.
					nexxTvOnSeekBarChangeHandler.onProgressChanged(getProgress());
					setDragging(nexxTvOnSeekBarChangeHandler.isDragging());
				}

				return true;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				incrementProgressBy(RTL ? -seekbarMultiplier : seekbarMultiplier);

				if (nexxTvOnSeekBarChangeHandler != null) {
					nexxTvOnSeekBarChangeHandler.onProgressChanged(getProgress());
					setDragging(nexxTvOnSeekBarChangeHandler.isDragging());
				}

				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (globalPlayerSettings.disableClicks) {
			return super.onKeyUp(keyCode, event);
		}

		// Clicks act on release, so holding the centre key does not repeat them.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			nexxTVSeekBarClickListener.onClick();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void setThumbColor(int color) {
		// The colour changes without an invalidate call, so it appears at the next draw; the size
		// stays the same because the dimension is unchanged.
		mThumbImage = createThumbBitmap(color);
	}

    public void setOnFocusChangeCallback(OnFocusChangeCallback listener) {
        onFocusChangeCallback = listener;
    }

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mIsThumbVisible) {
			return;
		}
		float progress = getProgress();
		// Example: width 500, inset 20, max 100, progress 50 gives 50 × 460 / 100 = 230; drawThumb
		// adds 20, so the thumb is centred at x = 250.
		progress *= (getWidth() - 2f * innerPaddingStart) / getMax();

 		drawThumb(progress, canvas);
	}

}
