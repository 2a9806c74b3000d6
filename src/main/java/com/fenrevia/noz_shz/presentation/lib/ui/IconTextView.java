/*
 * Text view that draws single icon glyphs. Both constructors center the content and switch the
 * typeface to the bundled solid icon font. setIconCode turns a hex code point into that glyph.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import de.shz.R;

public class IconTextView extends androidx.appcompat.widget.AppCompatTextView {
    public final Context context;

    public IconTextView(Context context) {
        super(context);
        this.context = context;
        // Without this font the decoded code point has no icon glyph to render.
        setGravity(Gravity.CENTER);
        setTypeface(ResourcesCompat.getFont(this.context, R.font.font_awesome_5_free_solid_900));
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER);
        setTypeface(ResourcesCompat.getFont(this.context, R.font.font_awesome_5_free_solid_900));
    }

    /**
     * iconCode is the bare hex code point with no prefix or semicolon: "f015" becomes the entity
     * "&#xf015;".
     */
    public void setIconCode(String iconCode) {
        // Html.fromHtml decodes the numeric entity into one character, which the icon font draws
        // as the icon.
        this.setText(Html.fromHtml("&#x"+iconCode+";"));
    }

}
