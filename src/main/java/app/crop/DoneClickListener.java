/*
 * Handles the crop screen's done tap by showing the progress view, writing the current crop view's
 * state into CropImageActivity's static cropState, and then handing control to processImageAt,
 * which walks the images from the first one. The activity and adapter are captured at construction
 * but only read when the click arrives, so they must still be attached to a live screen at that
 * point.
 */
package app.crop;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

public final class DoneClickListener implements View.OnClickListener {
    public final CropImageActivity activity;
    public final ThumbnailAdapter adapter;

    public DoneClickListener(CropImageActivity activity, ThumbnailAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CropImageActivity activity = this.activity;
        ThumbnailAdapter adapter = this.adapter;
        // Shows the ppsd view while images are processed; SaveCropsTask hides it again.
        activity.findViewById(R.id.ppsd).setVisibility(View.VISIBLE);
        // With no adapter there is no selected index, so the shown image's edits are not stored
        // before processing starts.
        if (adapter != null) {
            // Saves the shown image's matrix and rect under the selected index before processing
            // restarts from index 0.
            CropImageActivity.cropState.setMatrix(adapter.selectedPosition, activity.cropImageView.getDisplayMatrix());
            CropImageActivity.cropState.setRect(adapter.selectedPosition, activity.cropImageView.getBitmapRect());
        }
        activity.processImageAt(0);
    }
}
