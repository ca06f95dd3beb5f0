/*
 * Switches VideoActivity into crop mode on click. It disables the other editing tabs and the save
 * button, shows the crop layout, overlay, prompt and confirm button, and gives only the crop icon
 * its pressed image. It then derives the static clipRatio from the first clip's displayed size,
 * posts VideoCropLayoutUpdater to resize the GL container to that ratio, and asks the activity to
 * update the crop area. VideoCropDoneListener re-enables the tabs and hides the overlay when the
 * crop is confirmed.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

import app.effect.CropRotateInfo;

public class CropModeListener implements View.OnClickListener {
    private final VideoActivity activity;

    public CropModeListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Continue is hidden and the other tabs plus save are disabled, so cropOkButton is the
        // only way out of crop mode.
        activity.cropContinueButton.setVisibility(View.GONE);
        activity.tailorIcon.setEnabled(false);
        activity.effectIcon.setEnabled(false);
        activity.filterIcon.setEnabled(false);
        activity.adjustIcon.setEnabled(false);
        activity.saveButton.setEnabled(false);
        activity.cropOkButton.setVisibility(View.VISIBLE);
        activity.cropPromptText.setVisibility(View.VISIBLE);
        activity.tailorIcon.setImageResource(R.mipmap._common_icon_tailor);
        activity.cropIcon.setImageResource(R.mipmap._common_icon_crop_pressed);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.tailorLayout.setVisibility(View.GONE);
        activity.cropLayout.setVisibility(View.VISIBLE);
        activity.effectList.setVisibility(View.GONE);
        activity.filterList.setVisibility(View.GONE);
        // The color adjust panel may not exist, so it is hidden only when present.
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
        activity.cropView.setVisibility(View.VISIBLE);

        // Calculate clipRatio
        CropRotateInfo info = VideoActivity.clips.get(0);
        // A clip rotated by 90 or 270 degrees is shown sideways, so width and height swap: a
        // 1920x1080 clip at rotation 90 gives w=1080, h=1920 and clipRatio 0.5625.
        float w = (info.rotation == 90 || info.rotation == 270) ? info.height : info.width;
        float h = (info.rotation == 90 || info.rotation == 270) ? info.width : info.height;
        VideoActivity.clipRatio = (float) w / h;

        // The resize is posted to the current thread's looper, so it runs after this click
        // returns, and updateCropArea below runs before it.
        new Handler().post(new VideoCropLayoutUpdater(activity));
        activity.updateCropArea();
    }
}
