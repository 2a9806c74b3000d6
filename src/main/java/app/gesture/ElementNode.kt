/*
 * Pairs a snapshot element view with an optional list position and fragment tag.
 */
package app.gesture

import snapshot.ViewTreeSnapshot.Scene.Node.ElementView

data class ElementNode(val view: ElementView, val positionInList: Int?, val fragmentTag: String?)
