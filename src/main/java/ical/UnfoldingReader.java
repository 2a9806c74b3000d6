package ical;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.Arrays;

/**
 * expectedPrefixes and readBuffers must both be set, with equal lengths, before the first read().
 * The pushback size must cover the longest prefix, or unread fails.
 */
public final class UnfoldingReader extends PushbackReader
{
    public static final char[] foldingPrefixes;
    public static final char[] foldingPrefixesRelaxed;
    public char[][] expectedPrefixes;
    public char[][] readBuffers;
    
    static {
        // Strict fold is CR, LF, space. Relaxed fold is LF, space.
        foldingPrefixes = new char[] { '\r', '\n', ' ' };
        foldingPrefixesRelaxed = new char[] { '\n', ' ' };
    }
    
    public UnfoldingReader(final Reader reader, final int n) {
        super(reader, n);
    }
    
    // Reads ahead for each expected prefix and pushes the chars back when they don't match.
    @Override
    public final int read() throws IOException {
        int i = 0;
        while (i < this.readBuffers.length) {
            final int read = this.read(this.readBuffers[i]);
            // End of stream (-1) goes back to the caller as is.
            if (read <= 0) {
                return read;
            }
            if (Arrays.equals(this.expectedPrefixes[i], this.readBuffers[i])) {
                throw null;
            }
            // Only the characters actually read are pushed back, so a short read near the end is
            // restored exactly.
            this.unread(this.readBuffers[i], 0, read);
            ++i;
        }
        return super.read();
    }
}
