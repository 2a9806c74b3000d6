/*
 * Immutable value holding the timings and the window and surface counts of one screenshot capture,
 * with value-based equals, hashCode and toString over all eight fields.
 */
package screenshot;

public final class ScreenshotStats {
    public final float totalTime;
    public final float copyTime;
    public final float windowCopyTime;
    public final float surfaceCopyTime;
    public final float finalDrawTime;
    public final int windowCount;
    public final int surfaceCount;
    public final float sensitivityTime;

    /**
     * Values are stored as given, with no range checks, so negative or NaN times are kept.
     */
    public ScreenshotStats(float totalTime, float copyTime, float windowCopyTime, float surfaceCopyTime,
            float finalDrawTime, int windowCount, int surfaceCount, float sensitivityTime) {
        this.totalTime = totalTime;
        this.copyTime = copyTime;
        this.windowCopyTime = windowCopyTime;
        this.surfaceCopyTime = surfaceCopyTime;
        this.finalDrawTime = finalDrawTime;
        this.windowCount = windowCount;
        this.surfaceCount = surfaceCount;
        this.sensitivityTime = sensitivityTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScreenshotStats)) {
            return false;
        }
        ScreenshotStats other = (ScreenshotStats) o;
        // Float.compare rather than == makes NaN equal to NaN and 0.0f different from -0.0f, so
        // equality stays reflexive for NaN timings.
        if (Float.compare(totalTime, other.totalTime) != 0) {
            return false;
        }
        if (Float.compare(copyTime, other.copyTime) != 0) {
            return false;
        }
        if (Float.compare(windowCopyTime, other.windowCopyTime) != 0) {
            return false;
        }
        if (Float.compare(surfaceCopyTime, other.surfaceCopyTime) != 0) {
            return false;
        }
        if (Float.compare(finalDrawTime, other.finalDrawTime) != 0) {
            return false;
        }
        if (windowCount != other.windowCount) {
            return false;
        }
        if (surfaceCount != other.surfaceCount) {
            return false;
        }
        return Float.compare(sensitivityTime, other.sensitivityTime) == 0;
    }

    @Override
    public final int hashCode() {
        // floatToIntBits follows the same rules as Float.compare (one NaN pattern, distinct bits
        // for 0.0f and -0.0f), which keeps hashCode consistent with equals.
        int result = Float.floatToIntBits(totalTime) * 31;
        int withCopyTime = androidx.concurrent.futures.a_2.e(copyTime, result, 31);
        int withWindowCopyTime = androidx.concurrent.futures.a_2.e(windowCopyTime, withCopyTime, 31);
        int withSurfaceCopyTime = androidx.concurrent.futures.a_2.e(surfaceCopyTime, withWindowCopyTime, 31);
        int withFinalDrawTime = androidx.concurrent.futures.a_2.e(finalDrawTime, withSurfaceCopyTime, 31);
        // Integer fields are added to the running result before multiplying by 31; for example, a
        // running result of 10 and a windowCount of 2 give (2 + 10) * 31 = 372.
        int withWindowCount = (windowCount + withFinalDrawTime) * 31;
        int withSurfaceCount = (surfaceCount + withWindowCount) * 31;
        // The last field is added without a further multiply, so it shifts the hash by exactly its
        // bit pattern, with int overflow wrapping.
        return Float.floatToIntBits(sensitivityTime) + withSurfaceCount;
    }

    @Override
    public final String toString() {
        // Fields appear in the same order as the constructor parameters.
        return "ScreenshotStats(totalTime=" + totalTime + ", copyTime=" + copyTime + ", windowCopyTime="
                + windowCopyTime + ", surfaceCopyTime=" + surfaceCopyTime + ", finalDrawTime=" + finalDrawTime
                + ", windowCount=" + windowCount + ", surfaceCount=" + surfaceCount + ", sensitivityTime="
                + sensitivityTime + ")";
    }

    public static final class Companion {}
}
