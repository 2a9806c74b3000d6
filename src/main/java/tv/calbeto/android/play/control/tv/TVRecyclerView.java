/*
 * A RecyclerView that consumes DPAD_DOWN on both key-down and key-up, so down presses never reach
 * RecyclerView's own key handling. All other keys pass through unchanged. It also offers a query
 * that combines a caller-set flag with whether a direct child holds focus.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TVRecyclerView extends RecyclerView {

	private boolean catchOnKeyEvent;

	public TVRecyclerView(Context context) {
		super(context);
	}

	public TVRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TVRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setCatchOnKeyEvent(boolean catchOnKeyEvent) {
		this.catchOnKeyEvent = catchOnKeyEvent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return true;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return true;

			default:
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns true only when the flag is set and a direct child is itself focused; focus held
	 * deeper inside a child does not count, and an empty list returns false.
	 */
	public boolean isCatchOnKeyEvent() {

		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isFocused() && catchOnKeyEvent) {
				return true;
			}
		}
		return false;
	}
}
