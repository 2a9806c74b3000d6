/*
 * Works out where an ImageView's drawable appears on screen and adds one semantics node for it.
 * collectItems first lets ViewHandler collect its items, then mirrors the ImageView scale type.
 * Each branch fills imageRect with the on-screen image area in view coordinates, and drawableRect
 * with the part of the drawable shown there. imageRect is then clipped to the view, and a node is
 * added only when the clipped area is non-empty and the params that HitTestHelper builds from the
 * drawable carry HAS_CONTENT. The three rects are per-instance scratch state that each call
 * overwrites.
 */
package app.accessibility.views

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import app.snapshot.ViewTreeSnapshot.Tree.Node.ElementView.NodeRole
import app.snapshot.ViewTreeSnapshot.Tree.Node.ElementView.SemanticsNode
import app.view.ViewHandler
import app.view.ViewHandler.TraversalStrategy
import app.view2.SemanticsFlag
import kotlin.math.max
import kotlin.math.min

open class ImageViewBounds : ViewHandler() {
  /**
   * Clip box for imageRect. Only right and bottom are ever assigned, so left and top stay 0 and
   * the clip is the view's own box (0,0,width,height).
   */
  @JvmField val visibleRect: Rect = Rect()
  /**
   * On-screen image area in view coordinates, rewritten by every scale-type branch. It is the same
   * object as safeImageRect below.
   */
  @JvmField val imageRect: Rect = Rect()
  /**
   * Region of the drawable, in the drawable's own pixels, that is shown inside imageRect; it is
   * passed to HitTestHelper.createParams.
   */
  @JvmField val drawableRect: Rect = Rect()
  @JvmField val imageViewClass: Class<*>? = ImageView::class.java

  /**
   * Final, so every subclass gets TRAVERSE for every view.
   */
  final override fun getTraversalMode(view: View): TraversalStrategy = TraversalStrategy.TRAVERSE

  override fun getTargetClass(): Class<*>? = imageViewClass

