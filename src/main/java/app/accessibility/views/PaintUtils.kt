/*
 * Helpers that read what a Paint will draw. sampleColor returns the plain colour when no shader or
 * filter is set; otherwise it paints a 1x1 rect onto the shared scratch bitmap and reads the pixel
 * back. getShadowTone classifies a large, visible shadow layer as light or dark. toDebugString
 * lists the paint's settings on one line.
 */
package app.accessibility.views

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PathEffect
import android.os.Build
import app.snapshot.ViewTreeSnapshot.Tree.Node.ElementView.SemanticsNode.Appearance.ShadowTone
import app.view2.Density

/**
 * A single pixel that every sampleColor call reuses through scratchCanvas.
 */
@JvmField val scratchBitmap: Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

@JvmField val scratchCanvas: Canvas = Canvas(scratchBitmap)

@JvmField
val runtimeShaderClass: Class<*>? = kotlin.jvm.internal.j_2.H("android.graphics.RuntimeShader")

@JvmField val shadowThreshold: Float = 5f * Density.density

fun Paint.sampleColor(): Int = when {
    // Paints with a RuntimeShader are not sampled and report 0, which is fully transparent.
    runtimeShaderClass?.isInstance(shader) == true -> {
        0 // Color.TRANSPARENT
    }
    shader != null || colorFilter != null || maskFilter != null -> {
        // Style, cap and path effect are saved and forced to a plain fill so the rect covers the
        // pixel. They are restored afterwards, so the caller's Paint ends unchanged.
        val prevPathEffect: PathEffect? = pathEffect
        val prevStrokeCap: Paint.Cap = strokeCap
        val prevStyle: Paint.Style = style
        pathEffect = null
        strokeCap = Paint.Cap.BUTT
        style = Paint.Style.FILL
        // Clearing the pixel first means the read-back shows only this paint drawn over
        // transparency.
        scratchBitmap.setPixel(0, 0, 0x00000000) // Color.TRANSPARENT
        scratchCanvas.drawRect(0f, 0f, 1f, 1f, this)
        pathEffect = prevPathEffect
        strokeCap = prevStrokeCap
        style = prevStyle
        scratchBitmap.getPixel(0, 0)
    }
    else -> color
}

fun Paint.getShadowTone(): ShadowTone? {
  // The shadow layer getters need API 29, so older versions report no tone.
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
  val radius = shadowLayerRadius
  if (radius < shadowThreshold) {
    return null
  }
  val shadowColor: Int = shadowLayerColor
  // Shadows with an alpha below 0x19 are treated as not visible.
  if (shadowColor == 0x00000000 || Color.alpha(shadowColor) < 0x19) {
    return null
  }
  // Perceived brightness of the shadow color
  val g = Color.green(shadowColor)
  // Uses the standard luma weights. Pure red (255,0,0) gives 76, below 0x80 (128), so DARK; white
  // gives 255, so LIGHT.
  val mFinal = (Color.red(shadowColor) * 299 + g * 587 + Color.blue(shadowColor) * 114) / 1000
  return if (mFinal >= 0x80) ShadowTone.LIGHT else ShadowTone.DARK
}

fun Paint.toDebugString(): String {
  // getBlendMode exists only from API 29, so earlier versions print null.
  val mode: BlendMode? = if (Build.VERSION.SDK_INT >= 29) blendMode else null
  val colorFilterName: String? = colorFilter?.javaClass?.simpleName
  val maskFilterName: String? = maskFilter?.javaClass?.simpleName
  val pathEffectName: String? = pathEffect?.javaClass?.simpleName
  val shaderName: String? = shader?.javaClass?.simpleName
  val builder: StringBuilder = com.google.android.play.core.appupdate.d_2.e("Paint(color: ")
  builder.append(com.google.android.play.core.appupdate.d_2.O(color))
  builder.append(", blendMode: ")
  builder.append(mode)
  builder.append(", colorFilter: ")
  android.support.v4.media.session.f_2.p(builder, colorFilterName, ", maskFilter: ", maskFilterName, ", pathEffect: ")
  android.support.v4.media.session.f_2.p(builder, pathEffectName, ", shader: ", shaderName, ", style: ")
  return builder.append(style).append(", strokeWidth: ").append(strokeWidth)
      .append(", textSize: ").append(textSize).append(", textScaleX: ")
      .append(textScaleX).append(')').toString()
}
