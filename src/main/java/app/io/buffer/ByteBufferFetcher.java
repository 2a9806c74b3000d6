/*
 * Lets Glide read a ByteBuffer source more than once. The factory wraps each incoming data object
 * as a ByteBufferFetcher, and rewindAndGet sets the position back to zero before returning the
 * same buffer, so every read starts at the beginning.
 */
package app.io.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataRewinder {
    public final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final Object rewindAndGet() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    /**
     * Holds no resources of its own, so cleanup does nothing.
     */
    @Override
    public final void cleanup() {

    }

    public static final class ByteBufferFactory implements DataRewinder.Factory {
        @Override
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public final DataRewinder build(Object data) {
            // Casts without checking, so data that is not a ByteBuffer throws ClassCastException.
            return new ByteBufferFetcher((ByteBuffer)data);
        }
    }
}
