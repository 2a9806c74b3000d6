/*
 * Builds the snapshot node for a ViewGroup from the base handler's node. It may swap the node's
 * role based on the group's fragment tag, and it attaches child nodes sorted by z. Each child's
 * frame comes from the accumulated scale, the child's own scale about its pivot, and its position,
 * and the child is kept only if that frame overlaps the clip. Child nodes are built by
 * createChildResult, which by default calls the supplied extract function. Subclasses can change
 * offsets through shouldTraverse and node building through createChildResult.
 */
package app.view

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.accessibility.views.ExtractFunctionRef
import app.accessibility.views.IdentifyFragmentTypeRef
import app.accessibility.views.R
import app.view.snapshot.ViewTreeSnapshot.ElementView
import app.view.tags.ViewTagIds
import com.bumptech.glide.request.target.f_2
import kotlin.jvm.internal.j_2
import kotlin.math.absoluteValue
import kotlin.math.round

public open class ViewGroupTraverser : ViewHandler() {
    public companion object {
        /**
         * Shared by all instances and resolved from the first view's context. While it stays null,
         * resolution is retried on each call and no fragment tag is read.
         */
        private var tagId: Int? = null
    }
    override fun getViewClass(): Class<*> = ViewGroup::class.java

    override fun computeDrawOrder(
        view: View,
        origin: Rect,
        clipRect: Rect,
        parentScaleX: Float,
        parentScaleY: Float,
        extractFunction: ExtractFunctionRef,
        identifyFragment: IdentifyFragmentTypeRef
    ): ElementView {
        val result = super.computeDrawOrder(
            view,
            origin,
            clipRect,
            parentScaleX,
            parentScaleY,
            extractFunction,
            identifyFragment
        )
        if (view !is ViewGroup) return result

        // Inspect the viewGroup's fragment tag
        if (tagId == null) tagId = ViewTagIds.resolveTagId(view.context)
        val fragmentTag = tagId?.let { view.getTag(it) }
        var specializedNodeRole = result.role
        if (fragmentTag != null) {
            // A fragment tag whose type the identifier doesn't recognise keeps the base role.
            specializedNodeRole = identifyFragment(fragmentTag::class.java)
                ?: result.role
        }

        // Collect the viewGroup's children
        val children: List<ElementView>? = if (view.childCount > 0
            && getTraversalType(view) == TraversalStrategy.TRAVERSE) {
            // Children are clipped to the group's origin rect, inset by its padding when
            // clipToPadding is set, and then to the inherited clip. If there is no overlap,
            // intersect returns false and no children are collected.
            val childClipRect = Rect(origin)
            if (view.clipToPadding) {
                childClipRect.left += view.paddingLeft
                childClipRect.top += view.paddingTop
                childClipRect.right -= view.paddingRight
                childClipRect.bottom -= view.paddingBottom
            }
            val childVisibleInFrame = childClipRect.intersect(clipRect)

            @Suppress("LiftReturnOrAssignment")
            if (childVisibleInFrame) {
                // When shouldTraverse is true, child offsets become relative to the base node's
                // origin. Otherwise they are measured only from the top-left of the origin rect.
                val parentOrigin: Point? = if (shouldTraverse(view)) result.origin else null
                val orderedChildZIndexes = ArrayList<Float>(view.childCount)
                val orderedChildNodes = ArrayList<ElementView>(view.childCount)
                // maximumZ is the largest z kept so far, so children with non-decreasing z are
                // simply appended.
                var maximumZ = Float.NEGATIVE_INFINITY
                // Scales accumulate down the tree. For example, a parent factor of 0.5 and a group
                // scaleX of 2 give 1.0 for the children.
                val compoundScaleX = view.scaleX * parentScaleX
                val compoundScaleY = view.scaleY * parentScaleY
                for (i in 0 until view.childCount) {
                    // Calculate the child's position and scale in terms of its parent at 1x scaling
                    val child = view.getChildAt(i)

                    // Child nodes are included if they are visible,
                    // or in the process of a visibility animation
                    val skipChild = (child.visibility != View.VISIBLE
                            && child.getTag(R.id.sl_tag_running_visibility_animation) != true)

                    if (skipChild || child.alpha == 0F || j_2.y(child)) continue
                    val childPivot = Point(
                        round(child.pivotX.times(compoundScaleX)).toInt(),
                        round(child.pivotY.times(compoundScaleY)).toInt()
                    )
                    val childAbsolutePosition = Point(
                        round(child.x.times(compoundScaleX)).toInt(),
                        round(child.y.times(compoundScaleY)).toInt()
                    )

                    // Size and offset the child's frame based on its own parameters
                    val childFrame = Rect(0, 0, child.width, child.height)
                    f_2.e(compoundScaleX, compoundScaleY, childFrame)
                    // absoluteValue makes a mirrored child with a negative scale get the same
                    // frame size as an unmirrored one.
                    val childXScale = child.scaleX.absoluteValue
                    val childYScale = child.scaleY.absoluteValue
                    if (childXScale != 1F || childYScale != 1F) {
                        // With a pivot at 0,0 the frame goes through f_2.e with the child's own
                        // scales. Otherwise each edge is scaled about the pivot: left 0 and right
                        // 100, with pivot x 50 and scale 2, become -50 and 150.
                        if (childPivot.x == 0 && childPivot.y == 0) {
                            f_2.e(childXScale, childYScale, childFrame)
                        } else {
                            childFrame.left = round((childFrame.left -
                                    childPivot.x.toFloat()) * childXScale + childPivot.x.toFloat()).toInt()
                            childFrame.top = round((childFrame.top -
                                    childPivot.y.toFloat()) * childYScale + childPivot.y.toFloat()).toInt()
                            childFrame.right = round((childFrame.right -
                                    childPivot.x.toFloat()) * childXScale + childPivot.x.toFloat()).toInt()
                            childFrame.bottom = round((childFrame.bottom -
                                    childPivot.y.toFloat()) * childYScale + childPivot.y.toFloat()).toInt()
                        }
                    }

                    // Offset the child's frame relative to the parent's position
                    var childOffsetX = childAbsolutePosition.x + origin.left
                    var childOffsetY = childAbsolutePosition.y + origin.top
                    if (parentOrigin != null) {
                        childOffsetX -= parentOrigin.x
                        childOffsetY -= parentOrigin.y
                    }
                    childFrame.offset(childOffsetX, childOffsetY)

                    // Only keep children whose frame intersects the clip bounds
                    if (Rect.intersects(childFrame, clipRect)) {
                        // Create the child node, then insert it at the appropriate position
                        // in the list ordered by z
                        val z = child.z

                        // The clip passed on is this group's padding-inset clip, already
                        // intersected with the inherited clip.
                        val newChildElementView: ElementView = createChildResult(
                            view,
                            child,
                            childFrame,
                            childClipRect,
                            compoundScaleX,
                            compoundScaleY,
                            extractFunction
                        )
                        if (z >= maximumZ) {
                            maximumZ = z
                            orderedChildZIndexes.add(z)
                            orderedChildNodes.add(newChildElementView)
                            continue
                        }

                        // Use one iteration of "insertion sort" to insert the current element.
                        for (j in orderedChildZIndexes.indices) {
                            // Here z < maximumZ, so a larger value always exists and the insert
                            // always happens. Inserting before the first strictly greater z keeps
                            // equal z values in child-index order: [0, 1, 2] plus 0 becomes [0, 0,
                            // 1, 2].
                            if (orderedChildZIndexes[j] > z) {
                                orderedChildZIndexes.add(j, z)
                                orderedChildNodes.add(j, newChildElementView)
                                break
                            }
                        }
                    }
                }
                // An empty list becomes null so the check below can tell that no children were
                // found.
                if (orderedChildNodes.isNotEmpty()) orderedChildNodes else null
            } else null
        } else null

        // The base node is returned as is when neither the role nor the children changed.
        // Otherwise a copy carries the new role and this traversal's children.
        @Suppress("LiftReturnOrAssignment")
        if (specializedNodeRole == result.role && children == null) return result
        else {
            val adjustedResult = result.copy(
                // If the viewGroup has a fragment, adjust the resulting view node
                role = specializedNodeRole,
                children = children
            )
            return adjustedResult
        }
    }

    override fun getTraversalType(view: View): TraversalStrategy {
        // Childless ViewGroups are marked CANVAS. Every other view, whether a ViewGroup or not, is
        // TRAVERSE.
        return if (view is ViewGroup && view.childCount == 0) TraversalStrategy.CANVAS
        else TraversalStrategy.TRAVERSE
    }

    /**
     * Returning false makes child offsets ignore the base node's origin.
     */
    open fun shouldTraverse(view: View): Boolean = true

    open fun createChildResult(
        view: ViewGroup,
        child: View,
        childFrame: Rect,
        childClipRect: Rect,
        compoundScaleX: Float,
        compoundScaleY: Float,
        extractFunction: ExtractFunctionRef
    ): ElementView {
        // Overrides also receive the parent view, which this default ignores.
        return extractFunction(
            child,
            childFrame,
            childClipRect,
            compoundScaleX,
            compoundScaleY
        )
    }
}
