/*
 * Immutable value holding a video file path, duration and orientation code. equals and hashCode
 * use all three fields, and toString shows the orientation by name.
 */
package app.video

import androidx.datastore.preferences.protobuf.t_2
import support.ComponentLocator

/**
 * A video frame file together with its duration and orientation.
 */
class VideoFrame constructor(
    @JvmField val filePath: String,
    @JvmField val duration: Long,
    /** Orientation constant; its name is resolved through [ComponentLocator]. */
    @JvmField val orientation: Int) {

    override fun toString(): String {
        return "VideoFrame(filePath=" +
                filePath +
                ", duration=" +
                duration +
                ", orientation=" +
                ComponentLocator.orientationName(orientation) +
                ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is VideoFrame) return false
        if (filePath != other.filePath) return false
        if (duration != other.duration) return false
        if (orientation != other.orientation) return false
        return true
    }

    /**
     * Combines path, duration and orientation with a multiplier of 31, so frames that are equal
     * under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = filePath.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + t_2.a(orientation)
        return result
    }

    companion object {
        /**
         * Returns a copy of [videoFrame] with a duration of 5.
         */
        @JvmStatic
        fun withDefaultDuration(videoFrame: VideoFrame): VideoFrame {
            // Builds a new frame and leaves the original unchanged; for example, a frame with
            // duration 12 yields one with the same path and orientation and duration 5.
            return VideoFrame(videoFrame.filePath, 5L,
                videoFrame.orientation)
        }
    }
}
