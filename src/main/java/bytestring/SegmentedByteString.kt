/*
 * Presents bytes spread over several arrays as one ByteString without joining them. For n
 * segments, the directory holds the running end offset of each segment in its first n slots and
 * each segment's start index within its own array in the next n slots. Reads such as getByte and
 * the range comparisons map a logical position to a segment through that table. Text, Base64,
 * lowercase and serialization first flatten everything with toByteArray and defer to a plain
 * ByteString, while write hands the same arrays to a Buffer instead of copying them.
 */
package bytestring

import arrays.ByteArrays
import com.bumptech.glide.request.target.Segments
import java.security.MessageDigest

class SegmentedByteString(
    @Transient
    @JvmField
    val segments: Array<ByteArray>,
    @Transient
    @JvmField
    val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {
    /**
     * Java serialization calls this hook, so a plain ByteString of the flattened bytes is written
     * in place of this object, whose segments and directory are transient.
     */
    private fun writeReplace(): Any = ByteString(toByteArray())

    override fun utf8(): String = ByteString(toByteArray()).utf8()

    override fun digest(algorithm: String): ByteString {
        val messageDigest = MessageDigest.getInstance(algorithm)

        var pos = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            messageDigest.update(segments[s], segmentPos, nextSegmentOffset - pos)
            pos = nextSegmentOffset
        }

        val digest = messageDigest.digest()

        return ByteString(digest)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            // Sizes are compared first, so rangeEquals only runs on byte strings of equal length.
            other is ByteString -> other.size() == size() && rangeEquals(other, size())
            else -> false
        }
    }

    override fun size(): Int {
        // The last running end offset is the total length; with segments of 3 and 5 bytes it is 8.
        return directory[segments.size - 1]
    }

    override fun hashCode(): Int {
        // The hash field caches the result, and 0 means not yet computed, so content whose hash is
        // 0 is recomputed on every call.
        var result = hash
        if (result != 0) return result
        result = 1
        var segmentOffset = 0
        val segmentCount = segments.size
        for (i in 0 until segmentCount) {
            val segmentPos = directory[segmentCount + i]
            val nextSegmentOffset = directory[i]
            val segment = segments[i]
            val end = segmentPos + (nextSegmentOffset - segmentOffset)
            var j = segmentPos
            while (j < end) {
                // Bytes are folded in logical order across segments, starting from 1 and
                // multiplying by 31 at each step, so the value does not depend on how the bytes
                // are split between arrays.
                result = 31 * result + segment[j]
                j++
            }
            segmentOffset = nextSegmentOffset
        }

        hash = result
        return result
    }

    override fun base64(): String {
        return ByteString(toByteArray()).base64()
    }
    override fun internalArray(): ByteArray {
        return toByteArray()
    }

    override fun getByte(pos: Int): Byte {
        Util.checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = Segments.segmentIndex(this, pos)
        // Example: segments of 3 and 5 bytes, where the second starts at index 2 of its array,
        // give directory [3, 8, 0, 2]; for pos 5 in segment 1 the offset is 3, and the read is
        // segments[1][5 - 3 + 2], which is index 4.
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segment + segments.size]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(offset: Int, otherOffset: Int, byteCount: Int, other: ByteArray): Boolean {
        // Out-of-range offsets or counts return false rather than throwing.
        if (offset < 0 || offset > size() - byteCount || otherOffset < 0 || otherOffset > other.size - byteCount) {
            return false
        }

        var segmentIndex = Segments.segmentIndex(this, offset)
        var otherOffset = otherOffset
        val segmentEnd = offset + byteCount
        var pos = offset
        while (pos < segmentEnd) {
            val offsetInSegment = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - offsetInSegment
            val segmentPos = directory[segments.size + segmentIndex]
            // Each pass compares only up to the end of the current segment or the end of the
            // requested range, whichever comes first, and then moves on to the next segment.
            val sizeToCompare = minOf(segmentEnd, offsetInSegment + segmentSize) - pos
            val segmentBytes = pos - offsetInSegment + segmentPos

            if (!Util.arrayRangeEquals(segments[segmentIndex], segmentBytes, other, otherOffset, sizeToCompare)) {
                return false
            }

            otherOffset += sizeToCompare
            pos += sizeToCompare
            segmentIndex++
        }
        return true
    }

    override fun rangeEquals(other: ByteString, byteCount: Int): Boolean {
        if (size() - byteCount < 0) {
            return false
        }

        var segmentIndex = Segments.segmentIndex(this, 0)
        var offsetInOther = 0
        var pos = 0
        while (pos < byteCount) {
            val offsetInSegment = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - offsetInSegment
            val segmentPos = directory[segments.size + segmentIndex]
            val sizeToCompare = minOf(byteCount, offsetInSegment + segmentSize) - pos
            val segmentBytes = pos - offsetInSegment + segmentPos

            if (!other.rangeEquals(offsetInOther, segmentBytes, sizeToCompare, segments[segmentIndex])) {
                return false
            }

            offsetInOther += sizeToCompare
            pos += sizeToCompare
            segmentIndex++
        }
        return true
    }

    override fun toAsciiLowercase(): ByteString {
        return ByteString(toByteArray()).toAsciiLowercase()
    }

    override fun toString(): String {
        return ByteString(toByteArray()).toString()
    }

    override fun write(buffer: Buffer, byteCount: Int) {
        var segmentIndex = Segments.segmentIndex(this, 0)
        var pos = 0
        while (pos < byteCount) {
            val offsetInSegment = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - offsetInSegment
            val segmentPos = directory[segments.size + segmentIndex]
            val sizeToWrite = minOf(byteCount, offsetInSegment + segmentSize) - pos
            val segmentBytes = pos - offsetInSegment + segmentPos

            // Shared segment pointing into the existing data, not a copy
            val segment = Segment(segments[segmentIndex], segmentBytes, segmentBytes + sizeToWrite, true, false)

            val current = buffer.head
            // An empty buffer takes the segment as a one-item circular list linked to itself;
            // otherwise the segment is appended after the tail, which is head.prev.
            if (current == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                val tail = current.prev
                tail!!.append(segment)
            }

            pos += sizeToWrite
            segmentIndex++
        }
        // The buffer's size grows by the full byteCount once, after all segments are linked.
        buffer.size += byteCount
    }

    fun toByteArray(): ByteArray {
        // The result is sized to the logical length and filled segment by segment, with
        // segmentOffset tracking the running end offset of the previous segment.
        val result = ByteArray(size())

        var segmentOffset = 0
        var pos = 0
        for (s in segments.indices) {
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            ByteArrays.copy(segments[s], pos, result, segmentPos, segmentPos + (nextSegmentOffset - segmentOffset))
            pos += nextSegmentOffset - segmentOffset
            segmentOffset = nextSegmentOffset
        }

        return result
    }
}
