package com.obneren.colorphone_callflash_colorscreen_application;

import android.os.Looper;

import app.effect.ParcelableFilterGroup;
import app.effect.ThemeItem;
import app.effect.VideoWallpaperRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the maker's photo timeline that need no GPU.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperRendererTest {

    private static List<ParcelableFilterGroup> photos(int count) {
        List<ParcelableFilterGroup> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ParcelableFilterGroup item = new ParcelableFilterGroup();
            item.path = "/sdcard/DCIM/photo" + i + ".jpg";
            items.add(item);
        }
        return items;
    }

    @Test
    public void timelineHoldsEachPhotoThenBlendsIntoTheNext() {
        List<ParcelableFilterGroup> items = photos(3);
        List<Boolean> requests = new ArrayList<>();
        VideoWallpaperRenderer renderer = new VideoWallpaperRenderer(RuntimeEnvironment.getApplication(), requests::add, new ThemeItem(), items);
        long slot = VideoWallpaperRenderer.PHOTO_DURATION;
        long still = slot - VideoWallpaperRenderer.TRANSITION_DURATION;
        assertEquals(2 * slot, renderer.totalDuration);
        // Nothing is drawn before the textures are loaded on the GL thread.
        assertEquals(VideoWallpaperRenderer.STATE_NONE, renderer.getState());
        assertEquals(0, renderer.photoIndexAt(still - 1));
        assertEquals(-1f, renderer.transitionAt(still - 1), 0f);
        assertEquals(0.5f, renderer.transitionAt(still + VideoWallpaperRenderer.TRANSITION_DURATION / 2), 0.001f);
        assertEquals(1, renderer.photoIndexAt(slot));
        assertEquals(-1f, renderer.transitionAt(slot), 0f);
        // The last photo has nothing to blend into.
        assertEquals(2, renderer.photoIndexAt(2 * slot + still + 1));
        assertEquals(-1f, renderer.transitionAt(2 * slot + still + 1), 0f);
        renderer.photoTextures = new int[]{1, 2, 3};
        renderer.position = still + 1;
        assertEquals(VideoWallpaperRenderer.STATE_TRANSITION, renderer.getState());
        renderer.position = 0;
        assertEquals(VideoWallpaperRenderer.STATE_STILL, renderer.getState());
        // Mask frames: progress picks the frame, the end stays on the last one.
        assertEquals(0, VideoWallpaperRenderer.maskFrameAt(0f, 8));
        assertEquals(4, VideoWallpaperRenderer.maskFrameAt(0.5f, 8));
        assertEquals(7, VideoWallpaperRenderer.maskFrameAt(1f, 8));
    }

    @Test
    public void clockWrapsAtTheEndAndAsksForFrames() {
        List<Boolean> requests = new ArrayList<>();
        VideoWallpaperRenderer renderer = new VideoWallpaperRenderer(RuntimeEnvironment.getApplication(), requests::add, new ThemeItem(), photos(3));
        renderer.resume();
        renderer.position = renderer.totalDuration - 10;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VideoWallpaperRenderer.FRAME_INTERVAL));
        assertTrue(renderer.position < renderer.totalDuration - 10);
        assertTrue(requests.size() >= 2 && requests.get(0));
        renderer.pause();
        int asked = requests.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(asked, requests.size());
        renderer.release();
    }

    @Test
    public void maskFramesAreTheDataFolderInNameOrder() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "data");
        folder.mkdirs();
        for (String name : new String[]{"2.png", "0.png", "1.png"}) new File(folder, name).createNewFile();
        ThemeItem theme = new ThemeItem();
        theme.directory = folder.getAbsolutePath();
        File[] files = VideoWallpaperRenderer.maskFiles(theme);
        assertEquals("0.png", files[0].getName());
        assertEquals("2.png", files[2].getName());
        theme.directory = folder.getAbsolutePath() + "/missing";
        assertEquals(0, VideoWallpaperRenderer.maskFiles(theme).length);
    }

}
