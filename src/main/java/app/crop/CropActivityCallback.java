/*
 * Carries the CropImageActivity to ThumbnailAdapter, whose click handler casts its listener to
 * this type to reach the activity.
 */
package app.crop;

import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public final class CropActivityCallback implements ThumbnailAdapter.CropSelectionListener {
    public final CropImageActivity activity;

    public CropActivityCallback(CropImageActivity activity) {
        this.activity = activity;
    }
}