  final override fun collectItems(view: View, outList: ArrayList<SemanticsNode>) {
    // Parent items go into outList first, so the image node, if any, comes last.
    super.collectItems(view, outList)
    if (view !is ImageView) {
      return
    }
    // Without a drawable there is no image area to report, and only the parent's items remain.
    if (view.drawable == null) {
      return
    }

    // A null scale type falls into the FIT_CENTER branch.
    val mode: ImageView.ScaleType? = view.scaleType
    val safeImageRect = this.imageRect
    val safeDrawableRect = this.drawableRect
    when (mode) {
      null,
      ImageView.ScaleType.FIT_CENTER -> {
        val drawable = view.drawable
        // An intrinsic size of -1 means the drawable has none, so its current bounds size is used
        // instead; most branches below repeat this fallback.
        val dWidth: Int =
            if (drawable.intrinsicWidth == -1) {
              drawable.bounds.width()
            } else {
              drawable.intrinsicWidth
            }
        val dHeight: Int =
            if (drawable.intrinsicHeight == -1) {
              drawable.bounds.height()
            } else {
              drawable.intrinsicHeight
            }
        val vWidth: Int = view.width - view.paddingLeft - view.paddingRight
        val vHeight: Int = view.height - view.paddingTop - view.paddingBottom
        // Scales by the tighter axis and keeps the aspect ratio. For a 200x100 content area and a
        // 50x50 drawable, fittedWidth is min(200, 100/50*50) = 100 and fittedHeight is min(100,
        // 200/50*50) = 100.
        val fittedWidth: Int = min(vWidth, (vHeight / dHeight.toFloat() * dWidth).toInt())
        val fittedHeight: Int = min(vHeight, (vWidth / dWidth.toFloat() * dHeight).toInt())
        // Centres the fitted box in the content area. With the example above, imageRect becomes
        // (50,0,150,100) and drawableRect covers the whole 50x50 drawable.
        val left: Int = view.paddingLeft + (vWidth - fittedWidth) / 2
        val top: Int = view.paddingTop + (vHeight - fittedHeight) / 2
        safeImageRect.set(
            left,
            top,
            view.paddingLeft + (vWidth + fittedWidth) / 2,
            view.paddingTop + (vHeight + fittedHeight) / 2,
        )
        safeDrawableRect.set(0, 0, dWidth, dHeight)
      }
      ImageView.ScaleType.MATRIX -> {
        val imageMatrix: Matrix = view.imageMatrix
        val drawable = view.drawable
        // With an identity matrix, the drawable sits unscaled at the content origin.
        if (imageMatrix.isIdentity) {
          val paddingLeft: Int = view.paddingLeft
          val paddingTop: Int = view.paddingTop
          safeImageRect.set(
              paddingLeft,
              paddingTop,
              drawable.intrinsicWidth + paddingLeft,
              drawable.intrinsicHeight + paddingTop,
          )
        } else {
          // Otherwise the drawable's intrinsic box is mapped through the image matrix and then
          // shifted by the padding, since the mapped box is relative to the content area. A 2x
          // scale of a 10x10 drawable with padding 4 gives (4,4,24,24).
          val mappedRect =
              RectF(0.0f, 0.0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
          imageMatrix.mapRect(mappedRect)
          // Round the mapped bounds to the nearest pixel
          safeImageRect.set(
              (mappedRect.left + 0.5f).toInt(),
              (mappedRect.top + 0.5f).toInt(),
              (mappedRect.right + 0.5f).toInt(),
              (mappedRect.bottom + 0.5f).toInt(),
          )
          safeImageRect.offset(view.paddingLeft, view.paddingTop)
        }
        // In both matrix cases, drawableRect covers the whole intrinsic drawable.
        safeDrawableRect.set(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      }
      ImageView.ScaleType.FIT_END -> {
        val drawable = view.drawable
        val dWidth: Int =
            if (drawable.intrinsicWidth == -1) {
              drawable.bounds.width()
            } else {
              drawable.intrinsicWidth
            }
        val dHeight: Int =
            if (drawable.intrinsicHeight == -1) {
              drawable.bounds.height()
            } else {
              drawable.intrinsicHeight
            }
        val vWidth: Int = view.width - view.paddingLeft - view.paddingRight
        val vHeight: Int = view.height - view.paddingTop - view.paddingBottom
        val fittedWidth: Int = min(vWidth, (vHeight / dHeight.toFloat() * dWidth).toInt())
        val fittedHeight: Int = min(vHeight, (vWidth / dWidth.toFloat() * dHeight).toInt())
        // Uses the same fitted size as FIT_CENTER but pushes it to the bottom-right of the content
        // area. A 200x100 content area with a 50x50 drawable gives (100,0,200,100).
        safeImageRect.set(
            view.paddingLeft + vWidth - fittedWidth,
            view.paddingTop + vHeight - fittedHeight,
            view.width - view.paddingRight,
            view.height - view.paddingBottom,
        )
        safeDrawableRect.set(0, 0, dWidth, dHeight)
      }
      ImageView.ScaleType.FIT_START -> {
        val drawable = view.drawable
        val vWidth: Int = view.width - view.paddingLeft - view.paddingRight
        val vHeight: Int = view.height - view.paddingTop - view.paddingBottom
        // Uses the intrinsic sizes directly. Each side is the other axis's scale applied and then
        // capped: for 200x100 content and a 50x50 drawable, scales is 4 and scaley is 2, giving a
        // 100x100 image at the top-left content corner.
        val scales = vWidth / drawable.intrinsicWidth.toFloat()
        val scaley = vHeight / drawable.intrinsicHeight.toFloat()
        val imageWidth: Int = min(vWidth, (scaley * drawable.intrinsicWidth).toInt())
        val imageHeight: Int = min(vHeight, (scales * drawable.intrinsicHeight).toInt())
        safeImageRect.set(
            view.paddingLeft,
            view.paddingTop,
            view.paddingLeft + imageWidth,
            view.paddingTop + imageHeight,
        )
        safeDrawableRect.set(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      }
      ImageView.ScaleType.CENTER -> {
        val drawable = view.drawable
        val dWidth: Int =
            if (drawable.intrinsicWidth == -1) {
              drawable.bounds.width()
            } else {
              drawable.intrinsicWidth
            }
        val dHeight: Int =
            if (drawable.intrinsicHeight == -1) {
              drawable.bounds.height()
            } else {
              drawable.intrinsicHeight
            }
        // No scaling here: the visible part is the drawable capped at the view size and centred in
        // the full view, without subtracting padding.
        val width: Int = min(dWidth, view.width)
        val height: Int = min(dHeight, view.height)
        safeImageRect.set(
            (view.width - width) / 2,
            (view.height - height) / 2,
            (view.width + width) / 2,
            (view.height + height) / 2,
        )
        // drawableRect is the centred slice of the drawable that fits, clamped to the drawable. A
        // 300x50 drawable in a 200x100 view gives imageRect (0,25,200,75) and drawableRect
        // (50,0,250,50).
        safeDrawableRect.set(
            if (((dWidth - view.width) / 2) >= 0) {
              ((dWidth - view.width) / 2)
            } else 0,
            if (((dHeight - view.height) / 2) >= 0) {
              ((dHeight - view.height) / 2)
            } else 0,
            if (((view.width + dWidth) / 2) <= dWidth) {
              ((view.width + dWidth) / 2)
            } else dWidth,
            if (((view.height + dHeight) / 2) <= dHeight) {
              ((view.height + dHeight) / 2)
            } else dHeight,
        )
      }
      ImageView.ScaleType.CENTER_CROP -> {
        val drawable = view.drawable
        val dWidth: Int =
            if (drawable.intrinsicWidth == -1) {
              drawable.bounds.width()
            } else {
              drawable.intrinsicWidth
            }
        val dHeight: Int =
            if (drawable.intrinsicHeight == -1) {
              drawable.bounds.height()
            } else {
              drawable.intrinsicHeight
            }
        val vWidth: Int = view.width - view.paddingLeft - view.paddingRight
        val vHeight: Int = view.height - view.paddingTop - view.paddingBottom
        val scales = vWidth / dWidth.toFloat()
        val scaley = vHeight / dHeight.toFloat()
        // Scales by the larger factor so the image covers the content area, letting one side
        // overflow. For 100x100 content and a 200x100 drawable, scales is 0.5 and scaley is 1,
        // giving a 200x100 image.
        val imageWidth: Int = max(vWidth, (scaley * dWidth).toInt())
        val imageHeight: Int = max(vHeight, (scales * dHeight).toInt())
        // Converts view pixels back to drawable pixels; in the example this is 1/max(0.5,1) = 1.
        val scaled: Float = 1.0f / max(scales, scaley)
        // The overflow makes left negative, here (100-200)/2 = -50, so imageRect is
        // (-50,0,150,100) before clipping.
        val left: Int = view.paddingLeft + (vWidth - imageWidth) / 2
        val top: Int = view.paddingTop + (vHeight - imageHeight) / 2
        val right: Int = view.paddingLeft + (vWidth + imageWidth) / 2
        val bottom: Int = view.paddingTop + (vHeight + imageHeight) / 2
        safeImageRect.set(
            left,
            top,
            right,
            bottom,
        )
        // Negative left and top edges, and the overflow past the right and bottom, become the
        // cropped margins of the drawable. With +0.5 and truncation toward zero, the example gives
        // drawableRect (49,0,151,100).
        safeDrawableRect.set(
            -((if (left > 0) 0 else left) * scaled + 0.5f).toInt(),
            -((if (top > 0) 0 else top) * scaled + 0.5f).toInt(),
            dWidth + ((if (right - imageWidth > 0) 0 else right - imageWidth) * scaled + 0.5f)
                .toInt(),
            dHeight +
                ((if (bottom - imageHeight > 0) 0 else bottom - imageHeight) * scaled + 0.5f)
                    .toInt(),
        )
      }
      ImageView.ScaleType.FIT_XY -> {
        val drawable = view.drawable
        // Stretches to fill the whole content area regardless of aspect ratio, with the entire
        // drawable shown.
        safeImageRect.set(
            view.paddingLeft,
            view.paddingTop,
            view.width - view.paddingRight,
            view.height - view.paddingBottom,
        )
        safeDrawableRect.set(
            0,
            0,
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
        )
      }
      ImageView.ScaleType.CENTER_INSIDE -> {
        val drawable = view.drawable
        val dWidth: Int =
            if (drawable.intrinsicWidth == -1) {
              drawable.bounds.width()
            } else {
              drawable.intrinsicWidth
            }
        val dHeight: Int =
            if (drawable.intrinsicHeight == -1) {
              drawable.bounds.height()
            } else {
              drawable.intrinsicHeight
            }
        val vWidth: Int = view.width - view.paddingLeft - view.paddingRight
        val vHeight: Int = view.height - view.paddingTop - view.paddingBottom
        // Like FIT_CENTER, but also capped at the drawable's own size, so a small drawable is
        // never enlarged. For 200x100 content, a 50x50 drawable stays 50x50 and imageRect becomes
        // (75,25,125,75).
        val fittedWidth: Int =
            min(
                min(vWidth, (vHeight / dHeight.toFloat() * dWidth).toInt()),
                dWidth,
            )
        val fittedHeight: Int =
            min(
                min(vHeight, (vWidth / dWidth.toFloat() * dHeight).toInt()),
                dHeight,
            )
        val left: Int = view.paddingLeft + (vWidth - fittedWidth) / 2
        val top: Int = view.paddingTop + (vHeight - fittedHeight) / 2
        safeImageRect.set(
            left,
            top,
            view.paddingLeft + (vWidth + fittedWidth) / 2,
            view.paddingTop + (vHeight + fittedHeight) / 2,
        )
        safeDrawableRect.set(0, 0, dWidth, dHeight)
      }
      else -> Unit
    }

    // Clip the image bounds to the view's own size
    visibleRect.right = view.width
    visibleRect.bottom = view.height
    // Intersect the image rect with the view's rect
    if (imageRect.intersect(visibleRect)) {
      // Reached only when intersect has left a non-empty clipped area in imageRect. Otherwise
      // nothing is added.
      val params =
          HitTestHelper.createParams(
              view.drawable,
              drawableRect,
          )
      // An image whose params lack HAS_CONTENT produces no node, even when it is visible.
      if (params.has(SemanticsFlag.HAS_CONTENT)) {
        // imageRect is copied because the next collectItems call overwrites the same Rect.
        outList.add(
            SemanticsNode(
                SemanticsNode.NodeKind.GENERAL,
                params,
                0,
                Rect(imageRect),
                null,
                null,
                false,
            )
        )
      }
    }
  }

  /**
   * Clickable images are reported as buttons and all others as images.
   */
  override fun classifyRole(view: View): NodeRole =
      if (view.isClickable) NodeRole.BUTTON else NodeRole.IMAGE
}
