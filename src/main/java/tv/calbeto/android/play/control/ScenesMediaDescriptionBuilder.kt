package tv.calbeto.android.play.control

internal class ScenesMediaDescriptionBuilder(private val scenesMediaDescriptions: List<ScenesMediaDescription>) {
    fun build(position: Long): String {
        // Start is inclusive, end exclusive; the first covering scene in list order wins.
        var description = scenesMediaDescriptions.firstOrNull { it.startPosition <= position && position < it.endPosition }
        if (description == null) {
            // no scene covers the position: use the last scene that started before it
            scenesMediaDescriptions.forEach {
                if (position >= it.startPosition) {
                    description = it
                }
            }
        }

        // Empty when no scene starts at or before the position.
        return description?.let { "\u30FB" + it.description } ?: ""
    }
}
