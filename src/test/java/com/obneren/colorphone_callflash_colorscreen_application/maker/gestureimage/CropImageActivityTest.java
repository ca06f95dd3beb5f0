package com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.ParcelableFilterGroup;
import app.effect.VideoWallpaperRenderer;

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
    /** Picks the first two camera photos in the gallery and opens the crop screen it starts. */
    private CropImageActivity openCrop() throws Exception {
        GalleryActivityTest.fillMediaStore();
        GalleryActivity gallery = GalleryActivityTest.open(R.id.home_photo_icon_icon);
        RecyclerView grid = (RecyclerView) gallery.viewPager.getChildAt(0);
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        gallery.findViewById(R.id.gallery_next).performClick();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // the first photo is shown once its thumbnail has been tapped and the bitmap loaded
        waitFor(() -> !crop.cropImageView.getBitmapRect().isEmpty() && crop.pendingTarget != null);
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private ArrayList<ParcelableFilterGroup> done(CropImageActivity crop) throws Exception {
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.ppsd).getVisibility());
        waitFor(() -> shadowOf(crop).peekNextStartedActivity() != null);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, crop.findViewById(R.id.ppsd).getVisibility());
        return next.getParcelableArrayListExtra("PHOTO");
    }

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
        CropImageActivity crop = openCrop();
        // a 2:1 photo is zoomed until it fills the 9:16 crop view, centred
        RectF shown = crop.cropImageView.getBitmapRect();
        assertEquals(crop.cropImageView.getHeight(), shown.height(), 1f);
        assertEquals(crop.cropImageView.getWidth() / 2f, shown.centerX(), 1f);
        ArrayList<ParcelableFilterGroup> photos = done(crop);
        assertEquals(2, photos.size());
        for (ParcelableFilterGroup photo : photos) {
            assertEquals(9f / 16f, photo.getAspectRatio(), 0.02f);
            RectF texture = photo.getBoundingRect(photo.textureCoords);
            assertEquals(0.5f, texture.centerX(), 0.01f);
        }
        assertTrue(photos.get(1).getPreviewPath().endsWith("img1.png"));
        // the maker's renderer decodes each of them (and the first again, closing the loop)
        VideoMakerActivityTest.reportGlEs2();
        Intent open = new Intent(crop, VideoMakerActivity.class).putParcelableArrayListExtra("PHOTO", photos);
        VideoMakerActivity maker = Robolectric.buildActivity(VideoMakerActivity.class, open).setup().get();
        waitFor(() -> maker.wallpaperRenderer != null);
        VideoWallpaperRenderer renderer = maker.wallpaperRenderer;
        renderer.load();
        assertEquals(3, renderer.photoTextures.length);
        for (int texture : renderer.photoTextures) assertNotEquals(OpenGlUtils.NO_TEXTURE, texture);
    }

    @Test
    public void dragPansThePhotoAndDoneKeepsThatCrop() throws Exception {
        CropImageActivity crop = openCrop();
        float left = crop.cropImageView.getBitmapRect().left;
        // dragging right moves the photo right, but never past its left edge
        drag(crop.cropImageView, 10000f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        RectF moved = crop.cropImageView.getBitmapRect();
        assertTrue(moved.left > left);
        assertEquals(0f, moved.left, 1f);
        ArrayList<ParcelableFilterGroup> photos = done(crop);
        assertEquals(0f, photos.get(0).getBoundingRect(photos.get(0).textureCoords).left, 0.01f);
        assertEquals(0.5f, photos.get(1).getBoundingRect(photos.get(1).textureCoords).centerX(), 0.01f);
    }

    @Test
    public void closeLeavesWithoutSaving() throws Exception {
        CropImageActivity crop = openCrop();
        crop.findViewById(R.id.crop_close).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
    }
}
