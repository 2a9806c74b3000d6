/*
 * Handler for the platform VideoView that gives every such view the VIDEO role and reuses
 * ProgressTimerTask for everything else.
 */
package app.accessibility.views

import android.view.View
import android.widget.VideoView
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.NodeRole

class VideoViewHandler : ProgressTimerTask() {
    override val viewClass = VideoView::class.java

    override fun getRole(view: View): NodeRole {
        return NodeRole.VIDEO
    }
}
