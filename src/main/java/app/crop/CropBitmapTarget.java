/*
 * Glide target that receives a selected image's preview bitmap at the crop view's size and shows
 * it in the activity's crop view, restoring the Matrix saved in CropState for the same index.
 * After displaying the bitmap it queues a minimum-scale recalculation and then the clearing of the
 * pending load. Both are posted to the crop view, so they run in that order.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public class CropBitmapTarget extends SimpleTarget<Bitmap> {

    private static final int KEEP_DEFAULT_ZOOM_LIMIT = -1;

    public final CropImageActivity activity;
    public final int index;

    public CropBitmapTarget(CropImageActivity activity, int width, int height, int index) {
        super(width, height);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (resource != null) {
            Log.e("Crop", new StringBuilder("bitmap w:").append(resource.getWidth()).toString());
            Matrix m = CropImageActivity.cropState.getMatrix(index);
            // An identity matrix, or none saved for this index, is passed on as null.
            if (m != null && m.isIdentity()) {
                m = null;
            }
            activity.cropImageView.displayBitmap(resource, m, KEEP_DEFAULT_ZOOM_LIMIT, KEEP_DEFAULT_ZOOM_LIMIT);
            activity.cropImageView.post(new MinScaleTask(activity));
        }
        // Posted even when the bitmap is null, so the pending request is released either way.
        activity.cropImageView.post(new CancelPendingLoadTask(activity));
    }
}
