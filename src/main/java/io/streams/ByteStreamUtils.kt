package io.streams

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayDeque
import java.util.Arrays
import kotlin.jvm.internal.e0_2
import primitives.PrimitiveUtils

/**
 * Provides utility methods for working with byte streams.
 */
object ByteStreamUtils {

    private const val MAX_ARRAY_LEN = Int.MAX_VALUE - 8

    init {
        NullOutputStream()
    }

    /** OutputStream implementation that does nothing.  */
    private class NullOutputStream : OutputStream() {
        /** Does nothing  */
        override fun write(b: Int) {}

        /** Does nothing  */
        override fun write(b: ByteArray) {}

        /** Checks the bounds, then does nothing  */
        override fun write(b: ByteArray, off: Int, len: Int) {
            e0_2.m(off, off + len, b.size)
        }

        override fun toString(): String {
            return "ByteStreams.nullOutputStream()"
        }
    }

    /**
     * Concatenates buffers into one array of `length` bytes. The buffers must contain at
     * least `length` bytes in total. If the first buffer has exactly `length` bytes, it is
     * returned directly.
     */
    fun concatBuffers(
            inputBuffers: ArrayDeque<ByteArray>,
            length: Int): ByteArray {
        val result: ByteArray
        if (inputBuffers.isEmpty()) {
            result = ByteArray(0)
        } else {
            val head = inputBuffers.remove()
            if (head.size == length) {
                // No copy here: the caller gets the head array itself.
                result = head
            } else {
                // Allocate the exact right size for the result.
                var remaining = length - head.size
                // copyOf zero-pads head to length; if head is longer, remaining is negative and
                // the result is truncated.
                result = Arrays.copyOf(head, length)
                while (remaining > 0) {
                    // Throws NoSuchElementException if the buffers hold fewer than length bytes.
                    val nextBuffer = inputBuffers.remove()
                    val bytesToCopy = Math.min(remaining, nextBuffer.size)
                    System.arraycopy(nextBuffer, 0, result, length - remaining, bytesToCopy)
                    remaining -= bytesToCopy
                }
            }
        }
        return result
    }

    /**
     * Reads all bytes from an input stream into a byte array. Does not close the
     * stream.
     *
     * @param in the input stream to read from
     * @return a byte array containing all the bytes from the stream
     * @throws IOException if an I/O error occurs
     */
    @Throws(IOException::class)
    fun toByteArray(`in`: InputStream): ByteArray {
        val bufList = ArrayDeque<ByteArray>(
                20)
        var totalLen = 0
        // Integer.highestOneBit(0) is 0, so the first buffer is always 128 bytes.
        var bufSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2))
        while (totalLen < MAX_ARRAY_LEN) {
            val remainingLen = MAX_ARRAY_LEN - totalLen

            // The last buffer is cut to the room left, so totalLen never passes MAX_ARRAY_LEN.
            val buf = ByteArray(Math.min(bufSize, remainingLen))
            bufList.add(buf)
            var total = 0
            while (total < buf.size) {
                val read = `in`.read(buf, total, buf.size - total)
                if (read == -1) {
                    // totalLen counts only bytes actually read; concatBuffers trims the unfilled
                    // tail of the last buffer.
                    return concatBuffers(bufList, totalLen)
                }
                total += read
                totalLen += read
            }
            // Growth is 4x below 4096 bytes, then 2x: sizes run 128, 512, 2048, 8192, 16384, and
            // so on.
            bufSize = PrimitiveUtils.toIntSafe(bufSize.toLong() * (if (bufSize < 4096) 4 else 2))
        }

        // If we get here, totalLen is MAX_ARRAY_LEN.
        // One more read to determine whether the input is longer.
        if (`in`.read() == -1) {
            return concatBuffers(bufList, MAX_ARRAY_LEN)
        }

        // Input is too large to fit in a byte array
        throw OutOfMemoryError("input is too large to fit in a byte array")
    }
}
