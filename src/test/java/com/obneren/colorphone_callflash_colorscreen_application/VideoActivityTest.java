/*
 * editor() packs TimedCropRotateInfo clips into the "VIDEO_GIF" extra, sets up VideoActivity and
 * idles the main looper so posted startup work has run. Edits land in the static
 * VideoActivity.clips list, which the tests read back. cropOk() confirms the crop, which enables
 * the tools. tapItem() forces a RecyclerView to lay out so that view holders exist, and touch()
 * sends single motion events. setUp reports GL ES 2 through VideoMakerActivityTest's helper and
 * resets a static purchase flag that other tests may have set.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.dialog.DownloadDialog;
import app.dialog.ProDialog;
import app.effect.CropRotateInfo;
import app.effect.TimedCropRotateInfo;
import app.effect.ui.FilterWrapper;

import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video editor as the gallery's video pick opens it: crop, trim, effect and filter taps,
 * colour sliders, play/pause and the exit dialog. GL draws nothing and no clip decodes here.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() {
        // Static, so it is reset here in case another test class set it.
        AppApplication.purchasesUpdated = false;
        // Without a reported GL ES 2 the renderers cannot be set up.
        VideoMakerActivityTest.reportGlEs2();
        // utilcode keeps the first application it finds, and each test has its own (and screen).
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** One 10 s 1920x1080 clip, filled in as GalleryActivity fills it. */
    private static TimedCropRotateInfo clip() {
        TimedCropRotateInfo clip = new TimedCropRotateInfo();
        clip.previewPath = "/sdcard/DCIM/clip.mp4";
        // Times are in milliseconds, and the trim spans the whole clip: 0 to 10000.
        clip.duration = 10000;
        clip.trimStart = 0L;
        clip.trimEnd = 10000;
        clip.width = 1920;
        clip.height = 1080;
        return clip;
    }

    private static VideoActivity open() {
        return open(clip());
    }

    private static VideoActivity open(TimedCropRotateInfo clip) {
        return editor(clip).get();
    }

    /**
     * With no arguments, this passes an empty list, which the empty-list test relies on.
     */
    private static ActivityController<VideoActivity> editor(TimedCropRotateInfo... clips) {
        ArrayList<CropRotateInfo> picked = new ArrayList<>();
        for (TimedCropRotateInfo clip : clips) picked.add(clip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putParcelableArrayListExtra("VIDEO_GIF", picked);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        // Lets work that onCreate posted to the main thread finish before the test inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void cropOk(VideoActivity activity) {
        activity.cropOkButton.performClick();
        // The crop confirmation posts work, so the looper is idled before the tools are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView has no child holders until it has been measured and laid out.
     * findViewHolderForAdapterPosition returns null for positions without a laid-out view.
     */
    private static void tapItem(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x with y fixed at 10; down and event times are equal because
        // only the action and position matter.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void opensInCropModeAndCropOkEnablesTheTools() {
        VideoActivity activity = open();
        // Until the crop is confirmed, the tool icons and save are disabled.
        assertFalse(activity.tailorIcon.isEnabled());
        assertFalse(activity.effectIcon.isEnabled());
        assertFalse(activity.saveButton.isEnabled());
        assertEquals(View.VISIBLE, activity.cropLayout.getVisibility());
        // A 16:9 clip on a portrait screen is cut to a centred full-height band.
        assertEquals(0f, activity.cropView.getCropArea().top, 0.001f);
        assertTrue(activity.cropView.getCropArea().left > 0f);

        cropOk(activity);
        // After cropOk the tools are enabled, the crop view is hidden and the player's ticker is
        // running.
        assertTrue(activity.tailorIcon.isEnabled());
        assertTrue(activity.filterIcon.isEnabled());
        assertTrue(activity.adjustIcon.isEnabled());
        assertTrue(activity.saveButton.isEnabled());
        assertEquals(View.GONE, activity.cropView.getVisibility());
        assertTrue(activity.player.ticker.running);
    }

    @Test
    public void turningThePhoneKeepsTheEditorOnItsClip() {
        ActivityController<VideoActivity> controller = editor(clip());
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change recreates the activity; the static clips list still holds the
        // one clip, so the new instance gets a player.
        controller.configurationChange(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        assertEquals(1, VideoActivity.clips.size());
        assertNotNull(controller.get().player);
    }

    @Test
    public void anEmptyOrMissingClipListClosesTheEditorWithoutACrash() {
        // The last editor's onDestroy left no clips behind.
        VideoActivity.clips.clear();
        // With an empty clip list the editor finishes during setup and never creates a player.
        VideoActivity activity = editor().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.player);
        // A tap on the video before a player exists does nothing.
        activity.glParent.performClick();

        Intent missing = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        // An intent with no clip extra at all also finishes the editor.
        assertTrue(Robolectric.buildActivity(VideoActivity.class, missing).setup().get().isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cropAreaFollowsTheClipAsItIsShown() {
        // A phone's upright clip: stored 1920x1080 with rotation 90, as the gallery hands it over.
        TimedCropRotateInfo portrait = clip();
        portrait.rotate(90);
        VideoActivity activity = open(portrait);
        // Rotated by 90, the clip is shown as 1080x1920, an aspect of 0.5625, which equals the
        // 360/640 screen, so the crop keeps the whole frame.
        assertEquals(new RectF(0f, 0f, 1f, 1f), activity.cropView.getCropArea());
        cropOk(activity);
        // After confirming, the clip's aspect ratio is that of the shown frame: 1080/1920 =
        // 0.5625.
        assertEquals(0.5625f, VideoActivity.clips.get(0).getAspectRatio(), 0.01f);

        TimedCropRotateInfo landscape = clip();
        landscape.width = 1280;
        landscape.height = 720;
        // For a 1280x720 clip, the band's width fraction is 0.5625 × 720/1280 = 0.3164, centred:
        // left = (1 − 0.3164)/2 = 0.342 and right = 0.658, at full height.
        RectF band = open(landscape).cropView.getCropArea();
        assertEquals(0.342f, band.left, 0.001f);
        assertEquals(0.658f, band.right, 0.001f);
        assertEquals(0f, band.top, 0f);
        assertEquals(1f, band.bottom, 0f);
    }

    @Test
    public void draggingTheTrimHandlesMovesTrimStartAndEndWithATenthMinimumSpan() {
        VideoActivity activity = open();
        cropOk(activity);
        activity.tailorIcon.performClick();
        // A 1000 px bar over a 10 s clip puts 10 ms under each pixel.
        activity.trimRange.layout(0, 0, 1000, 90);
        // A press at x 5 catches the start handle; the drag to 250 sets trimStart to 2500.
        touch(activity.trimRange, MotionEvent.ACTION_DOWN, 5);
        touch(activity.trimRange, MotionEvent.ACTION_MOVE, 250);
        touch(activity.trimRange, MotionEvent.ACTION_UP, 250);
        // A press at x 995 catches the end handle. A drag to 300 would give 3000, but the minimum
        // span is a tenth of 10000, so the end stops at 2500 + 1000 = 3500.
        touch(activity.trimRange, MotionEvent.ACTION_DOWN, 995);
        touch(activity.trimRange, MotionEvent.ACTION_MOVE, 300);
        touch(activity.trimRange, MotionEvent.ACTION_UP, 300);

        TimedCropRotateInfo trimmed = (TimedCropRotateInfo) VideoActivity.clips.get(0);
        assertEquals(2500, trimmed.trimStart);
        assertEquals(3500, trimmed.trimEnd);
        // Trimming pauses playback.
        assertFalse(activity.player.ticker.running);
        // 2500 ms is shown as "0:2.5".
        assertEquals("0:2.5", activity.trimStartText.getText().toString());
    }

    @Test
    public void effectTapsApplyDownloadOrAskForPro() {
        VideoActivity activity = open();
        cropOk(activity);
        activity.effectIcon.performClick();
        // None, the bundled sparkle, then effect_list.json's bubble (free) and star (pro).
        // Robolectric lists asset files rather than folders, so sparkle may show once per file.
        tapItem(activity.effectList, 1);
        // Picking the bundled effect selects it, points its preview image at the copy under the
        // files directory and creates the effect player.
        assertSame(activity.effectItems.get(1), activity.selectedEffect);
        assertTrue(activity.selectedEffect.effectName.startsWith("sparkle"));
        assertTrue(activity.selectedEffect.previewImage.startsWith(activity.getFilesDir() + "/.colorscreen/effect/"));
        assertNotNull(activity.effectPlayer);

        int last = activity.effectItems.size() - 1;
        // The next-to-last item, bubble, is free but not on the device, so it asks to download.
        // The last item, star, asks for pro.
        tapItem(activity.effectList, last - 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        tapItem(activity.effectList, last);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
    }

    @Test
    public void filterTapsApplyDownloadOrAskForPro() {
        VideoActivity activity = open();
        cropOk(activity);
        activity.filterIcon.performClick();
        // Original, the bundled mono and warm LUTs, then filter_list.json's vivid (free) and noir (pro).
        int warm = 0;
        while (!activity.filterItems.get(warm).name.startsWith("warm")) warm++;
        // The queue length is noted here so the test can show that the tap queued renderer work.
        int queued = activity.renderer.pendingTasks.size();
        tapItem(activity.filterList, warm);
        assertSame(activity.filterItems.get(warm), activity.selectedFilter);
        assertTrue(activity.renderer.pendingTasks.size() > queued);

        // The last two entries are vivid, which is free and needs a download, and noir, which
        // needs pro.
        tapItem(activity.filterList, activity.filterItems.size() - 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        tapItem(activity.filterList, activity.filterItems.size() - 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
    }

    @Test
    public void colourSliderWritesItsParamSetItemWhichTheFilterChainReads() {
        VideoActivity activity = open();
        cropOk(activity);
        activity.adjustIcon.performClick();
        // The adjust icon puts the colour-adjust view into adjustContainer.
        assertSame(activity.adjustContainer, activity.colorAdjustView.getParent());

        activity.colorAdjustView.contrastButton.performClick();
        SeekBar seekBar = activity.colorAdjustView.seekBar;
        // Contrast runs 0..4 with 1 as its start, so the bar starts at a quarter.
        assertEquals(25, seekBar.getProgress());
        seekBar.setProgress(75);
        // The stop-tracking callback is called directly; the setProgress call above does not
        // invoke it here.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Item 1 holds contrast, and its bottom field holds the current value.
        assertEquals(3f, activity.colorFilterParams.items.get(1).bottom, 0.001f);

        // The queued pipeline task puts one FilterWrapper per item into the renderer's chain.
        new app.effect.VideoPipelineSetupTask(activity.renderer, activity.colorFilterParams).run();
        FilterWrapper contrast = (FilterWrapper) activity.renderer.filterGroup.filters.get(4);
        // The wrapper holds the same ParamItem object, so later slider changes reach the chain
        // without rebuilding it.
        assertSame(activity.colorFilterParams.items.get(1), contrast.param);
    }

    @Test
    public void playButtonTogglesPlaybackAndBackAsksBeforeLeaving() {
        VideoActivity activity = open();
        cropOk(activity);
        // The first click pauses playback and the second resumes it; the button stays selected
        // while the clip plays.
        activity.playButton.performClick();
        assertFalse(activity.player.ticker.running);
        activity.playButton.performClick();
        assertTrue(activity.player.ticker.running);
        assertTrue(activity.playButton.isSelected());

        // Back shows a confirmation dialog and does not finish on its own.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Leaving clears the static clips list.
        assertEquals(0, VideoActivity.clips.size());
    }
}
