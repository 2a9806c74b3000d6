package interaction

import app.gesture.GestureEvent
import app.gesture.LegacyData

/**
 * Stores recent user interactions and their associated view tree data.
 * Thread-safe storage with cleanup of old entries.
 */
class InteractionStore {
    /** List of recent interactions, oldest first */
    @JvmField val interactions = ArrayList<GestureEvent>(500)

    /** Maps interaction IDs to their target view information */
    @JvmField val interactionTargets = HashMap<Int, LegacyData>(500)

    /** How long to keep interactions in memory (3 minutes) */
    @JvmField val windowMillis = 3 * 60 * 1000L

    /**
     * Returns recent interactions after dropping the old ones.
     */
    @Synchronized
    fun getRecentInteractions() = ArrayList(interactions.apply { clean() })

    /** Gets target view data for a specific interaction */
    @Synchronized fun getTarget(interaction: GestureEvent) = interactionTargets[interaction.id]

    /** Removes interactions older than the configured window */
    private fun clean() {
        // The list is oldest first, so only the expired prefix is scanned.
        val now = System.currentTimeMillis()
        var removeCount = 0

        // Find how many old interactions to remove
        while (removeCount < interactions.size &&
            (now - interactions[removeCount].timestamp) > windowMillis
        ) {
            // Targets leave with their interactions, so no map entry outlives its list entry.
            interactionTargets.remove(interactions[removeCount].id)
            removeCount++
        }

        // Remove identified interactions
        if (removeCount > 0) {
            interactions.subList(0, removeCount).clear()
        }
    }
}
