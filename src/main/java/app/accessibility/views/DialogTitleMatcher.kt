/*
 * Reuses the ProgressDrawingDelegate behaviour for views of the DialogTitle class.
 */
package app.accessibility.views

import kotlin.jvm.internal.j_2

class DialogTitleMatcher : ProgressDrawingDelegate() {
   private val viewClass = j_2.H("androidx.appcompat.widget.DialogTitle")

   override fun getViewClass(): Class<*> = viewClass
}
