/*
 * Sets the crop view's minimum zoom from the width and height of the bitmap rectangle that the
 * view computes for a new, identity Matrix; it runs after displayBitmap because CropBitmapTarget
 * posts it.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public final class MinScaleTask implements Runnable {
    public final CropImageActivity activity;

    public MinScaleTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity activity = this.activity;
        Matrix m = new Matrix();
        RectF r = activity.cropImageView.computeBitmapRect(m);
        activity.cropImageView.setMinScale(activity.cropImageView.computeMinScale(r.width(), r.height()));
    }
}
