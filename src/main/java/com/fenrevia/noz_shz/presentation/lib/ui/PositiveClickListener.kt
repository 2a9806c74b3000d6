/*
 * Adapts a no-argument lambda to DialogInterface.OnClickListener, ignoring which dialog and which
 * button fired; showStickyAlert uses it for the OK button.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.content.DialogInterface

class PositiveClickListener(private val positiveClicked: () -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        positiveClicked.invoke()
    }
}
