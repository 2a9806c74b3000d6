/*
 * Callback interface that receives a float rectangle through setMaskRectF.
 */
package carousel;

import android.graphics.RectF;

public interface MaskRectListener {
    void setMaskRectF(RectF rectF);
}
