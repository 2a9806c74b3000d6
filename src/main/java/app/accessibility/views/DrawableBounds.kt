/*
 * Computes the area a drawable actually paints and wraps that area in a SemanticsNode. Layer,
 * inset and container drawables are unwrapped recursively and their children's bounds are unioned.
 * Clip and vector drawables use their declared bounds. Any other drawable is drawn onto one shared
 * BoundsRecordingCanvas, and the bounds come from the visible nodes it records. A wrapper with no
 * inner drawable yields an empty Rect. createDrawableNode builds on computeBounds.
 */
package app.accessibility.views

import android.graphics.Rect
import android.graphics.drawable.AnimatedStateListDrawable
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import app.view2.SemanticsFlag
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.SemanticsNode
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.SemanticsNode.NodeKind
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.SemanticsNode.NodeParams

object DrawableBounds {
    /**
     * One canvas is reused by every computeBounds call, and its nodes are cleared after each
     * measurement.
     */
    private val recordingCanvas = BoundsRecordingCanvas()

    fun computeBounds(drawable: Drawable): Rect =
        Rect().also { bounds ->
          when (drawable) {
            is LayerDrawable -> {
              val numberOfLayers = drawable.numberOfLayers
              for(i in 0 until numberOfLayers) {
                // Layers tagged android.R.id.mask are left out of the union.
                if(drawable.getId(i) == android.R.id.mask) continue

                val child = drawable.getDrawable(i) ?: continue
                // Rect.union ignores empty rects, so an invisible child changes nothing; for
                // example, (0,0,10,10) then (5,5,20,20) gives (0,0,20,20).
                bounds.union(computeBounds(child))
              }
            }
            is InsetDrawable -> bounds.union(computeBounds(drawable.drawable ?: return@also))
            is DrawableContainer -> bounds.union(computeBounds(drawable.current ?: return@also))
            else -> {
              // The class match is exact, so subclasses of the two vector classes go through the
              // recording canvas instead.
              if (drawable is ClipDrawable
                  || drawable.javaClass == animatedVectorDrawableClass
                  || drawable.javaClass == vectorDrawableClass) {
                bounds.set(drawable.bounds)
              } else {
                recordingCanvas.let { canvas ->
                  val save = canvas.saveRecordingState()
                  // Save and restore bracket the draw so each measurement starts from the same
                  // recording state.
                  drawable.draw(canvas)
                  canvas.restoreRecordingState(save)

                  canvas.nodes.run {
                    // Only nodes flagged VISIBLE widen the bounds; the list is then emptied for
                    // the next call.
                    forEach { node ->
                      if(node.properties.has(SemanticsFlag.VISIBLE)) {
                        bounds.union(node.bounds)
                      }
                    }

                    clear()
                  }
                }
              }
            }
          }
        }

    private val animatedVectorDrawableClass = kotlin.jvm.internal.j_2.H("android.graphics.drawable.AnimatedVectorDrawable")
    private val vectorDrawableClass = kotlin.jvm.internal.j_2.H("android.graphics.drawable.VectorDrawable")

    fun isNotAnimated(drawable: Drawable): Boolean {
      // False for AnimatedVectorDrawable and AnimatedStateListDrawable, and true for every other
      // drawable.
      return drawable !is AnimatedVectorDrawable
          && drawable !is AnimatedStateListDrawable
    }

    fun createDrawableNode(drawable: Drawable, params: NodeParams? = null): SemanticsNode? {
      val bounds = computeBounds(drawable)
      val properties = HitTestHelper.buildProperties(drawable, bounds)
      // A drawable with nothing visible gives null rather than a node; the last argument is true
      // only for an opaque ColorDrawable.
      return if(properties.has(SemanticsFlag.VISIBLE)) {
        SemanticsNode(
            NodeKind.GENERAL,
            properties,
            0,
            bounds,
            null,
            params,
            (drawable is ColorDrawable && properties.isOpaque)
        )
      } else {
        null
      }
    }
  }
