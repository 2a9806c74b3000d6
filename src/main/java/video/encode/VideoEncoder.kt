/*
 * Renders a list of image frames into an H.264 MP4 file, using a MediaCodec encoder fed through an
 * input Surface and a MediaMuxer. encodeFrames pads the frame list, configures and starts the
 * encoder, and draws the first frame. It then loops over output buffers, and each written sample
 * triggers drawFrame for the next frame, so drawing stays one frame ahead of muxing. drawFrame
 * loads each image through BitmapLoader, rotates it when needed and posts it to the surface.
 * Codec, muxer and surface handles are released in a finally block whatever the outcome.
 */
package video.encode

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.Surface
import app.bitmap.BitmapLoader
import app.factories.DebugLog
import app.rotation.RotationUtils
import app.video.VideoFrame
import java.io.File

@Suppress("BlockingMethodInNonBlockingContext")
object VideoEncoder {
  /**
   * Posts one frame to the encoder's input surface, and every bitmap it creates is recycled before
   * it returns.
   */
  fun drawFrame(
    surface: Surface,
    frame: VideoFrame,
    targetWidth: Int,
    targetHeight: Int,
  ) {
    // Portrait frames are loaded with the target sides swapped, so height is passed as the width
    // argument and width as the height argument.
    val bitmap = when (frame.orientation) {
      Orientation.Portrait -> BitmapLoader.loadBitmap(targetHeight, targetWidth, frame.filePath)
      Orientation.Landscape -> BitmapLoader.loadBitmap(targetWidth, targetHeight, frame.filePath)
    }
    val rotationDegrees = RotationUtils.rotationDegrees(frame.orientation)
    // A multiple of a full turn, such as 0 or 360, keeps the loaded bitmap as is, while 90
    // produces a new rotated, filtered copy.
    val finalBitmap = if (rotationDegrees % 360 != 0) {
      val matrix = Matrix()
      matrix.postRotate(rotationDegrees.toFloat())
      val rotatedBitmap = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        true
      )
      // The source is no longer needed once the rotated copy exists.
      bitmap.recycle()
      rotatedBitmap
    } else {
      bitmap
    }

    // The bitmap is drawn at the origin without scaling, so its own size decides how much of the
    // target rectangle it covers.
    val canvas = surface.lockCanvas(Rect(0, 0, targetWidth, targetHeight))

