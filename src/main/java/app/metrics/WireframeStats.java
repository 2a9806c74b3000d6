/*
 * Immutable record of timings and counts for windows, general drawables, texts and canvases, with
 * equals, hashCode and toString built from all nine fields. equals compares the floats with
 * Float.compare and the ints with !=, and hashCode combines the same fields in the same order, so
 * equal objects get equal hashes.
 */
package app.metrics;

import androidx.concurrent.futures.a_2;

import com.google.android.play.core.appupdate.d_2;

public final class WireframeStats {

    public final float totalTime;
    public final int windowCount;
    public final float generalDrawablesTime;
    public final int generalDrawablesCount;
    public final float textsTime;
    public final int textsCount;
    public final float canvasTime;
    public final int canvasCount;
    public final int canvasSkeletonsCount;

    public WireframeStats(float totalTime, int windowCount,
                          float generalDrawablesTime,
                          int generalDrawablesCount,
                          float textsTime,
                          int textsCount,
                          float canvasTime,
                          int canvasCount,
                          int canvasSkeletonsCount) {
        this.totalTime = totalTime;
        this.windowCount = windowCount;
        this.generalDrawablesTime = generalDrawablesTime;
        this.generalDrawablesCount = generalDrawablesCount;
        this.textsTime = textsTime;
        this.textsCount = textsCount;
        this.canvasTime = canvasTime;
        this.canvasCount = canvasCount;
        this.canvasSkeletonsCount = canvasSkeletonsCount;
    }

    public final boolean equals(Object obj) {
        // The same instance falls through to true at the end; any other object must be a
        // WireframeStats whose nine fields all match.
        if (this != obj) {
            if (!(obj instanceof WireframeStats)) {
                return false;
            }
            WireframeStats other = (WireframeStats) obj;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==, which matches the floatToIntBits used for totalTime in hashCode.
            if (Float.compare(this.totalTime, other.totalTime) != 0) {
                return false;
            }
            if (this.windowCount != other.windowCount) {
                return false;
            }
            if (Float.compare(this.generalDrawablesTime, other.generalDrawablesTime) != 0) {
                return false;
            }
            if (this.generalDrawablesCount != other.generalDrawablesCount) {
                return false;
            }
            if (Float.compare(this.textsTime, other.textsTime) != 0) {
                return false;
            }
            if (this.textsCount != other.textsCount) {
                return false;
            }
            if (Float.compare(this.canvasTime, other.canvasTime) != 0) {
                return false;
            }
            if (this.canvasCount != other.canvasCount) {
                return false;
            }
            return this.canvasSkeletonsCount == other.canvasSkeletonsCount;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the fields in with a factor of 31, and passes each later float to a_2.e together
        // with the running value and 31. Example: totalTime 0f and windowCount 2 give (0 * 31 + 2)
        // * 31 = 62 as the running value handed to a_2.e with generalDrawablesTime. The last steps
        // add canvasCount, multiply by 31 and add canvasSkeletonsCount.
        return (a_2.e(this.canvasTime, (a_2.e(this.textsTime, (a_2.e(this.generalDrawablesTime, (Float.floatToIntBits(this.totalTime) * 31 + this.windowCount) * 31, 31) + this.generalDrawablesCount) * 31, 31) + this.textsCount) * 31, 31) + this.canvasCount) * 31 + this.canvasSkeletonsCount;
    }

    public final String toString() {
        // The literals set the text's layout: WireframeStats( then name=value for each field in
        // declaration order, separated by commas. The builder, canvasSkeletonsCount and the
        // closing ')' go to the support a_2.k helper, which finishes the string.
        return android.support.v4.media.a_2.k(d_2.e("WireframeStats(totalTime=").append(this.totalTime).append(", windowCount=")
                .append(this.windowCount).append(", generalDrawablesTime=").append(this.generalDrawablesTime)
                .append(", generalDrawablesCount=").append(this.generalDrawablesCount)
                .append(", textsTime=").append(this.textsTime).append(", textsCount=").append(this.textsCount)
                .append(", canvasTime=").append(this.canvasTime)
                .append(", canvasCount=").append(this.canvasCount).append(", canvasSkeletonsCount="), this.canvasSkeletonsCount, ')');
    }
}
