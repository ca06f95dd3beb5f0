/*
 * Applies one export event to VideoMakerActivity by mode, in the same way as VideoEventHandler: 0
 * stores the output path, 1 shows progress and may send an interstitial event, and 2 ends
 * processing and opens PreviewActivity on the saved file. Every run first sets processing to true,
 * so only a mode 2 event leaves it false. Mode values other than 0, 1 and 2 change nothing but
 * that flag. It touches views, so it has to run on the main thread.
 */
package app.ui.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import app.config.ShowInterstitialEvent;
import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class VideoMakerProgressRunnable implements Runnable {
    private final VideoMakerActivity activity;
    private final int mode;
    private final String path;
    private final int progress;

    public VideoMakerProgressRunnable(VideoMakerActivity activity, int mode, String path, int progress) {
        this.activity = activity;
        this.mode = mode;
        this.path = path;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Set on every event, including mode 2, which clears it again below.
        activity.processing = true;

        if (mode == 0) {
            activity.outputPath = path;
        } else if (mode == 1) {
            // Progress 11 to 15 inclusive sends ShowInterstitialEvent(1), one step wider than
            // VideoEventHandler.
            if (progress >= 11 && progress <= 15) {
                ShowInterstitialEvent params = new ShowInterstitialEvent(1);
                EventBus.getDefault().post(params);
            }

            // Progress above 100 is skipped, so 100 % is the last value that can be shown.
            if (activity.themeProgress != null) {
                if (progress <= 100) {
                    activity.savingProgressText.setText(progress + " %");
                }
            }
        } else if (mode == 2) {
            activity.finished = true;
            activity.processing = false;
            activity.themeProgress.setVisibility(View.GONE);
            activity.savingProgressText.setVisibility(View.GONE);

            try {
                File out = new File(activity.outputPath);
                // A missing file ends the run with no preview. A null outputPath makes the File
                // constructor above throw, and the catch logs that instead.
                if (activity.outputPath == null || !out.exists()) {
                    return;
                }
                if (!TextUtils.isEmpty(activity.outputPath)) {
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
