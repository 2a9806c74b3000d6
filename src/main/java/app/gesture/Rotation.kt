/*
 * Rotation gesture event with pointer IDs, optional target element path, integer focus point,
 * float angle and last flag.
 */
package app.gesture

data class Rotation(
    override val id: Int,
    override val timestamp: Long,
    val pointerIds: IntArray,
    val targetElementPath: List<ElementNode>?,
    val focusX: Int,
    val focusY: Int,
    val angle: Float,
    override val isLast: Boolean
) : GestureEvent, LastPageAware
