package app.crop;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity.RenderTarget;

/**
 * One step of a page-by-page pass: saves the render view's matrix and rect for currentPage, then
 * starts the next page.
 */
public final class PageUpdateTask implements Runnable {
    public final RenderTarget target;
    public final int currentPage;

    public PageUpdateTask(RenderTarget target, int currentPage) {
        this.target = target;
        this.currentPage = currentPage;
    }

    @Override
    public void run() {
        RenderTarget target = this.target;
        int currentPage = this.currentPage;
        CropImageActivity activity = target.activity;
        Matrix m;
        RectF r;
        // A failure here is only logged, so the state is still saved and the pass still moves to
        // the next page.
        try {
            m = new Matrix();
            r = activity.renderImageView.computeBitmapRect(m);
            activity.renderImageView.setMinScale(activity.renderImageView.computeMinScale(r.width(), r.height()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CropImageActivity.cropState.setMatrix(currentPage, target.activity.renderImageView.getDisplayMatrix());
        CropImageActivity.cropState.setRect(currentPage, target.activity.renderImageView.getBitmapRect());
        // continue with the next image
        target.activity.processImageAt(currentPage + 1);
    }
}