    canvas.drawBitmap(finalBitmap, 0f, 0f, null)
    surface.unlockCanvasAndPost(canvas)
    finalBitmap.recycle()
  }

  /**
   * Errors during setup or the output loop come back as Result.failure instead of being thrown. An
   * empty originalFrames list throws NoSuchElementException from first() before any encoder
   * exists.
   */
  fun encodeFrames(
    width: Int,
    height: Int,
    originalFrames: List<VideoFrame>,
    outputFile: File,
    initialBitRate: Int,
    frameRate: Int,
  ): Result<Unit> {
    // With frames A, B, C the list becomes A, A, B, C, C, C, and each added copy comes from
    // withDefaultDuration.
    val frames = originalFrames.toMutableList()
      // Pad with a copy of the first frame in front and two copies of the last frame at the end
      .also { processedFrames ->
        processedFrames.add(0, processedFrames.first().withDefaultDuration())
        processedFrames.add(processedFrames.last().withDefaultDuration())
        processedFrames.add(processedFrames.last().withDefaultDuration())
      }

    DebugLog.log("Encoder", 64L) { "startEncoding" }

    // If no encoder is found, this returns a failure before any resource is allocated, so nothing
    // needs releasing.
    val codecName = CodecFinder.findEncoder()?.name
      ?: return Result.failure(IllegalArgumentException("Unable to find an appropriate codec"))

    // These are nullable and declared outside try so the finally block can release whatever was
    // created before a failure.
    var encoder: MediaCodec? = null
    var muxer: MediaMuxer? = null
    var inputSurface: Surface? = null
    return try {
      val encodeFormat: MediaFormat = MediaFormat.createVideoFormat(
        MediaFormat.MIMETYPE_VIDEO_AVC,
        width,
        height
      )
      encodeFormat.setInteger(MediaFormat.KEY_BIT_RATE, initialBitRate)
      encodeFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
      // The surface colour format means input arrives through createInputSurface, not through
      // input buffers.
      encodeFormat.setInteger(
        MediaFormat.KEY_COLOR_FORMAT,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
      )
      // Requests one key frame per second of video.
      encodeFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)

      encoder = MediaCodec.createByCodecName(codecName)
      encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

      muxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

      // The input surface must be created after configure and before start.
      inputSurface = encoder.createInputSurface()
      encoder.start()

      val bufferInfo = MediaCodec.BufferInfo()
      var outputDone = false
      // This stays -1 until the output format is known and the muxer track has been added.
      var muxerTrackIndex = -1
      var presentationTimeUs = 0L
      var index = 0
      var isFirstSample = true
      DebugLog.log("Encoder", 64L) { "startEncoding: frameCount: ${frames.size}" }
      // The first frame is drawn before any output is read, and later frames are drawn only after
      // a sample is written.
      drawFrame(
        surface = inputSurface,
        frame = frames.first(),
        targetWidth = width,
        targetHeight = height,
      )

      while (!outputDone) {
        val encoderStatus: Int = encoder.dequeueOutputBuffer(
          bufferInfo,
          DEQUEUE_BUFFER_TIMEOUT_US
        )
        when (encoderStatus) {
          // The loop ends on the first timeout after index reaches the last padded frame, and no
          // end-of-stream flag is sent to the encoder.
          MediaCodec.INFO_TRY_AGAIN_LATER -> {outputDone = index + 1 >= frames.size
            DebugLog.trace(64L, "Encoder") { "startEncoding outputBuffer: INFO_TRY_AGAIN_LATER" }}
          MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
            DebugLog.log("Encoder", 64L) { "startEncoding outputBuffer: INFO_OUTPUT_FORMAT_CHANGED" }
            val newFormat = encoder.outputFormat
            // The track must be added and the muxer started before writeSampleData can accept any
            // data sample.
            muxerTrackIndex = muxer.addTrack(newFormat)
            muxer.start()
          }
          else -> {
            val outputBuffer = encoder.getOutputBuffer(encoderStatus)

            if (outputBuffer == null) {
              continue
            } else if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
              DebugLog.trace(64L, "Encoder") { "startEncoding Ignoring BUFFER_FLAG_CODEC_CONFIG" }
              // Zeroing the size keeps codec config data out of the muxer, while the buffer is
              // still released below.
              bufferInfo.size = 0
            }

            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0) {
              DebugLog.trace(64L, "Encoder") { "startEncoding BUFFER_FLAG_KEY_FRAME" }
            }

            if (bufferInfo.size != 0) {

              // The first sample sits at 0, and each later sample adds the previous frame's
              // duration times 1000. With durations 40 and 40, samples land at 0, 40000 and 80000
              // microseconds.
              if (isFirstSample) {
                isFirstSample = false
                presentationTimeUs = 0L
              } else {
                // Sum up the frame durations (scaled by 1000) for the presentation time
                presentationTimeUs += frames[index++].duration * 1000
              }

              // Drawing the next frame after each written sample keeps the surface one frame
              // ahead, and nothing more is drawn after the last frame.
              if (index+1 < frames.size) {
                drawFrame(inputSurface, frames[index+1], targetWidth = width, targetHeight = height)
              }
              bufferInfo.presentationTimeUs = presentationTimeUs
              DebugLog.trace(64L, "Encoder") { "startEncoding rendering frame: $index, presentationTimeUs ${bufferInfo.presentationTimeUs}" }
              muxer.writeSampleData(muxerTrackIndex, outputBuffer, bufferInfo)
            }
            encoder.releaseOutputBuffer(encoderStatus, false)
          }
        }
      }

      DebugLog.log("Encoder", 64L) { "startEncoding was successful" }
      Result.success(Unit)
    } catch (e: Exception) {
      DebugLog.log("Encoder", 64L) { "startEncoding failed with $e" }
      Result.failure(e)
    } finally {
      // Each cleanup call is wrapped on its own, so one failure, such as stopping a muxer that
      // never started, does not skip the rest.
      runCatching { encoder?.stop() }
      runCatching { encoder?.release() }
      runCatching { muxer?.stop() }
      runCatching { muxer?.release() }
      inputSurface?.release()
    }
  }

  /** How long to wait for the next buffer to become available.  */
  private const val DEQUEUE_BUFFER_TIMEOUT_US = 10000L
}
