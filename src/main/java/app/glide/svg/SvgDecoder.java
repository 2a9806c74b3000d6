/*
 * Decodes an InputStream into an h6.b_2 by passing it to k_2.f, and accepts every source without
 * checking it first.
 */
package app.glide.svg;

import b6.v_2;

import java.io.IOException;
import java.io.InputStream;

import w6.k_2;

import z5.h_2;
import z5.j_2;

public final class SvgDecoder implements j_2 {
    @Override // z5.j_2
    public final boolean a(Object obj, h_2 options) throws IOException {
        return true;
    }

    @Override // z5.j_2
    public final v_2 b(Object obj, int i, int i2, h_2 options) throws IOException {
        // The requested width and height are ignored, and a w6.j_2 thrown while reading is
        // rethrown as IOException with the original as its cause.
        InputStream inputStream = (InputStream) obj;
        try {
            return new h6.b_2(new k_2().f(inputStream));
        } catch (w6.j_2 e) {
            throw new IOException("Cannot load SVG from stream", e);
        }
    }
}
