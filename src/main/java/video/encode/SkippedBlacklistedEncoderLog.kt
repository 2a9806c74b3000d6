/*
 * Lazily builds a log message naming a skipped blacklisted encoder.
 */
package video.encode

import android.media.MediaCodecInfo

class SkippedBlacklistedEncoderLog(val info: MediaCodecInfo): () -> String {
  override fun invoke() = "Skipping blacklisted encoder: codecName = ${info.name}"
}
