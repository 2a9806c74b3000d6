/*
 * Lazily builds a log message naming the encoder whose capabilities are being examined.
 */
package video.encode

import android.media.MediaCodecInfo

class ExaminingCapabilitiesMessage(val info: MediaCodecInfo) : () -> String {
  override fun invoke() = "Examining encoder capabilities: codecName = ${info.name}"
}
