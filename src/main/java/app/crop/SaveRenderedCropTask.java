/*
 * Each run reads the render view's bitmap rect and resets its minimum scale from that rect. It
 * then records the view's display matrix and bitmap rect in the static cropState under its own
 * index, and calls processImageAt(index + 1). Runs therefore form a chain that moves forward one
 * index at a time. The state is read after the min-scale update, so the saved values reflect that
 * update.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity.RenderTarget;

/**
 * One step of the photo-by-photo save pass: saves the render view's matrix and rect for the
 * photo at index, then starts the next photo.
 */
public final class SaveRenderedCropTask implements Runnable {
    public final RenderTarget target;
    public final int index;

    public SaveRenderedCropTask(RenderTarget target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void run() {
        RenderTarget target = this.target;
        int index = this.index;
        CropImageActivity activity = target.activity;
        Matrix m;
        RectF r;
        // A failure here is only logged, so the state is still saved and the pass still moves to
        // the next page.
        try {
            m = new Matrix();
            // A fresh matrix is passed to computeBitmapRect, and the width and height of the
            // returned rect feed computeMinScale.
            r = activity.renderImageView.computeBitmapRect(m);
            activity.renderImageView.setMinScale(activity.renderImageView.computeMinScale(r.width(), r.height()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The saved matrix and rect come from the view itself rather than from m or r, so they are
        // still read when the try block failed.
        CropImageActivity.cropState.setMatrix(index, target.activity.renderImageView.getDisplayMatrix());
        CropImageActivity.cropState.setRect(index, target.activity.renderImageView.getBitmapRect());
        // continue with the next image
        target.activity.processImageAt(index + 1);
    }
}
