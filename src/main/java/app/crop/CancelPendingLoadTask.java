/*
 * Cancels the Glide load that CropImageActivity tracks in pendingTarget, so the bitmap request
 * releases its target; does nothing when no target is pending.
 */
package app.crop;

import com.bumptech.glide.Glide;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public final class CancelPendingLoadTask implements Runnable {
    public final CropImageActivity activity;

    public CancelPendingLoadTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity activity = this.activity;
        if (activity.pendingTarget != null) {
            Glide.with(activity).clear(activity.pendingTarget);
        }
    }
}
