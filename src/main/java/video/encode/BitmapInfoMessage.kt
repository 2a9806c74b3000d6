/*
 * Builds a debug log message giving the requested and actual bitmap dimensions when invoked.
 */
package video.encode

import android.graphics.Bitmap

class BitmapInfoMessage(val bitmap: Bitmap, val width: Int, val height: Int): () -> String {
  override fun invoke() =
    "loadBitmap() width: $width, height: $height, bitmapWidth: ${bitmap.width}, bitmapHeight: ${bitmap.height}"
}
