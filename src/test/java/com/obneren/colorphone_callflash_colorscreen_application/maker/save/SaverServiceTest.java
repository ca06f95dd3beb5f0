/*
 * Drives a save from the video editor and from the photo maker through SaverService under
 * Robolectric. Each test taps the screen's Save button and takes the service intent the activity
 * started. It passes that intent through a Parcel as another process would receive it, then builds
 * and starts the service from the copy. Two shadows give the host's MediaCodec and SurfaceTexture
 * the device behaviour the export needs. Looper idling alone does not finish the work, so each
 * test alternates real sleeps with idling until a preview is queued or the activity finishes. It
 * then checks the output file, the preview intent and that the service stopped itself.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.save;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;

import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivityTest;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.effect.CropRotateInfo;
import app.effect.ParcelableFilterGroup;
import app.effect.TimedCropRotateInfo;
import app.video.decode.ImageProject;
import app.video.decode.VideoProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Save from the editor and the maker: the service started with the project, its broadcasts reaching
 * the screen, and the preview opening on the output path. No codec encodes here, so the end of an
 * export is told through the service's callback by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SaverServiceTest {

    @Before
    public void glEs2() {
        // Shared set-up from VideoMakerActivityTest, run before every test so each activity built
        // below starts under the same conditions.
        VideoMakerActivityTest.reportGlEs2();
    }

    /** The service's intent as another process receives it. */
    private static Intent acrossProcesses(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing the whole intent flattens every Parcelable extra, so a project field that does
        // not survive parcelling shows up in the assertions on the copy.
        intent.writeToParcel(parcel, 0);
        // After writing, the position sits at the end of the data; without rewinding to 0,
        // createFromParcel would start reading past what was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are unparcelled lazily on the first get, and without the app's class loader they
        // could not find app classes such as VideoProject, ImageProject or ThemeItem.
        copy.setExtrasClassLoader(SaverService.class.getClassLoader());
        return copy;
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs whatever falls due, so delayed
        // posts and broadcasts handled on the main thread reach the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * What the device's codecs do natively and the host's don't: a buffer rendered to a
     * SurfaceTexture's Surface tells the texture's listener, and the end of an input surface's
     * stream comes out of the encoder as an end-of-stream buffer.
     */
    @Implements(MediaCodec.class)
    public static class HostCodec extends ShadowMediaCodec {
        /**
         * The real codec behind this shadow, used to queue the end-of-stream buffer through the
         * codec's own input path.
         */
        @RealObject
        MediaCodec codec;

        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            // Only rendered buffers count as frames. The listener is whichever texture registered
            // last and receives a null texture, so it must not rely on its argument.
            if (render && HostSurfaceTexture.listener != null) HostSurfaceTexture.listener.onFrameAvailable(null);
        }

        @Implementation
        protected void signalEndOfInputStream() {
            // Timeout 0 means no wait for a free input buffer; the buffer is zero-length, at
            // presentation time 0, and carries only the end-of-stream flag.
            codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Implements(SurfaceTexture.class)
    public static class HostSurfaceTexture extends ShadowSurfaceTexture {
        /**
         * Static, so one listener is shared by every texture and every test; the handler argument
         * is dropped, and HostCodec calls the listener on whichever thread released the buffer.
         */
        static SurfaceTexture.OnFrameAvailableListener listener;

        @Implementation
        protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener frames, Handler handler) {
            listener = frames;
        }
    }

    /**
     * Opens the editor on a clip as the gallery hands it over (untrimmed, 1 s) and taps OK and Save.
     */
    private static VideoActivity saveFromEditor(String path) {
        TimedCropRotateInfo clip = new TimedCropRotateInfo();
        clip.previewPath = path;
        // trimEnd equals duration, 1000 ms, so nothing is cut from the end; the first test reads
        // this value back after parcelling.
        clip.duration = 1000;
        clip.trimEnd = 1000;
        clip.width = 1080;
        clip.height = 1920;
        // Cleared before the activity is built, so HostCodec can only reach a texture created for
        // this editor and never one left by an earlier test.
        HostSurfaceTexture.listener = null;
        ArrayList<CropRotateInfo> picked = new ArrayList<>();
        picked.add(clip);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putParcelableArrayListExtra("VIDEO_GIF", picked);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        // Lets the posts made during setup run before the buttons are tapped.
        idle();
        activity.cropOkButton.performClick();
        activity.saveButton.performClick();
        return activity;
    }

    @Test
    @Config(shadows = {HostCodec.class, HostSurfaceTexture.class})
    public void editorSaveExportsAnUntrimmedClipToItsEndAndOpensThePreview() throws Exception {
        // One frame as the host's extractor reads it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/DCIM/clip.mp4"), MediaFormat.createVideoFormat("video/avc", 1080, 1920), new byte[]{0, 0, 1});
        // Only this path is registered with the shadow extractor; the unreadable-clip test relies
        // on that by using another path.
        VideoActivity activity = saveFromEditor("/sdcard/DCIM/clip.mp4");

        // getNextStartedService removes the intent from the queue, so each test can take it only
        // once.
        Intent start = acrossProcesses(shadowOf(activity).getNextStartedService());
        // The editor sends save mode 8, while the maker test below expects 2.
        assertEquals(8, start.getIntExtra("save_mode", -1));
        VideoProject project = start.getParcelableExtra("KEY_VIDEO");
        // A trimEnd of 1000 after the round trip shows the untrimmed end crossed the process
        // boundary intact.
        assertEquals(1000, ((TimedCropRotateInfo) project.clips.get(0)).trimEnd);
        assertNotNull(project.background);
        // create and then startCommand(0, 1) stand for the system calling onCreate and then
        // onStartCommand with flags 0 and start id 1.
        SaverService service = Robolectric.buildService(SaverService.class, start).create().startCommand(0, 1).get();
        // The service has gone foreground by the time it is started, on the notification channel
        // "Saver".
        assertEquals("Saver", shadowOf(service).getLastForegroundNotification().getChannelId());

        // The exporter tells the path first, decodes the clip to its end of stream and closes the file.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            // At most 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s.
            // peekNextStartedActivity leaves the preview intent queued for getNextStartedActivity
            // below.
            Thread.sleep(50);
            idle();
        }
        // The trailing slash keeps a sibling folder whose name only begins with the output
        // folder's name from passing.
        assertTrue(activity.outputPath.startsWith(AppUtils.outputFolder() + "/"));
        assertTrue(new File(activity.outputPath).exists());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(activity.outputPath, preview.getStringExtra("path"));
        // stopSelf only records the stop in Robolectric, so the test calls onDestroy itself to
        // reach the teardown.
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        // ShadowProcess records the kill of the service's own pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @Config(shadows = {HostCodec.class, HostSurfaceTexture.class})
    public void editorSaveOfAClipThatCannotBeReadEndsWithoutPreview() throws Exception {
        // The host's extractor finds no track in a file it was told nothing of.
        VideoActivity activity = saveFromEditor("/sdcard/DCIM/broken.mp4");
        // Same start as the first test, without checking the intent's extras.
        SaverService service = Robolectric.buildService(SaverService.class, acrossProcesses(shadowOf(activity).getNextStartedService())).create().startCommand(0, 1).get();
        // The same bound of about 5 s. Here finishing the activity is the sign that the export
        // failed.
        for (int i = 0; i < 100 && !activity.finished; i++) {
            Thread.sleep(50);
            idle();
        }
        // outputPath is non-null here, since new File below would throw on null. The path was set,
        // yet no file may exist behind it.
        assertTrue(activity.finished);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Nothing was decoded, so there is no file to preview.
        assertFalse(new File(activity.outputPath).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = {HostCodec.class, HostSurfaceTexture.class})
    public void makerSaveExportsThePickedPhotosAndOpensThePreview() throws Exception {
        // Two picked photos from the shared helper in VideoMakerActivityTest.
        ArrayList<ParcelableFilterGroup> photos = VideoMakerActivityTest.photos(2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putParcelableArrayListExtra("PHOTO", photos);
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class, open).setup().get();
        // 150 ms rather than idle's 50 gives the maker's setup posts more fake time before Save is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        activity.saveButton.performClick();

        Intent start = acrossProcesses(shadowOf(activity).getNextStartedService());
        // The maker sends save mode 2, against 8 from the editor.
        assertEquals(2, start.getIntExtra("save_mode", -1));
        // The theme duration sent to the service must equal the timeline's total duration.
        assertEquals(activity.timeline.totalDuration, start.getLongExtra("theme_duration", 0L));
        ImageProject project = start.getParcelableExtra("KEY_THEME");
        // Two photos picked, yet the project holds 3 images, so the maker adds one. Index 1 still
        // holds the second picked photo.
        assertEquals(3, project.images.size());
        assertEquals(photos.get(1).previewPath, project.images.get(1).getPreviewPath());
        // Compared by name only, because the parcelled ThemeItem is a new object.
        assertEquals(activity.currentTheme.name, ((app.effect.ThemeItem) start.getParcelableExtra("theme_bean")).name);

        SaverService service = Robolectric.buildService(SaverService.class, start).create().startCommand(0, 1).get();
        // Twice the editor's bound: 200 rounds of about 50 ms each, up to about 10 s.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // The last frame starts one frame before the end.
        assertEquals("99 %", activity.savingProgressText.getText().toString());
        assertTrue(new File(activity.outputPath).exists());
        assertEquals(activity.outputPath, shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Without the codec and texture shadows: the save must stop at the output folder before any
     * encoding is reached.
     */
    @Test
    public void makerSaveThatCannotWriteItsFileEndsWithoutPreview() throws Exception {
        // A plain file where the save folder should be.
        File folder = new File(AppUtils.outputFolder());
        // Creates the parent so that createNewFile can succeed; the assert fails if a file or
        // folder was already left at that path.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        ArrayList<ParcelableFilterGroup> photos = new ArrayList<>();
        // Two default filter groups with no preview path set; the failure under test is the
        // folder, not the photos.
        photos.add(new ParcelableFilterGroup());
        photos.add(new ParcelableFilterGroup());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putParcelableArrayListExtra("PHOTO", photos);
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        activity.saveButton.performClick();

        SaverService service = Robolectric.buildService(SaverService.class, acrossProcesses(shadowOf(activity).getNextStartedService())).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !activity.finished; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(activity.finished);
        // outputPath stays null because no file could be created. In the unreadable-clip case the
        // path is set and only the file is missing.
        assertNull(activity.outputPath);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
