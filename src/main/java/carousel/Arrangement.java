/*
 * Scores one carousel arrangement of small, medium and large items against an available length.
 * The constructor clamps the small size into its bounds, then grows or shrinks it within those
 * bounds to take up leftover space. It derives the large size from the space that remains,
 * counting each medium item as half small and half large, and sets medium to the midpoint. When
 * medium items exist it moves up to a tenth of their total size between medium and large. The cost
 * is priority times how far large drifted from the requested size, or Float.MAX_VALUE when sizes
 * don't grow from small to medium to large.
 */
package carousel;

public final class Arrangement {
    public final int priority;
    public final float cost;
    public float largeSize;
    public final int largeCount;
    public float mediumSize;
    public final int mediumCount;
    public float smallSize;
    public final int smallCount;

    public Arrangement(int priority, float smallSize, float smallMinSize, float smallMaxSize, int smallCount, float mediumSize, int mediumCount, float largeSize, int largeCount, float availableSpace) {
        this.priority = priority;
        this.smallSize = androidx.core.math.MathUtils.clamp(smallSize, smallMinSize, smallMaxSize);
        this.smallCount = smallCount;
        this.mediumSize = mediumSize;
        this.mediumCount = mediumCount;
        this.largeSize = largeSize;
        this.largeCount = largeCount;
        // Space left after placing every item at its requested size, with small already clamped;
        // positive means room to spare, negative means overflow.
        float remainingSpace = availableSpace - ((smallCount * this.smallSize) + ((mediumSize * mediumCount) + (largeSize * largeCount)));
        if (smallCount > 0 && remainingSpace > 0.0f) {
            this.smallSize += Math.min(remainingSpace / smallCount, smallMaxSize - this.smallSize);
        } else if (smallCount > 0 && remainingSpace < 0.0f) {
            this.smallSize += Math.max(remainingSpace / smallCount, smallMinSize - this.smallSize);
        }
        // Example: requested small 40 (min 30, max 60), one small, no medium, two large of 200,
        // 500 available; 60 spare grows small by min(60, 20) to 60, so large = (500 - 60) / 2 =
        // 220.
        this.largeSize = (availableSpace - ((smallCount + (mediumCount / 2.0f)) * this.smallSize)) / ((largeCount + (mediumCount / 2.0f)) * 1.0f);
        this.mediumSize = (this.smallSize + this.largeSize) / 2.0f;
        if (mediumCount > 0 && this.largeSize != largeSize) {
            // Reuses remainingSpace as the total amount large shrank (positive) or grew (negative)
            // compared with the requested size.
            remainingSpace = (largeSize - this.largeSize) * largeCount;
            float flippedCost = Math.min(Math.abs(remainingSpace), 0.1f * this.mediumSize * mediumCount);
            if (remainingSpace > 0.0f) {
                this.mediumSize -= flippedCost / mediumCount;
                this.largeSize += flippedCost / largeCount;
            } else {
                this.mediumSize += flippedCost / mediumCount;
                this.largeSize -= flippedCost / largeCount;
            }
        }
        // Sizes must grow from small to medium to large, otherwise the arrangement is unusable
        boolean isValid;
        if (largeCount > 0 && smallCount > 0 && mediumCount > 0) {
            isValid = this.largeSize > this.mediumSize && this.mediumSize > this.smallSize;
        } else if (largeCount > 0 && smallCount > 0) {
            isValid = this.largeSize > this.smallSize;
        } else {
            isValid = true;
        }
        // Here largeSize is the constructor parameter, the requested size, not the field; in the
        // example above, priority 1 gives a cost of |200 - 220| = 20.
        this.cost = isValid ? priority * Math.abs(largeSize - this.largeSize) : Float.MAX_VALUE;
    }

    @Override
    public final String toString() {
        return "Arrangement [priority=" + this.priority + ", smallCount=" + this.smallCount + ", smallSize=" + this.smallSize + ", mediumCount=" + this.mediumCount + ", mediumSize=" + this.mediumSize + ", largeCount=" + this.largeCount + ", largeSize=" + this.largeSize + ", cost=" + this.cost + "]";
    }
}
