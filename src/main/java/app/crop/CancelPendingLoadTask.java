package app.crop;

import c.c.a.c_2;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public final class CancelPendingLoadTask implements Runnable {
    public final CropImageActivity activity;

    public CancelPendingLoadTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity activity = this.activity;
        // Skips when nothing is pending; ThumbnailAdapter sets pendingTarget when a thumbnail is
        // tapped.
        if (activity.pendingTarget != null) {
            c_2.e(activity).m(activity.pendingTarget);
        }
    }
}
