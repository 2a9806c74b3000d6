/*
 * Touch listener for a dialog's window that lets touches inside the content area through. A touch
 * outside it is copied and handed to the dialog's onTouchEvent, rewritten as an outside touch. The
 * rect offsets shift the content bounds.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext())
                .getScaledWindowTouchSlop();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View findViewById = view.findViewById(android.R.id.content);
        // Example: content at left 0 and width 300 with a rect left of 24 gives a horizontal hit
        // span from 24 to 324; top and height are shifted the same way.
        int left = findViewById.getLeft() + this.left;
        int width = findViewById.getWidth() + left;
        int top = findViewById.getTop() + this.top;
        if (new RectF(left, top, width, findViewById.getHeight() + top).contains(motionEvent.getX(),
                motionEvent.getY())) {
            return false;
        }
        // The copy is altered rather than the original, so the event the view system is still
        // dispatching stays unchanged.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // On these versions the action becomes a down, even for an up already set to outside. The
        // location is set one pixel beyond the touch slop, so with a slop of 16 the event lands at
        // (-17, -17).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Older platforms get a down event placed just outside the window
            obtain.setAction(MotionEvent.ACTION_DOWN);
            int i = this.touchSlop;
            obtain.setLocation(-i - 1, -i - 1);
        }
        // performClick is called because this listener consumes the touch instead of the view's
        // own click handling.
        view.performClick();
        return this.dialog.onTouchEvent(obtain);
    }
}
