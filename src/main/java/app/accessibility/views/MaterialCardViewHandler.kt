package app.accessibility.views

import android.view.View
import kotlin.jvm.internal.j_2

class MaterialCardViewHandler : WireframeViewHandlerBase()
{
    /**
     * If viewClass is null, extract never selects this handler.
     */
    override val viewClass = j_2.H("com.google.android.material.card.MaterialCardView")
    
    override fun appendWireframes(view: View, wireframeRects: ArrayList<WireframeRect>) {
        // Card views add no wireframes of their own
    }
}
