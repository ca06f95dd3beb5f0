/*
 * Queries the media store on whatever thread calls run, then delivers the result on the main
 * thread. Rows come sorted by DATE_MODIFIED, newest first, and go into a LinkedHashMap keyed by
 * bucket name. Folders are therefore ordered by their newest item, and items within a folder stay
 * newest-first. An error stops reading, but whatever was collected, possibly an empty map, is
 * still posted to the callback.
 */
package app.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads images (mediaType != 1) or videos (mediaType 1) from the media store, newest first,
 * grouped by folder (bucket) name, and hands the groups to the callback on the main thread.
 */
public class LoadMediaTask implements Runnable {
    public final MediaLoader loader;
    public final int mediaType;
    public final Context context;
    public final MediaLoader.LoadCallback callback;

    public LoadMediaTask(MediaLoader loader, int mediaType, Context context, MediaLoader.LoadCallback callback) {
        this.loader = loader;
        this.mediaType = mediaType;
        // The application context is kept so that a queued task does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public void run() {
        // Insertion order is kept, which makes it newest-first because of the sort in the query.
        final Map<String, List<MediaItem>> groups = new LinkedHashMap<>();
        boolean video = mediaType == 1;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // A null projection asks for all columns, so the lookups by name below can find any of
            // them.
            cursor = context.getContentResolver().query(uri, null, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = getString(cursor, MediaStore.MediaColumns.DATA);
                // Rows without a file path are skipped.
                if (path == null) {
                    continue;
                }
                MediaItem item;
                if (video) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.duration = getLong(cursor, MediaStore.Video.VideoColumns.DURATION);
                    // Orientation is read by its raw column name; a missing or null value gives 0.
                    videoItem.rotation = (int) getLong(cursor, "orientation");
                    item = videoItem;
                } else {
                    item = new MediaItem();
                }
                item.path = path;
                item.name = getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                if (item.name == null) {
                    item.name = new File(path).getName();
                }
                item.bucketName = getString(cursor, "bucket_display_name");
                if (item.bucketName == null) {
                    File parent = new File(path).getParentFile();
                    // Falls back to the parent folder's name, or to an empty name when the path
                    // has no parent.
                    item.bucketName = parent != null ? parent.getName() : "";
                }
                item.mimeType = getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
                // Sizes read as 0 when the column is absent or null.
                item.width = (int) getLong(cursor, MediaStore.MediaColumns.WIDTH);
                item.height = (int) getLong(cursor, MediaStore.MediaColumns.HEIGHT);
                List<MediaItem> group = groups.get(item.bucketName);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(item.bucketName, group);
                }
                group.add(item);
            }
        } catch (Exception e) {
            // Any failure ends the loop, and the items read so far are still delivered below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Posting through a main-looper Handler runs the callback on the UI thread even when run
        // was called on a pool thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMediaLoaded(groups);
            }
        });
    }

    private static String getString(Cursor cursor, String column) {
        // getColumnIndex gives -1 for an unknown column; that becomes null here instead of an
        // exception.
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // Absent and null columns both read as 0.
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : 0L;
    }
}
