/*
 * Turns touches on a view into gesture callbacks. Each down and up event is passed straight to
 * onDown and onUp, and every event also goes to a GestureDetector. Its inner listener reports
 * double taps with their coordinates and sorts flings into left, right, top or bottom swipes. The
 * callback methods do nothing here, so a subclass overrides the ones it needs. Swipe edge checks
 * read the width of the view given to the constructor.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
  private final GestureDetector gestureDetector;
  private final View view;

  public OnSwipeTouchListener(View view) {
    this.view = view;
    gestureDetector = new GestureDetector(view.getContext(), new GestureListener());
  }

  public void onSwipeLeft() {
  }

  public void onDown() {
  }

  public void onUp(View view) {
  }

  public void onSwipeRight() {
  }

  public void onSwipeTop() {
  }

  public void onSwipeBottom() {
  }

  public void onDoubleTapWithCoordinates(float x, float y) {
  }

  @SuppressLint({"ClickableViewAccessibility", "PerformClick"})
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      onDown();
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      onUp(view);
    }

    // The detector's result becomes onTouch's result. On a down event this is the true from
    // GestureListener.onDown, so the view keeps receiving the rest of the gesture.
    return gestureDetector.onTouchEvent(event);
  }

  public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true consumes the down event. If it returned false, onTouch would return false
      // for ACTION_DOWN, the view would get no further events, and flings and double taps would
      // never be detected.
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      onDoubleTapWithCoordinates(e.getX(), e.getY());
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      boolean result = false;
      try {
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();

        float width = view.getWidth();
        // Right swipes must start past the left 10% of the view, left swipes before its right 10%
        int lateralSwipeThreadLeft = (int) ((width) * 0.1);
        int lateralSwipeThreadRight = (int) ((width) * 0.90);
        // The larger displacement picks the axis, so a diagonal fling counts only as a swipe along
        // its dominant axis. For diffX 150 and diffY 40 on a view 1000 wide, the edges are 100 and
        // 900. The fling is then a right swipe only if velocityX exceeds 100 and it started at x
        // 100 or more; starting at x 50 it is ignored.
        if (Math.abs(diffX) > Math.abs(diffY)) {
          if (Math.abs(diffX) > SWIPE_THRESHOLD
                  && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD
                  && ((e1.getX() >= lateralSwipeThreadLeft && diffX > 0) || (e1.getX() <= lateralSwipeThreadRight) && diffX < 0)) {
            if (diffX > 0) {
              result = true;
              onSwipeRight();
            } else {
              result = true;
              onSwipeLeft();
            }
          }
        } else {
          // Vertical swipes have no edge check. They need only more than 100 of travel and more
          // than 100 of velocity along Y.
          if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
            if (diffY > 0) {
              onSwipeBottom();
              result = true;
            } else {
              onSwipeTop();
              result = true;
            }
          }
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
      return result;
    }
  }
}
