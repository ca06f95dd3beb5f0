/*
 * Starts export of the edited video from VideoActivity. It pauses playback, locks the bottom bar
 * and play button, and shows save progress. It then builds a VideoProject from the static clips,
 * the selected effect as music, the color filter parameters as background, and the selected filter
 * as the single transition. It makes sure the output folder exists and registers a
 * VideoActivity.ActionReceiver for the save action. Only then does it start SaverService with the
 * project, clips and render size, so a listener is in place before the service can broadcast.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.save.SaverService;

import app.video.decode.VideoProject;
import app.effect.TimedCropRotateInfo;
import app.effect.VideoPlayer;

import java.io.File;
import java.util.ArrayList;

public class SaveVideoListener implements View.OnClickListener {
    private final VideoActivity activity;

    public SaveVideoListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoPlayer player = activity.player;
        if (player != null) {
            player.pause();
        }

        // The controls are disabled before any work starts, so further taps cannot change the
        // player or editor while the save runs.
        activity.bottomParent.setEnabled(false);
        activity.playButton.setEnabled(false);
        activity.savingProgressText.setVisibility(View.VISIBLE);
        activity.saveProgress.setVisibility(View.VISIBLE);
        VideoProject project = new VideoProject();
        if (VideoActivity.clips != null && VideoActivity.clips.size() > 0) {
            project.clips = VideoActivity.clips;
            long total = ((TimedCropRotateInfo) VideoActivity.clips.get(0)).trimStart;
        }

        if (activity.selectedEffect != null) {
            project.music = activity.selectedEffect;
        }

        // Assigned even when null, unlike music and transitions, which are set only when something
        // is selected.
        project.background = activity.colorFilterParams;

        File file = new File(AppUtils.outputFolder() + "/");
        String newPath = file.getAbsolutePath();
        try {
            // mkdirs also creates missing parent folders. An exception is only logged and the save
            // still goes ahead.
            if (!file.exists()) file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new receiver is made on each click and stored on the activity, replacing the earlier
        // reference.
        activity.actionReceiver = new VideoActivity.ActionReceiver(activity);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obneren.videomaker_videoeditor_photosvideomaker_application.save.action");
        // From API 33 a receiver for the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(activity.actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else activity.registerReceiver(activity.actionReceiver, filter);
        if (activity.selectedFilter != null) {
            project.transitions = new ArrayList<>();
            project.transitions.add(activity.selectedFilter);
        }
        Intent intent = new Intent(activity, SaverService.class);
        // SaverService reads these keys. The clip list travels twice: inside KEY_VIDEO and as the
        // separate video_list extra.
        intent.putExtra("save_mode", 8);
        intent.putExtra("KEY_VIDEO", project);
        intent.putParcelableArrayListExtra("video_list", VideoActivity.clips);
        intent.putExtra("video_W", activity.renderWidth);
        intent.putExtra("video_H", activity.renderHeight);
        // From Android O a service started this way must be a foreground service, and the service
        // then has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }
}
