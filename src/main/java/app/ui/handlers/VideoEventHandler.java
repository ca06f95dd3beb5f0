/*
 * Applies one save-service event to VideoActivity, chosen by mode: 0 stores the output path, 1
 * updates progress, 2 finishes the save, and any other value does nothing. On finish it sets
 * finished, hides the progress views, and opens PreviewActivity with the stored path if that file
 * exists. The mode 0 event must arrive before mode 2, or no preview opens. Its view updates
 * require it to run on the main thread.
 */
package app.ui.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import app.config.ShowInterstitialEvent;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class VideoEventHandler implements Runnable {
    private final VideoActivity activity;
    private final int mode;
    private final String path;
    private final int progress;

    public VideoEventHandler(VideoActivity activity, int mode, String path, int progress) {
        this.activity = activity;
        this.mode = mode;
        this.path = path;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (mode == 0) {
            activity.outputPath = path;
        } else if (mode == 1) {
            // Only progress 11 to 14 sends ShowInterstitialEvent(1) through EventBus.
            if (progress >= 11 && progress < 15) {
                ShowInterstitialEvent params = new ShowInterstitialEvent(1);
                EventBus.getDefault().post(params);
            }

            // Values above 100 leave the text unchanged. For example, 42 is shown as "42 %".
            if (activity.saveProgress != null && progress <= 100) {
                activity.savingProgressText.setText(progress + " %");
            }
        } else if (mode == 2) {
            activity.finished = true;
            activity.saveProgress.setVisibility(View.GONE);
            activity.savingProgressText.setVisibility(View.GONE);

            try {
                // If outputPath is null, the File constructor throws and the catch logs it, so no
                // preview opens.
                File out = new File(activity.outputPath);
                if (activity.outputPath != null && out.exists() && !TextUtils.isEmpty(activity.outputPath)) {
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtra("path", activity.outputPath);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
