/*
 * Pinch gesture event with pointer IDs, optional target element path, integer focus point,
 * distance and last flag.
 */
package app.gesture

data class Pinch(
    override val id: Int,
    override val timestamp: Long,
    val pointerIds: IntArray,
    val targetElementPath: List<ElementNode>?,
    val focusX: Int,
    val focusY: Int,
    val distance: Int,
    override val isLast: Boolean
) : GestureEvent, LastPageAware
