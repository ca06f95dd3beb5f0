/*
 * Gallery tests backed by a media store built in code. MediaStoreProvider answers every MediaStore
 * query with one of two static cursors, and fillMediaStore fills those cursors with real image
 * files on disk plus one video row. open grants permissions, taps a home icon and builds the
 * GalleryActivity that was started. waitFor pumps the main looper while loader and image threads
 * work, and pick taps a grid cell. fillMediaStore must run before open, and a test may add rows to
 * the cursors in between. The helpers are public static so the crop tests can reuse the same pick
 * flow.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.media.ExifInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.ThumbnailRequest;
import app.effect.TimedCropRotateInfo;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /** The device's media store: image rows (camera x3, screenshots x1) and one video row. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * These are shared between fillMediaStore and whatever provider instance Robolectric
         * creates. Each fill replaces both cursors.
         */
        static MatrixCursor images;
        static MatrixCursor videos;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Any URI whose text contains "video" gets the video rows, and every other URI gets
            // the image rows.
            return uri.toString().contains("video") ? videos : images;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Writes small landscape PNGs and fills the media store with them and a video row. */
    public static void fillMediaStore() throws Exception {
        // The images are written under the cache dir, so each _data path points at a real file
        // that can be decoded.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        String[] cols = {"_data", "_display_name", "bucket_display_name", "mime_type", "width", "height", "duration"};
        MediaStoreProvider.images = new MatrixCursor(cols);
        // i runs from 0 to 3: img0, img1 and img3 are 80x40 PNGs, and img2 is an 800x600 JPEG.
        // Rows 0 to 2 go to the Camera bucket and row 3 to Screenshots.
        for (int i = 0; i < 4; i++) {
            // img2 is a camera photo stored on its side, 800x600 with EXIF Orientation 6.
            boolean turned = i == 2;
            File f = new File(dir, "img" + i + (turned ? ".jpg" : ".png"));
            // 80x40 is a 2:1 landscape shape, which the crop tests rely on.
            ImageIO.write(new BufferedImage(turned ? 800 : 80, turned ? 600 : 40, BufferedImage.TYPE_INT_RGB), turned ? "jpg" : "png", f);
            if (turned) {
                ExifInterface exif = new ExifInterface(f.getPath());
                // ImageIO writes no EXIF, so the orientation tag is added afterwards and
                // saveAttributes rewrites the file.
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
                exif.saveAttributes();
            }
            // The width and height columns hold the stored 800x600 size, not the upright size, so
            // the gallery has to read the EXIF to turn the photo.
            MediaStoreProvider.images.addRow(new Object[]{f.getPath(), f.getName(), i < 3 ? "Camera" : "Screenshots", turned ? "image/jpeg" : "image/png", turned ? 800 : 80, turned ? 600 : 40, null});
        }
        MediaStoreProvider.videos = new MatrixCursor(cols);
        // Duration 8000 is in milliseconds, as the trim test below shows. No file is written for
        // the clip; only its row exists.
        MediaStoreProvider.videos.addRow(new Object[]{dir + "/clip.mp4", "clip.mp4", "Movies", "video/mp4", 640, 360, 8000});
        // Registering under MediaStore.AUTHORITY routes the content resolver's media queries to
        // this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Runs the main looper (and lets the loader/Glide threads work) until done says so. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 300 rounds of 50 ms of looper time plus 10 ms of real sleep, so about 3 s
        // of wall time and 15 s of looper time. The sleep lets background threads post their
        // results.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checks once more, so a timeout fails with an assertion instead of returning quietly.
        assertTrue(done.call());
    }

    /** Opens the gallery as the home screen's photo or video icon does, once media access is granted. */
    public static GalleryActivity open(int icon) throws Exception {
        // Permissions are granted before home is built, so the icon tap starts the gallery and not
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Waits until the buckets have loaded and at least one page view exists.
        waitFor(() -> activity.viewPager.getAdapter() != null && activity.viewPager.getChildCount() > 0);
        return activity;
    }

    /** Taps grid cell n of the current tab's page. */
    private static void pick(GalleryActivity activity, int n) throws Exception {
        RecyclerView grid = (RecyclerView) activity.viewPager.getChildAt(activity.viewPager.getCurrentItem());
        waitFor(() -> grid.findViewHolderForAdapterPosition(n) != null);
        grid.findViewHolderForAdapterPosition(n).itemView.performClick();
        // Runs whatever the tap posted, so pick counts and the selection strip are current before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // Fresh cursors for each test, so rows added by one test never reach the next.
        fillMediaStore();
    }

    @Test
    public void photoGalleryShowsBucketsAndTwoPicksOpenCrop() throws Exception {
        GalleryActivity activity = open(R.id.home_photo_icon_icon);
        assertEquals("Select photos", ((android.widget.TextView) activity.findViewById(R.id.gallery_title)).getText().toString());
        // Tabs come from bucket_display_name: three Camera rows and one Screenshots row make two
        // tabs.
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Camera", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Screenshots", activity.tabLayout.getTabAt(1).getText().toString());
        pick(activity, 0);
        // Cell 2 of Camera is img2.jpg, the sideways photo.
        pick(activity, 2);
        assertEquals(2, activity.selectedAdapter.getItemCount());
        activity.findViewById(R.id.gallery_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), next.getComponent().getClassName());
        // cropState is static on CropImageActivity and lists the picks in the order they were
        // made.
        assertEquals(2, CropImageActivity.cropState.items.size());
        assertTrue(CropImageActivity.cropState.items.get(1).getPreviewPath().endsWith("img2.jpg"));
        assertEquals(80, CropImageActivity.cropState.items.get(0).width);
        // Orientation 6 is a quarter turn: the photo is upright at 600x800; one without stays as stored.
        assertEquals(0, CropImageActivity.cropState.items.get(0).rotation);
        assertEquals(90, CropImageActivity.cropState.items.get(1).rotation);
        // After the quarter turn the photo is 600 wide by 800 tall, and 600 / 800 = 0.75. Unturned
        // it would be 800 / 600, about 1.33.
        assertEquals(0.75f, CropImageActivity.cropState.items.get(1).getAspectRatio(), 0.01f);
    }

    @Test
    public void photoOfUnknownSizeIsTurnedByItsExifToo() throws Exception {
        // the sideways camera photo once more, this time with no size in the media store
        MediaStoreProvider.images.addRow(new Object[]{new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/img2.jpg").getPath(), "side.jpg", "Camera", "image/jpeg", null, null, null});
        GalleryActivity activity = open(R.id.home_photo_icon_icon);
        // Cell 3 is picked first, so it becomes crop item 0. Cell 0 is picked only to reach the
        // two-photo minimum.
        pick(activity, 3);
        pick(activity, 0);
        activity.findViewById(R.id.gallery_next).performClick();
        assertEquals(CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(90, CropImageActivity.cropState.items.get(0).rotation);
        assertEquals(0.75f, CropImageActivity.cropState.items.get(0).getAspectRatio(), 0.01f);
    }

    @Test
    public void swipingAcrossManyAlbumsKeepsOneGridPerPageAndUnpickWorks() throws Exception {
        // seven more albums make nine tabs, more than the pager keeps alive at once
        for (int i = 0; i < 7; i++) {
            // Each row gets its own bucket, Album0 to Album6, and all of them reuse img3.png.
            MediaStoreProvider.images.addRow(new Object[]{new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/img3.png").getPath(), "a" + i + ".png", "Album" + i, "image/png", 80, 40, null});
        }
        GalleryActivity activity = open(R.id.home_photo_icon_icon);
        // Camera plus Screenshots plus 7 albums makes 9 tabs.
        assertEquals(9, activity.tabLayout.getTabCount());
        pick(activity, 0);
        // Jumping to the last tab and back makes the pager drop and recreate pages. The one-second
        // idles let each switch finish.
        activity.tabLayout.getTabAt(8).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.tabLayout.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView strip = activity.recyclerView;
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        // Tapping the strip's first entry removes the single pick made at Camera cell 0.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, activity.selectedItems.size());
        assertEquals(0, activity.mediaGroups.get("Camera").get(0).pickCount);
        // pages 0..3 are alive: one grid each, no leftovers of dropped pages
        assertEquals(4, activity.viewPager.getChildCount());
    }

    @Test
    public void photoPickCountRulesAndUnpick() throws Exception {
        GalleryActivity activity = open(R.id.home_photo_icon_icon);
        // With nothing picked, Next starts nothing.
        activity.findViewById(R.id.gallery_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick(activity, 1);
        activity.findViewById(R.id.gallery_next).performClick();
        // One pick is below the minimum, so Next shows this toast.
        assertEquals("Please select at least 2 photos \uff01", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the same photo may be picked again: its badge counts the picks
        for (int i = 0; i < 6; i++) pick(activity, 1);
        // One earlier pick plus six more of the same cell gives 7 entries and a badge count of 7.
        assertEquals(7, activity.selectedItems.size());
        assertEquals(7, activity.mediaGroups.get("Camera").get(1).pickCount);
        activity.findViewById(R.id.gallery_next).performClick();
        // Next refuses seven picks here but accepts six further down, so six is the most this flow
        // lets through.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // tapping a pick in the strip removes it and lowers the badge
        RecyclerView strip = activity.recyclerView;
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(6, activity.selectedItems.size());
        assertEquals(6, activity.mediaGroups.get("Camera").get(1).pickCount);
        activity.findViewById(R.id.gallery_next).performClick();
        assertEquals(CropImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoGalleryOnePickOpensEditor() throws Exception {
        GalleryActivity activity = open(R.id.home_video_icon_icon);
        assertEquals("Select video", ((android.widget.TextView) activity.findViewById(R.id.gallery_title)).getText().toString());
        assertEquals("Movies", activity.tabLayout.getTabAt(0).getText().toString());
        pick(activity, 0);
        // Tapping the clip twice makes two picks of the same video, which triggers the one-video
        // toast below.
        pick(activity, 0);
        activity.findViewById(R.id.gallery_next).performClick();
        assertEquals("You can only select 1 video \uff01", ShadowToast.getTextOfLatestToast());
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.gallery_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The clip list travels under the "VIDEO_GIF" extra.
        ArrayList<TimedCropRotateInfo> clips = next.getParcelableArrayListExtra("VIDEO_GIF");
        assertEquals(1, clips.size());
        assertTrue(clips.get(0).getPreviewPath().endsWith("clip.mp4"));
        assertEquals(8000, clips.get(0).duration);
        // trimEnd starts at the full duration, so the whole clip is selected.
        assertEquals(8000, clips.get(0).trimEnd);
        assertEquals(640, clips.get(0).width);
    }

    @Test
    public void trimThumbnailsAreSpreadOverTheClipInMicroseconds() {
        TimedCropRotateInfo clip = new TimedCropRotateInfo();
        clip.duration = 8000;
        clip.trimEnd = 8000;
        // Index 3 of 8 over 0 to 8000 ms is 3000 ms, which is 3,000,000 µs. Index 0 is time 0.
        assertEquals(0L, new ThumbnailRequest(clip, 0, 8, 100, -1).timeUs);
        assertEquals(3_000_000L, new ThumbnailRequest(clip, 3, 8, 100, -1).timeUs);
        clip.trimStart = 1000;
        clip.trimEnd = 5000;
        // The trim 1000 to 5000 ms is 4000 ms wide. Index 2 of 8 gives 1000 + 4000 * 2 / 8 = 2000
        // ms, so thumbnail times are spread across the trimmed range starting at trimStart.
        assertEquals(2_000_000L, new ThumbnailRequest(clip, 2, 8, 100, -1).timeUs);
    }
}
