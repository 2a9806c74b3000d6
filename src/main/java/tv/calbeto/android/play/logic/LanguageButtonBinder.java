/*
 * Groups static helpers that take a language-button click listener and a LinearLayout row, with a
 * label and then a checked flag added by the wider overloads; they return nothing and keep no
 * state.
 */
package tv.calbeto.android.play.logic;

import android.widget.LinearLayout;

public final class LanguageButtonBinder
{
    public static void bindListener(LanguageButton.LanguageButtonClickListener listener, LinearLayout view)
    {
    }

    public static void bindLabel(LanguageButton.LanguageButtonClickListener listener, LinearLayout view, String label)
    {
    }

    public static void bindState(LanguageButton.LanguageButtonClickListener listener, LinearLayout view, String label,
                                 boolean isChecked)
    {
    }
}
