/*
 * Tab indicator animation that moves the indicator drawable from the rectangle for one tab view to
 * the rectangle for the other, with the left and right edges on different easing curves. Only the
 * horizontal edges change; top and bottom keep the drawable's current values.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

import animation.Interpolation;

public final class CurvedTabIndicatorInterpolator extends a_2 {
    @Override
    public final void b(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        RectF startBounds = a(tabLayout, view);
        RectF endBounds = a(tabLayout, view2);
        float sin;
        float cos;
        // The leading edge moves on a sine curve, the trailing edge on a cosine curve, depending on direction.
        if (startBounds.left < endBounds.left) {
            sin = (float) (1.0d - Math.cos((Math.PI * f) / 2.0d));
            cos = (float) Math.sin((Math.PI * f) / 2.0d);
        } else {
            sin = (float) Math.sin((f * Math.PI) / 2.0d);
            cos = (float) (1.0d - Math.cos((Math.PI * f) / 2.0d));
        }
        drawable.setBounds(
                Interpolation.interpolateInt(sin, (int) startBounds.left, (int) endBounds.left),
                drawable.getBounds().top,
                Interpolation.interpolateInt(cos, (int) startBounds.right, (int) endBounds.right),
                drawable.getBounds().bottom
        );
    }
}
