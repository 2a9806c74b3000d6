/*
 * Draws scene markers over a progress bar. Each position is a fraction of the bar's width and
 * becomes a square View added to the RelativeLayout around the bar. Every marker shares one
 * horizontal gradient that is transparent at both ends with the palette's point colour in the
 * middle. addScenesSeekbarDots waits until the bar has a non-zero width before drawing.
 * removeScenesSeekbarDots removes every child of the layout that is not a ProgressBar.
 */
package tv.calbeto.android.play.control;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ScenesSeekbarDotsDrawer {

  private final ProgressBar progressBar;
  private final RelativeLayout progressBarLayout;
  private final NexxLayout.Palette palette;

  public ScenesSeekbarDotsDrawer(ProgressBar progressBar,
                                 RelativeLayout progressBarLayout,
                                 NexxLayout.Palette palette) {
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.palette = palette;
  }

  /**
   * The listener stays registered through layout passes with zero width. It removes itself only
   * once the bar has width, so the dots are drawn a single time.
   */
  public void addScenesSeekbarDots(List<Float> positions) {
    progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (progressBar.getWidth() > 0) {
          progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          onDrawScenesSeekbarDots(positions);
        }
      }
    });
  }

  public void onDrawScenesSeekbarDots(List<Float> positions) {
    Rect bounds = new Rect();
    progressBar.getProgressDrawable().getPadding(bounds);

    // Colour 0 is fully transparent, so each marker fades out toward its left and right edges.
    int[] disabledColors = {0, palette.getUiJPointColor(), 0};
    // One drawable instance is shared as the background of every marker.
    Drawable progressDrawable = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            disabledColors);

    // The marker size is the drawable height of the bar. With a layout 40 high, layout padding 4
    // and 4, bar padding 6 and 6, and drawable padding 2 and 2, it comes to 16, and each marker is
    // 16 by 16.
    int sceneHeight = progressBarLayout.getHeight() -
            progressBarLayout.getPaddingTop() -
            progressBarLayout.getPaddingBottom() -
            progressBar.getPaddingTop() -
            progressBar.getPaddingBottom() -
            bounds.top - bounds.bottom;
    for (Float item : positions) {
      View line = new View(progressBarLayout.getContext());
      RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(sceneHeight, sceneHeight);
      float paddingLeft = progressBarLayout.getPaddingLeft();
      float width = progressBar.getWidth();
      // Centres the marker on its fraction of the bar. For 0.5 on a 600-wide bar with left padding
      // 20 and size 16, the margin is 300 + 20 - 8 = 312.
      int leftMargin = (int) (item * width + paddingLeft - sceneHeight / 2.0f);
      lineParams.leftMargin = leftMargin;
      lineParams.topMargin = progressBar.getPaddingTop() + bounds.top;
      line.setLayoutParams(lineParams);
      line.setBackground(progressDrawable);
      progressBarLayout.addView(line);
    }
  }

  public void removeScenesSeekbarDots() {
    // Children are collected first because removing them inside the index loop would shift the
    // later children down and skip some.
    ArrayList<View> views = new ArrayList<>();
    for (int i = 0; i < progressBarLayout.getChildCount(); i++) {
      // Any child of the layout other than a ProgressBar counts as a marker, including views this
      // class did not add.
      if (!(progressBarLayout.getChildAt(i) instanceof ProgressBar)) {
        views.add(progressBarLayout.getChildAt(i));
      }
    }

    for (View item : views) {
      progressBarLayout.removeView(item);
    }
  }

}
