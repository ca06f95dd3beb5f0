/*
 * Runs a one-shot export in a foreground service. The first start command reads a save mode and
 * project data from the intent extras. It then builds either a video exporter (mode 8) or an
 * image-theme encoder (mode 2) and passes itself as the ExportCallback. Progress, output path and
 * completion go out as broadcasts on one action string, told apart by action_type 1, 0 and 2.
 * Completion stops the service, and onDestroy then leaves the foreground and kills the whole
 * process.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.save;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import app.video.decode.EncoderWriter;
import app.video.decode.ExportCallback;
import app.video.decode.ImageProject;
import app.video.decode.VideoExporter;
import app.video.decode.VideoProject;
import app.effect.LocalEffect;
import app.effect.MaterialInfo;
import app.effect.ParamSet;
import app.effect.ParcelableFilterGroup;
import app.effect.ThemeItem;

import java.util.List;

public class SaverService extends Service implements ExportCallback {
    /**
     * Mode read from the save_mode extra. It stays -1 until a command supplies one, and only the
     * values 8 and 2 start any work.
     */
    public int saveMode = -1;
    /**
     * Never reset in this class. Only the process kill in onDestroy clears it, by ending the
     * process that holds it.
     */
    public boolean started = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void broadcastProgress(int progress) {
        // Progress updates use action_type 1 and carry the value under action_progress, so
        // receivers can tell them from path and completion messages on the same action.
        Intent broadcastIntent = new Intent("com.obneren.videomaker_videoeditor_photosvideomaker_application.save.action");
        broadcastIntent.putExtra("action_progress", progress);
        broadcastIntent.putExtra("action_type", 1);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void broadcastOutputPath(String path) {
        // action_type 0 carries the output path, which the activity keeps for the completion.
        Intent broadcastIntent = new Intent("com.obneren.videomaker_videoeditor_photosvideomaker_application.save.action");
        broadcastIntent.putExtra("action_type", 0);
        broadcastIntent.putExtra("action_extra_msg", path);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void broadcastComplete() {
        Intent broadcastIntent = new Intent("com.obneren.videomaker_videoeditor_photosvideomaker_application.save.action");
        // The final message reuses action_progress with a fixed 200 and action_type 2. stopSelf
        // then ends the service, which leads into onDestroy below.
        broadcastIntent.putExtra("action_progress", 200);
        broadcastIntent.putExtra("action_type", 2);
        sendBroadcast(broadcastIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each step has its own try block, so an exception in stopForeground still lets the
        // process kill run.
        try {
            stopForeground(true);
        } catch (Exception ignored) {
        }
        try {
            // Killing this process ends everything after this call, so fields such as started and
            // saveMode never carry over into a later start of the service.
            Process.killProcess(Process.myPid());
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command enters the foreground and launches an export. started is
        // set even when the intent is null or the mode matches nothing, so later commands never
        // start a second export in this process. A first command that starts no export stops the
        // service again.
        boolean exporting = false;
        if (!this.started) {
            // The foreground call comes before any extras are read. Even a command that starts no
            // export therefore enters the foreground before its stopSelf.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O and later need a channel id for the builder, here Saver; older
                // releases take a bare Notification with the same three flags.
                Notification build = new Notification.Builder(this, "Saver").build();
                build.flags = Notification.FLAG_ONGOING_EVENT;
                build.flags |= Notification.FLAG_NO_CLEAR;
                build.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                // Notification id 1 is the foreground notification that stopForeground(true) in
                // onDestroy removes.
                startForeground(1, build);
            } else {
                Notification notification = new Notification();
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                startForeground(1, notification);
            }
            if (intent != null) {
                this.saveMode = intent.getIntExtra("save_mode", -1);
            }
            if (intent != null) {
                // Mode 8 needs a non-null KEY_VIDEO and a non-empty video_list. Otherwise no
                // exporter is created. Width and height default to 0 when the extras are missing.
                if (this.saveMode == 8) {
                    VideoProject videoBean = intent.getParcelableExtra("KEY_VIDEO");
                    int videoWidth = intent.getIntExtra("video_W", 0);
                    int videoHeight = intent.getIntExtra("video_H", 0);
                    List videoList = intent.getParcelableArrayListExtra("video_list");
                    if (videoBean != null) {
                        // The video path hands the exporter the application context, while mode 2
                        // uses the base context.
                        Context baseContext = getApplicationContext();
                        if (videoList != null && videoList.size() > 0) {
                            // The exporter is not kept in a field; the service only passes itself
                            // in as the callback.
                            new VideoExporter(videoBean, videoWidth, videoHeight, this, baseContext, videoList);
                            exporting = true;
                        }
                    }
                } else if (this.saveMode == 2) {
                    // Mode 2 reads the project under KEY_THEME and takes its background, images
                    // and music fields straight from it. Duration, width and height default to 0
                    // when their extras are missing.
                    ImageProject slideshowBean = intent.getParcelableExtra("KEY_THEME");
                    ThemeItem themeBean = intent.getParcelableExtra("theme_bean");
                    long themeDuration = intent.getLongExtra("theme_duration", 0L);
                    int themeWidth = intent.getIntExtra("theme_W", 0);
                    int themeHeight = intent.getIntExtra("theme_H", 0);
                    MaterialInfo filterClarityBean = intent.getParcelableExtra("filter");
                    ParamSet levelsBean = slideshowBean.background;
                    Context baseContext = getBaseContext();
                    List<ParcelableFilterGroup> filterList = slideshowBean.images;
                    LocalEffect musicBrowserBean = slideshowBean.music;
                    // Work starts only with a theme bean, a non-empty image list and a base
                    // context; otherwise exporting stays false and the service stops below.
                    if (themeBean != null && filterList != null && filterList.size() > 0 && baseContext != null) {
                        new EncoderWriter(baseContext, themeBean, themeDuration, filterList, musicBrowserBean, filterClarityBean, themeWidth, themeHeight, levelsBean, this);
                        exporting = true;
                    }
                }
            }
            if (!exporting) {
                // stopSelf(startId) stops the service only if no newer start command has arrived
                // since this one.
                stopSelf(startId);
            }
        }
        this.started = true;
        // Returning the superclass value keeps the standard restart policy of Service.
        return super.onStartCommand(intent, flags, startId);
    }
}
