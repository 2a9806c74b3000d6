/*
 * Tab indicator animation that fades the indicator out on the source tab and back in on the target
 * tab instead of sliding it. The rectangle and the alpha switch together at f = 0.5, and top and
 * bottom stay as they are.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

import animation.Interpolation;

public final class FadeTabIndicatorInterpolator extends a_2 {
    @Override
    public final void b(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        // At f exactly 0.5, the target view's rectangle and the second fade branch are used.
        RectF bounds = a(tabLayout, (double) f < 0.5d ? view : view2);
        float interpolate;
        // Fade out over the first half, fade in on the target tab over the second half.
        if ((double) f < 0.5d) {
            interpolate = Interpolation.interpolate(1.0f, 0.0f, 0.0f, 0.5f, f);
        } else {
            interpolate = Interpolation.interpolate(0.0f, 1.0f, 0.5f, 1.0f, f);
        }
        drawable.setBounds((int) bounds.left, drawable.getBounds().top, (int) bounds.right, drawable.getBounds().bottom);
        // The fade value is scaled to an alpha in 0–255 and truncated to an int.
        drawable.setAlpha((int) (interpolate * 255.0f));
    }
}
