/*
 * Drawing delegate for a linear progress bar, with a fixed call order. adjustCanvas must run
 * before drawTrack, and drawTrack before drawIndicator, because each stage reads fields the
 * previous one wrote. adjustCanvas moves the origin to the center of the bounds, applies the
 * mirror and show/hide flips, clips to the track, and derives the thickness and corner radius for
 * the current grow fraction. drawTrack fills the rounded track and keeps its path, and
 * drawIndicator clips to that path while filling the span between two fractions of the width.
 */
package progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;
import com.google.android.play.core.appupdate.d_2;

/**
 * This class draws the track and the indicator segments of a linear progress indicator.
 */
public final class LinearDeterminateDelegate
    extends ProgressDrawingDelegate<LinearProgressIndicatorSpec> {

  /**
   * Every adjustCanvas call replaces this with the width of the bounds. The starting 300 applies
   * only if drawing begins before that call.
   */
  public float trackWidth = 300f;
  public float indicatorHeight;
  public float cornerRadius;
  public Path clipPath;

  public LinearDeterminateDelegate(LinearProgressIndicatorSpec spec) {
    super(spec);
  }

  @Override
  public final int getPreferredWidth() {
    // Not used.
    return -1;
  }

  @Override
  public final int getPreferredHeight() {
    // The preferred height is the spec's track thickness a, the same value adjustCanvas uses to
    // clip and scale.
    return ((LinearProgressIndicatorSpec) spec).a;
  }

  @Override
  public final void adjustCanvas(Canvas canvas, Rect bounds, float trackThicknessFraction) {
    trackWidth = bounds.width();
    float trackHeight = ((LinearProgressIndicatorSpec) spec).a;

    // The origin goes to the center of the bounds, pushed down by half the spare height when the
    // bounds are taller than the track. Example: height 20 with a = 4 gives 10 + 8 = 18 below the
    // top, so the track spans 16 to 20 and sits on the bottom edge.
    canvas.translate(
        bounds.left + bounds.width() / 2f,
        bounds.top + bounds.height() / 2f + Math.max(0f, (bounds.height() - spec.a) / 2f));

    // Mirror horizontally when the spec asks for it.
    if (spec.i) {
      canvas.scale(-1f, 1f);
    }

    // The vertical flip reverses the direction of the translate that follows. It therefore changes
    // which edge stays fixed while the bar grows or shrinks.
    if ((drawable.isShowing() && ((LinearProgressIndicatorSpec) spec).e == 1)
        || (drawable.isHiding() && ((LinearProgressIndicatorSpec) spec).f == 2)) {
      canvas.scale(1f, -1f);
    }

    if (drawable.isShowing() || drawable.isHiding()) {
      // While the bar is showing or hiding, the center moves by (fraction − 1) × a/2, which keeps
      // one edge fixed. Example: a = 4 and fraction 0.5 give −1, so the 2-pixel bar spans −2 to 0
      // and shares the track's top edge at −2.
      canvas.translate(0, ((trackThicknessFraction - 1) * ((LinearProgressIndicatorSpec) spec).a/2));
    }

    // The clip uses the full thickness, so the thinner bar drawn during growth always fits inside
    // it.
    canvas.clipRect(-trackWidth / 2, -trackHeight / 2, trackWidth / 2, trackHeight / 2);

    indicatorHeight = ((LinearProgressIndicatorSpec) spec).a * trackThicknessFraction;
    cornerRadius = ((LinearProgressIndicatorSpec) spec).b * trackThicknessFraction;
  }

  @Override
  public final void drawTrack(Canvas canvas, Paint paint) {
    int trackColor = d_2.q(((LinearProgressIndicatorSpec) spec).d, drawable.alpha);

    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(trackColor);

    // The path is rebuilt on every call so it follows the current width and thickness.
    // drawIndicator clips to this path.
    clipPath = new Path();
    clipPath.addRoundRect(
        new RectF(-trackWidth / 2, -indicatorHeight / 2, trackWidth / 2, indicatorHeight / 2),
        cornerRadius,
        cornerRadius,
        Path.Direction.CCW);
    canvas.drawPath(clipPath, paint);
  }

  @Override
  public final void drawIndicator(
      Canvas canvas, Paint paint, float startFraction, float endFraction, int color) {
    // Equal fractions describe an empty segment, so nothing is drawn.
    if (startFraction == endFraction) {
      return;
    }

    // The start is pulled left by twice the corner radius, so the rounded end lies before the
    // start point. Example: width 300, start 0.5 and radius 2 give −150 + 150 − 4 = −4.
    float startX = -trackWidth / 2 + startFraction * trackWidth - cornerRadius * 2;

    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setColor(color);
    // save and restore limit the track clip to this one segment, so later drawing on the canvas is
    // not clipped by it.
    canvas.save();
    canvas.clipPath(clipPath);
    canvas.drawRoundRect(
        new RectF(
            startX, -indicatorHeight / 2, -trackWidth / 2 + endFraction * trackWidth, indicatorHeight / 2),
        cornerRadius,
        cornerRadius,
        paint);
    canvas.restore();
  }
}
