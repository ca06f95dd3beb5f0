/*
 * On click, starts exporting the video maker's project. It pauses the preview, disables save and
 * back, shows progress, and packs the photos, background color settings and current effect into an
 * ImageProject. It then registers a ThemeSaveReceiver for the save action and hands the project,
 * with theme, size and filter extras, to SaverService.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.save.SaverService;

import app.video.decode.ImageProject;
import app.effect.PhotoTimeline;

import java.io.File;

public class SaveVideoClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public SaveVideoClickListener(VideoMakerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        PhotoTimeline timeline = activity.timeline;
        if (timeline != null) timeline.pause();
        activity.saveButton.setEnabled(false);
        activity.backButton.setEnabled(false);
        activity.themeProgress.setVisibility(View.VISIBLE);
        activity.savingProgressText.setVisibility(View.VISIBLE);
        ImageProject imageProject = new ImageProject();
        imageProject.images = activity.photoItems;
        imageProject.background = activity.colorParams;
        // With no current effect, the project's music field keeps whatever default ImageProject
        // gives it.
        if (activity.currentEffect != null) {
            imageProject.music = activity.currentEffect;
        }
        // Creating the output folder is best effort: a false result from mkdirs is ignored and any
        // exception is only printed, so saving goes on either way.
        File file = new File(AppUtils.outputFolder() + "/");
        file.getAbsolutePath();
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new receiver is made and stored on every click. It is registered before the service
        // starts, so a broadcast sent early in the save is not missed.
        activity.themeSaveReceiver = new VideoMakerActivity.ThemeSaveReceiver(activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obneren.videomaker_videoeditor_photosvideomaker_application.save.action");
        // From API 33 a receiver for the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(activity.themeSaveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else activity.registerReceiver(activity.themeSaveReceiver, intentFilter);
        Intent intent = new Intent(activity, SaverService.class);
        intent.putExtra("save_mode", 2);
        intent.putExtra("KEY_THEME", imageProject);
        if (activity.timeline != null) {
            // Without a timeline the duration falls back to 1000.
            intent.putExtra("theme_duration", activity.timeline.totalDuration);
        } else {
            intent.putExtra("theme_duration", 1000L);
        }
        intent.putExtra("theme_bean", activity.currentTheme);
        intent.putExtra("theme_W", activity.screenWidth);
        intent.putExtra("theme_H", activity.screenHeight);
        // The filter extra is added only when a filter is chosen, so the service finds it absent
        // rather than null.
        if (!(activity.currentFilter == null)) {
            intent.putExtra("filter", activity.currentFilter);
        }

        // From API 26 the service is launched with startForegroundService, and it must then call
        // startForeground promptly or Android treats it as an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
    }
}
