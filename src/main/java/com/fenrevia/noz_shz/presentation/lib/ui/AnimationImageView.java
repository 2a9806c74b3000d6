/*
 * An XML-inflatable ParallaxImageView whose setAnimationOn applies one fixed preset through the
 * parent's setters: scaling value 0.1, parallax ratio 2.0 and scaling moving value 1.0.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrevia.noz_shz.presentation.lib.ui.parallax.ParallaxImageView;

public class AnimationImageView extends ParallaxImageView {

    public AnimationImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setAnimationOn() {
        setScaling_value(0.1f);
        setParallax_ratio(2.0f);
        setScaling_moving_value(1.0f);
    }
}
