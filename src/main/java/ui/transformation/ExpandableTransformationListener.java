/*
 * Listens to a transformation animation and sets the behavior's c field to null when it ends;
 * Android calls onAnimationEnd after a cancel too, so this runs either way.
 */
package ui.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class ExpandableTransformationListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public ExpandableTransformationListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        behavior.c = null;
    }
}
