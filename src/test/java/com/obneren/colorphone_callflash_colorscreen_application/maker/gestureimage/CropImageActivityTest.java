/*
 * Drives the real pick flow from a gallery opened at home into CropImageActivity, then through
 * Done into VideoMakerActivity. pickPhotos reuses the gallery test's helpers to pick the first
 * Camera photos and returns the intent that Next started. openCrop builds the crop screen from
 * that intent and waits until the first photo has loaded. done taps Done and waits for the maker
 * intent, while drag sends a slow horizontal swipe. The tests check the fill-and-centre crop, pan
 * clamping, thumbnails after a later pick changes the shared crop state, and closing without
 * saving.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.ParcelableFilterGroup;
import app.effect.PhotoTimeline;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivityTest;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gallery.GalleryActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gallery.GalleryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static com.obneren.colorphone_callflash_colorscreen_application.maker.gallery.GalleryActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    /** Picks the first camera photos in the gallery and opens the crop screen it starts. */
    private CropImageActivity openCrop(int picks) throws Exception {
        // Building from the gallery's intent gives the crop screen exactly what Next passed.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, pickPhotos(picks)).setup().get();
        // the first photo is shown once its thumbnail has been tapped and the bitmap loaded
        waitFor(() -> !crop.cropImageView.getBitmapRect().isEmpty() && crop.pendingTarget != null);
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    /** Picks the first camera photos in a gallery opened from home and returns the intent Next starts. */
    private static Intent pickPhotos(int picks) throws Exception {
        // The store is refilled so each call starts from the same four image rows.
        GalleryActivityTest.fillMediaStore();
        GalleryActivity gallery = GalleryActivityTest.open(R.id.home_photo_icon_icon);
        RecyclerView grid = (RecyclerView) gallery.viewPager.getChildAt(0);
        // Waits for the last cell needed. Picks 0 to picks-1 of Camera are img0, img1 and img2, in
        // that order.
        waitFor(() -> grid.findViewHolderForAdapterPosition(picks - 1) != null);
        for (int i = 0; i < picks; i++) grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        gallery.findViewById(R.id.gallery_next).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    private ArrayList<ParcelableFilterGroup> done(CropImageActivity crop) throws Exception {
        crop.findViewById(R.id.crop_done).performClick();
        // The ppsd view is visible while cropping runs and is gone again once the maker has been
        // started.
        assertEquals(View.VISIBLE, crop.findViewById(R.id.ppsd).getVisibility());
        // peek leaves the intent queued, so the next line gets that same intent.
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, crop.findViewById(R.id.ppsd).getVisibility());
        return next.getParcelableArrayListExtra("PHOTO");
    }

    /**
     * Sends a down at the centre, four moves each dx/4 further at 200 ms steps, and an up at x+dx
     * after 1000 ms. For dx = 10000 the moves reach x+2500, 5000, 7500 and 10000.
     */
    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doneCropsEveryPhotoToTheScreenShapeAndOpensMaker() throws Exception {
        CropImageActivity crop = openCrop(2);
        // a 2:1 photo is zoomed until it fills the 9:16 crop view, centred
        RectF shown = crop.cropImageView.getBitmapRect();
        // A 2:1 photo scaled to the view's height is twice as wide as it is tall, far wider than a
        // 9:16 view. So its height matches the view and its centre sits at half the view width.
        assertEquals(crop.cropImageView.getHeight(), shown.height(), 1f);
        assertEquals(crop.cropImageView.getWidth() / 2f, shown.centerX(), 1f);
        ArrayList<ParcelableFilterGroup> photos = done(crop);
        assertEquals(2, photos.size());
        for (ParcelableFilterGroup photo : photos) {
            // 9/16 = 0.5625 within 0.02, and each texture box stays centred at 0.5.
            assertEquals(9f / 16f, photo.getAspectRatio(), 0.02f);
            RectF texture = photo.getBoundingRect(photo.textureCoords);
            assertEquals(0.5f, texture.centerX(), 0.01f);
        }
        assertTrue(photos.get(1).getPreviewPath().endsWith("img1.png"));
        // the maker's renderer decodes each of them (and the first again, closing the loop)
        VideoMakerActivityTest.reportGlEs2();
        Intent open = new Intent(crop, VideoMakerActivity.class).putParcelableArrayListExtra("PHOTO", photos);
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class, open).setup().get();
        waitFor(() -> maker.timeline != null);
        PhotoTimeline renderer = maker.timeline;
        renderer.load();
        // Two photos plus the first one again, to close the loop, gives 3 textures.
        assertEquals(3, renderer.photoTextures.length);
        for (int texture : renderer.photoTextures) assertNotEquals(OpenGlUtils.NO_TEXTURE, texture);
    }

    @Test
    public void dragPansThePhotoAndDoneKeepsThatCrop() throws Exception {
        CropImageActivity crop = openCrop(2);
        // The photo is centred and wider than the view, so this left edge starts below 0.
        float left = crop.cropImageView.getBitmapRect().left;
        // dragging right moves the photo right, but never past its left edge
        drag(crop.cropImageView, 10000f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RectF moved = crop.cropImageView.getBitmapRect();
        assertTrue(moved.left > left);
        assertEquals(0f, moved.left, 1f);
        ArrayList<ParcelableFilterGroup> photos = done(crop);
        // The panned photo's texture starts at 0, while the untouched second photo stays centred.
        assertEquals(0f, photos.get(0).getBoundingRect(photos.get(0).textureCoords).left, 0.01f);
        assertEquals(0.5f, photos.get(1).getBoundingRect(photos.get(1).textureCoords).centerX(), 0.01f);
    }

    @Test
    public void thumbnailStillOpensAfterALaterPickOfFewerPhotos() throws Exception {
        CropImageActivity crop = openCrop(3);
        // a later pick of two photos replaces the crop state; this screen still lists three
        pickPhotos(2);
        RecyclerView thumbnails = crop.findViewById(R.id.crop_thumbnail_list);
        Object shown = crop.cropImageView.getDrawable();
        // Thumbnail 2 has no item in the newer two-item crop state. The test passes only if it
        // still loads and replaces the shown drawable.
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> crop.cropImageView.getDrawable() != shown);
    }

    @Test
    public void closeLeavesWithoutSaving() throws Exception {
        CropImageActivity crop = openCrop(2);
        crop.findViewById(R.id.crop_close).performClick();
        assertTrue(crop.isFinishing());
        // Close starts no activity, so nothing reaches the maker.
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
    }
}
