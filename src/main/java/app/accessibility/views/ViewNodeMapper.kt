/*
 * Wraps SemanticsMapper.map as an untyped function.
 */
package app.accessibility.views

import app.layout.Layout
import app.semantics.SemanticsMapper

    /**
     * Any argument that is not a SemanticsNode fails the cast with a ClassCastException.
     */
    val ViewNodeMapper: (Any) -> Any =
        { node -> node as Layout.Tree.ElementView.Node.SemanticsNode; SemanticsMapper.map(node) }
