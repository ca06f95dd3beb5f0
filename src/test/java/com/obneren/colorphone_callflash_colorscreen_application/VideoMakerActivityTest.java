/*
 * Tests VideoMakerActivity, which turns gallery photos into a looping slideshow drawn by a GL
 * renderer, with transition themes, effects, filters and colour adjustments. photos() writes real
 * PNG files to the cache directory and wraps each one in a ParcelableFilterGroup. open() passes
 * two of them as the "PHOTO" extra and advances the clock 150 ms, past the first-theme tap posted
 * at 100 ms. The tests then inspect the PhotoTimeline, the renderer's mode filter and task queue,
 * and the theme list, whose downloaded flags depend on theme files present on the device.
 * reportGlEs2 is public so VideoActivityTest can reuse it.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DownloadDialog;
import app.effect.CompositeFilter;
import app.effect.ParamSet;
import app.effect.ParcelableFilterGroup;
import app.effect.PhotoPipelineSetupTask;
import app.effect.ThemeItem;
import app.effect.PhotoTimeline;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {

    /** The device reports OpenGL ES 2, which the renderers need. */
    public static void reportGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits and the minor in the lower,
        // so this reports 2.0.
        info.reqGlEsVersion = 0x20000;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow changes what ActivityManager.getDeviceConfigurationInfo returns for the rest
        // of the test.
        shadowOf(am).setDeviceConfigurationInfo(info);
    }

    @Before
    public void glEs2() {
        reportGlEs2();
    }

    /**
     * The on-device folder for theme files; the download test blocks a file inside it.
     */
    private final String THEMES = RuntimeEnvironment.getApplication().getFilesDir() + "/.colorscreen/trans/";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();


    /** Photos as the gallery hands them over, on the device's storage. */
    public static ArrayList<ParcelableFilterGroup> photos(int count) throws Exception {
        ArrayList<ParcelableFilterGroup> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            // ImageIO runs on the desktop JVM under Robolectric, so real 90x160 PNGs exist at the
            // paths given to the activity.
            ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", file);
            ParcelableFilterGroup item = new ParcelableFilterGroup();
            item.previewPath = file.getPath();
            item.width = 90;
            item.height = 160;
            items.add(item);
        }
        return items;
    }

    /** Opens the maker with the crop screen's result, lets the first layout and the 100 ms first-theme tap run. */
    private static VideoMakerActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class);
        intent.putParcelableArrayListExtra("PHOTO", photos(2));
        VideoMakerActivity activity = Robolectric.buildActivity(VideoMakerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return activity;
    }

    private static void tapItem(RecyclerView list, int position) {
        // AT_MOST lets the list size itself within 2000x200. Unlike VideoActivityTest's helper,
        // this one does not idle after the click, so callers idle when they need posted work to
        // run.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensWithThePhotosAndPlaysTheFirstTheme() throws Exception {
        VideoMakerActivity activity = open();
        // The two photos plus the first one again at the end, so the loop closes.
        assertEquals(3, activity.photoItems.size());
        assertEquals(activity.photoItems.get(0).getPreviewPath(), activity.photoItems.get(2).getPreviewPath());
        // Bundled themes first (on the device), then trans_list.json's.
        assertTrue(activity.themeList.get(0).downloaded);
        List<String> names = names(activity.themeList);
        assertEquals(Arrays.asList("circle", "blinds"), names.subList(names.size() - 2, names.size()));
        assertSame(activity.themeList.get(0), activity.currentTheme);
        assertSame(activity.timeline, activity.renderer.timeline);
        // Only the two real photos count towards the length; the repeated first photo adds no
        // time.
        assertEquals(2 * PhotoTimeline.PHOTO_DURATION, activity.timeline.totalDuration);
        assertTrue(activity.timeline.isPlaying());
        // The play button is hidden while the slideshow plays.
        assertEquals(View.GONE, activity.playButton.getVisibility());
    }

    @Test
    public void rendererShowsEachPhotoThenBlendsIntoTheNext() throws Exception {
        VideoMakerActivity activity = open();
        PhotoTimeline renderer = activity.timeline;
        CompositeFilter mode = activity.renderer.modeFilter;
        // Before each frame the timeline lists its textures: this photo, the mask, the next.
        activity.renderer.onDrawFrame(null);
        int[] photos = renderer.photoTextures;
        assertEquals(3, photos.length);
        // At position 0 no transition is under way, so the current photo fills every slot except
        // the mask's, and the mode filter draws it alone.
        assertEquals(Arrays.asList(photos[0], renderer.maskTexture, photos[0], photos[0], photos[0]), renderer.shape.textureIds);
        assertSame(mode.secondTexture, mode.delegate);
        // The first frame of a transition already blends this photo into the next.
        renderer.position = PhotoTimeline.PHOTO_DURATION - PhotoTimeline.TRANSITION_DURATION / 2;
        activity.renderer.onDrawFrame(null);
        assertEquals(Arrays.asList(photos[0], renderer.maskTexture, photos[1], photos[0], photos[1]), renderer.shape.textureIds);
        assertSame(mode.primaryLayer, mode.delegate);
        assertEquals(photos[0], mode.primaryLayer.texture2Id);
        assertEquals(photos[1], mode.primaryLayer.texture3Id);
        // At the boundary the transition is over, and photo 1 is drawn alone.
        renderer.position = PhotoTimeline.PHOTO_DURATION;
        activity.renderer.onDrawFrame(null);
        assertSame(mode.secondTexture, mode.delegate);
        assertEquals(photos[1], (int) renderer.shape.textureIds.get(0));
    }

    @Test
    public void themeNotOnTheDeviceOpensTheDownloadDialog() throws Exception {
        VideoMakerActivity activity = open();
        int circleAt = names(activity.themeList).indexOf("circle");
        ThemeItem circle = activity.themeList.get(circleAt);
        // circle comes from trans_list.json and has no files on the device yet.
        assertFalse(circle.downloaded);
        tapItem(activity.transRecyclerView, circleAt);
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        // The dialog gets type 2 and the theme itself, and the current theme stays unchanged until
        // a download completes.
        assertEquals(2, dialog.type);
        assertSame(circle, dialog.listInfo);
        assertSame(activity.themeList.get(0), activity.currentTheme);
        // A theme on the device replaces the renderer's chain.
        PhotoTimeline first = activity.timeline;
        // Tapping a theme already on the device builds a new timeline for the renderer and stops
        // the old one.
        tapItem(activity.transRecyclerView, 1);
        assertSame(activity.themeList.get(1), activity.currentTheme);
        assertNotEquals(first, activity.renderer.timeline);
        assertFalse(first.isPlaying());
    }

    @Test
    public void themeIsOnTheDeviceOnceAllItsFilesAreDown() throws Exception {
        // The storage folder holds circle's two mask frames; blinds is missing from it.
        File remote = new File(storage.getRoot(), "trans/circle/data");
        remote.mkdirs();
        for (String name : new String[]{"0.png", "1.png"}) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(remote, name));
        }
        // This property points theme downloads at the temporary folder.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        VideoMakerActivity activity = open();
        List<String> names = names(activity.themeList);
        ThemeItem circle = activity.themeList.get(names.indexOf("circle"));
        // 0.png can't be written on the device (a folder stands in its place), 1.png can.
        File blocked = new File(THEMES + "circle/data/0.png");
        // A directory at the path of 0.png makes writing that frame fail, so circle stays marked
        // not downloaded even though 1.png may arrive.
        blocked.mkdirs();
        tapItem(activity.transRecyclerView, names.indexOf("circle"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(circle.downloaded);
        // Deleting the empty directory lets the second tap write both frames.
        blocked.delete();
        tapItem(activity.transRecyclerView, names.indexOf("circle"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(circle.downloaded);
        assertEquals(2, PhotoTimeline.maskFiles(circle).length);
        // blinds has no files in the folder, so its download fails.
        tapItem(activity.transRecyclerView, names.indexOf("blinds"));
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("firebase.storage.dir");

        // Opened again: circle is on the device; blinds, whose download failed, is offered again.
        VideoMakerActivity again = open();
        // The name indices from the first activity are reused, which works because both activities
        // build the list in the same order.
        assertTrue(again.themeList.get(names.indexOf("circle")).downloaded);
        assertFalse(again.themeList.get(names.indexOf("blinds")).downloaded);
    }

    @Test
    public void effectFilterAndAdjustTapsChangeTheRenderer() throws Exception {
        VideoMakerActivity activity = open();
        activity.botEffectIcon.performClick();
        assertEquals(View.VISIBLE, activity.effectRecyclerView.getVisibility());
        assertEquals(View.GONE, activity.transRecyclerView.getVisibility());
        // The queue length is noted here; each effect or filter tap should add exactly one task.
        int queued = activity.renderer.taskQueue.size();
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, so the test can check which of them were
        // released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        tapItem(activity.effectRecyclerView, 1);
        assertSame(activity.effectList.get(1), activity.currentEffect);
        assertNotNull(activity.effectPlayer);
        // Reading the effect's length opens its file once more; only the effect player's MediaPlayer stays.
        assertFalse(players.isEmpty());
        for (MediaPlayer player : players) {
            // Every player except the effect player's must have been released.
            if (player != activity.effectPlayer.mediaPlayer) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
        assertEquals(queued + 1, activity.renderer.taskQueue.size());

        activity.botFilterIcon.performClick();
        assertEquals(View.VISIBLE, activity.filterRecyclerView.getVisibility());
        tapItem(activity.filterRecyclerView, 1);
        assertSame(activity.filterList.get(1), activity.currentFilter);
        assertEquals(queued + 2, activity.renderer.taskQueue.size());

        // The adjust view edits the ParamSet the renderer's adjust filters were queued with.
        activity.botAdjustIcon.performClick();
        assertSame(activity.adjustContainer, activity.colorAdjustView.getParent());
        PhotoPipelineSetupTask setup = null;
        for (Runnable task : activity.renderer.taskQueue) {
            if (task instanceof PhotoPipelineSetupTask) setup = (PhotoPipelineSetupTask) task;
        }
        // The setup task in the queue reads the very ParamSet the adjust view edits, not a copy of
        // it.
        assertSame(activity.colorParams, setup.source);
        activity.colorAdjustView.brightnessButton.performClick();
        SeekBar seekBar = activity.colorAdjustView.seekBar;
        // Moving the bar to its maximum and stopping the drag sets the selected item's current
        // value (bottom) to its top.
        seekBar.setProgress(seekBar.getMax());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        for (ParamSet.ParamItem item : setup.source.items) {
            if (item.type == activity.colorAdjustView.selectedType) assertEquals(item.top, item.bottom, 0.001f);
        }
    }

    @Test
    public void playPauseToggles() throws Exception {
        VideoMakerActivity activity = open();
        // A tap on the GL area pauses playback and shows the play button.
        activity.glParent.performClick();
        assertFalse(activity.timeline.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        activity.playButton.performClick();
        assertTrue(activity.timeline.isPlaying());
        assertEquals(View.GONE, activity.playButton.getVisibility());
        // The clock loops back to the first photo at the end.
        activity.timeline.position = activity.timeline.totalDuration - 10;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PhotoTimeline.FRAME_INTERVAL));
        assertTrue(activity.timeline.position < PhotoTimeline.FRAME_INTERVAL);
    }

    @Test
    public void exitAsksThenLeaves() throws Exception {
        VideoMakerActivity activity = open();
        // The back button pauses playback before it asks.
        activity.backButton.performClick();
        assertFalse(activity.timeline.isPlaying());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button keeps the activity open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.backButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Lists theme names in list order, so the tests can find themes by name.
     */
    private static List<String> names(List<ThemeItem> themes) {
        List<String> names = new ArrayList<>();
        for (ThemeItem theme : themes) names.add(theme.name);
        return names;
    }
}
