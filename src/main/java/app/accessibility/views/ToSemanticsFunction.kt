/*
 * Function object that passes an ElementView to SemanticsMapper.toSemantics and returns the result
 * unchanged.
 */
package app.accessibility.views

import app.mapping.SemanticsMapper
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView

internal object ToSemanticsFunction : (ElementView) -> Any? {
    override fun invoke(p1: ElementView): Any? {
        return SemanticsMapper.toSemantics(p1)
    }
}
