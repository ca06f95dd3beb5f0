/*
 * Confirms a crop in VideoActivity. It re-enables the tabs and save button that CropModeListener
 * disabled, hides the crop overlay, and applies the crop area to the first clip. It then posts
 * VideoLayoutUpdater to reset the GL container to full screen and resumes playback if it was
 * paused.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

import app.effect.VideoPlayer;

/** 编辑工具栏-裁图完成按钮点击监听 */
public class VideoCropDoneListener implements View.OnClickListener {
    private final VideoActivity activity;

    public VideoCropDoneListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropContinueButton.setVisibility(View.VISIBLE);
        activity.tailorIcon.setEnabled(true);
        activity.effectIcon.setEnabled(true);
        activity.filterIcon.setEnabled(true);
        activity.adjustIcon.setEnabled(true);
        activity.saveButton.setEnabled(true);
        activity.cropView.setVisibility(View.GONE);
        activity.cropOkButton.setVisibility(View.GONE);
        activity.cropPromptText.setText("The picture clipping is complete \uff01");

        // Only the first clip in the static list receives the crop area, and the resize is posted,
        // so it runs after this click finishes.
        VideoActivity.clips.get(0).adjustToCrop(activity.cropView.getCropArea());
        new Handler().post(new VideoLayoutUpdater(activity));

        VideoPlayer player = activity.player;
        if (player != null && !player.ticker.running) player.play();
    }
}
