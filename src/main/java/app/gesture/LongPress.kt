/*
 * Long-press gesture event holding its pointer IDs and an optional target element path.
 */
package app.gesture

data class LongPress(
    override val id: Int,
    override val timestamp: Long,
    val pointerIds: IntArray,
    val targetElementPath: List<ElementNode>?
) : GestureEvent
