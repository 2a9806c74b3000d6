/*
 * Resolves a chain of collected node identities into a path of snapshot elements. The first
 * identity is searched across every page and node of the frame, and each later identity below the
 * last element found so far. d_2.t fills the shared resultBuffer, and every entry in it becomes an
 * ElementNode.
 */
package interaction

import com.google.android.play.core.appupdate.d_2
import app.gesture.ElementNode
import kotlin.math.max
import snapshot.ViewTreeSnapshot
import snapshot.ViewTreeSnapshot.Page.Node.ElementView

/**
 * Builds ElementNode lists from collected node paths + a ViewTreeSnapshot.
 */
object InteractionPathBuilder {
    private val resultBuffer = ArrayList<ElementView>(50)

    fun buildInteractionPath(
        collected: List<ElementNodeInfo>,
        frame: ViewTreeSnapshot,
        partial: Boolean,
    ): List<ElementNode> {
        // An empty collected list yields an empty path.
        val targetHash = collected.firstOrNull()?.identity ?: return emptyList()
        for (page in frame.pages) {
            for (node in page.nodes) {
                node.elements?.forEach { e -> d_2.t(e, targetHash, resultBuffer) }
            }
        }

        if (resultBuffer.isEmpty()) return emptyList()

        val result = ArrayList<ElementNode>(max(collected.size, 10))

        // Only the last match of each step carries the list position and fragment tag; the ones
        // before it get nulls.
        for (i in 0 until resultBuffer.size - 1) {
            result += ElementNode(resultBuffer[i], null, null)
        }
        result += ElementNode(resultBuffer.last(), collected[0].positionInList, collected[0].fragmentTag)
        resultBuffer.clear()

        for (i in 1 until collected.size) {
            d_2.t(result.last().view, collected[i].identity, resultBuffer)
            // A step that finds nothing ends the search: partial returns what was resolved so far,
            // otherwise nothing.
            if (resultBuffer.isEmpty()) return if (partial) result else emptyList()
            for (j in 0 until resultBuffer.size - 1) {
                result += ElementNode(resultBuffer[j], null, null)
            }
            result += ElementNode(resultBuffer.last(), collected[i].positionInList, collected[i].fragmentTag)
            resultBuffer.clear()
        }
        return result
    }
}
