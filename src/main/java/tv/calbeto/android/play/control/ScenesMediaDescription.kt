/*
 * Describes one scene: its text and the position range it covers, start inclusive, end exclusive.
 */
package tv.calbeto.android.play.control

internal data class ScenesMediaDescription(val startPosition: Float, val  endPosition: Float, val description: String)
