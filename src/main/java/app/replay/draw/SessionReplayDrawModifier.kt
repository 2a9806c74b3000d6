/*
 * Compose draw modifier holding an optional id and sensitivity flag; as a data class it compares
 * and hashes by both values.
 */
package app.replay.draw

import androidx.compose.ui.draw.DrawModifier
import java.lang.reflect.AccessibleObject

data class SessionReplayDrawModifier(
    val id: String?,
    val isSensitive: Boolean?,
) : DrawModifier {

    companion object {
        /**
         * When the class is initialized, this looks up the nextDrawNode function of Compose by
         * reflection and marks it accessible; a missing class or method leaves the lookup null,
         * and the accessibility step is then skipped.
         */
        init {
            var callNextDrawNodeMethod: AccessibleObject? = null
            try {
                val drawNodeClass =
                    Class.forName("androidx.compose.ui.node.DelegatableNode")
                val drawScopeClass = Class.forName("androidx.compose.ui.node.LayoutNodeDrawScopeKt")
                callNextDrawNodeMethod = drawScopeClass.getDeclaredMethod("nextDrawNode", drawNodeClass)
            } catch (ignore: ReflectiveOperationException) {
                // method not found, it is left untouched
            }
            callNextDrawNodeMethod?.isAccessible = true
        }
    }
}
