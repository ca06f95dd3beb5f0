package app.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import c.c.a.o.g.f_2;
import c.c.a.o.h.b_2;

import common.text.BufferUtil;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public class CropBitmapTarget extends f_2 {

    private static final int DEFAULT_VALUE = -1;

    public final CropImageActivity activity;
    public final int index;

    public CropBitmapTarget(CropImageActivity activity, int width, int height, int index) {
        super(width, height);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void b(Object resource, b_2 transition) {
        Bitmap result = (Bitmap) resource;
        if (result != null) {
            Log.e("Crop", BufferUtil.newBuilder("bitmap w:").append(result.getWidth()).toString());
            Matrix m = CropImageActivity.cropState.getMatrix(index);
            // An identity matrix is treated as no saved transform and passed on as null.
            if (m.isIdentity()) {
                m = null;
            }
            activity.cropImageView.displayBitmap(result, m, DEFAULT_VALUE, DEFAULT_VALUE);
            // Posted so the min scale is computed from the bitmap that was just displayed.
            activity.cropImageView.post(new MinScaleTask(activity));
        }
        // Posted even when the bitmap is null, so a pending load is always cleared.
        activity.cropImageView.post(new CancelPendingLoadTask(activity));
    }
}
