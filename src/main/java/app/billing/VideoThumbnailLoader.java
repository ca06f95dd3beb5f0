/*
 * Plugs thumbnail requests into Glide's model-loader pipeline. The factory builds a loader, and
 * the loader pairs each request with a cache key and a fetcher that produces the bitmap. For a
 * timed source the fetcher grabs the frame at timeUs with MediaMetadataRetriever; for any other
 * source it decodes the preview image. Both paths then scale to the target size, rotate by the
 * source rotation and optionally crop by request.scale before handing the bitmap to Glide. Cache
 * identity comes only from timeUs and the preview path.
 */
package app.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.effect.TimedCropRotateInfo;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.google.android.gms.internal.measurement.AppUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class VideoThumbnailLoader implements ModelLoader<ThumbnailRequest, Bitmap> {
    public final Context context;

    public VideoThumbnailLoader(Context context) {
        // Keeping the application context means a cached loader does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handles(ThumbnailRequest thumbnailRequest) {
        // Accepts every request; the fetcher chooses how to load each one by its source type.
        return true;
    }

    @Override
    public LoadData<Bitmap> buildLoadData(ThumbnailRequest thumbnailRequest, int width, int height, Options options) {
        // The width, height and options passed by Glide are ignored; output size comes only from
        // the request's target fields.
        return new LoadData<Bitmap>(
                new ThumbnailKey(thumbnailRequest),
                new ThumbnailDataFetcher(thumbnailRequest, context));
    }

    public static class ThumbnailLoaderFactory implements ModelLoaderFactory<ThumbnailRequest, Bitmap> {
        public final Context context;

        public ThumbnailLoaderFactory(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public ModelLoader<ThumbnailRequest, Bitmap> build(MultiModelLoaderFactory multiFactory) {
            // Each build returns a fresh loader bound to the stored application context, and
            // teardown has nothing to release.
            return new VideoThumbnailLoader(context);
        }

        @Override
        public void teardown() {
        }
    }

    public static class ThumbnailDataFetcher implements DataFetcher<Bitmap> {
        public final ThumbnailRequest request;

        public ThumbnailDataFetcher(ThumbnailRequest request, Context context) {
            // The context argument is not kept.
            this.request = request;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Bitmap> callback) {
            // Timed sources decode the frame at timeUs. All other sources decode their preview
            // path through AppUtils.decodeBitmap.
            if (request.source instanceof TimedCropRotateInfo) {
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(request.source.getPreviewPath());
                    Bitmap frame = retriever.getFrameAtTime(request.timeUs);
                    // targetWidth wins over targetHeight. With targetWidth 200 and a 1280x720
                    // frame, scale is 0.15625 and the result is 200x112. When both targets are 0
                    // the frame keeps its size.
                    float scale = 0;
                    if (request.targetWidth > 0) {
                        scale = ((float) request.targetWidth) / frame.getWidth();
                    } else if (request.targetHeight > 0) {
                        scale = ((float) request.targetHeight) / frame.getHeight();
                    }

                    // 缩放bitmap
                    if (scale != 0) {
                        frame = Bitmap.createScaledBitmap(frame,
                                (int) (frame.getWidth() * scale),
                                (int) (frame.getHeight() * scale),
                                true);
                    }

                    // A null or recycled frame reports failure instead of data.
                    if (frame != null && !frame.isRecycled()) {
                        // Values above 1 become 1 and values at or below 0 become 0.1, and the
                        // clamped value is written back into the request.
                        if (request.scale > 1.0f) {
                            request.scale = 1.0f;
                        }
                        if (request.scale <= 0) {
                            request.scale = 0.1f;
                        }
                        // 生成旋转后bitmap
                        Matrix matrix = new Matrix();
                        // The rotation is applied after scaling, so a 90 degree turn makes a
                        // 200x112 bitmap 112x200.
                        matrix.postRotate(request.source.rotation);
                        frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);

                        if (frame != null && !frame.isRecycled()) {
                            if (request.scale != 1.0f) {
                                // Crops from the top-left corner and keeps the aspect ratio: scale
                                // 0.5 on a 112x200 bitmap gives iWidth 56 and height 56 / 0.56 =
                                // 100.
                                int iWidth = (int) (frame.getWidth() * request.scale);
                                frame = Bitmap.createBitmap(frame, 0, 0,
                                        iWidth,
                                        (int) (iWidth / ((float) frame.getWidth() / frame.getHeight())));
                            }
                        }
                    } else {
                        callback.onLoadFailed(new Exception("load failed"));
                        return;
                    }
                    // The finally block still releases the retriever after this return.
                    callback.onDataReady(frame);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception while opening, grabbing or transforming the frame ends in
                    // onLoadFailed with a generic message.
                    callback.onLoadFailed(new Exception("load failed"));
                } finally {
                    if (retriever != null) {
                        try {
                            // Releasing in finally frees the retriever on the success path and the
                            // failure path.
                            retriever.release();
                        } catch (IOException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    Bitmap decoded = AppUtils.decodeBitmap(request.source.getPreviewPath());
                    // Scales to targetWidth and keeps the aspect ratio: a 1000x800 image with
                    // targetWidth 250 becomes 250x200. This path has no fallback to targetHeight.
                    Bitmap scaled = Bitmap.createScaledBitmap(decoded, request.targetWidth, (int)(decoded.getHeight() * ( (float)request.targetWidth / decoded.getWidth() ) ), true);
                    if(!decoded.isRecycled()){
                        decoded.recycle();
                    }
                    if (scaled != null && !scaled.isRecycled()) {
                        // Same clamp, rotation and top-left crop as the timed path.
                        if (request.scale > 1.0f) {
                            request.scale = 1.0f;
                        }
                        if (request.scale <= 0) {
                            request.scale = 0.1f;
                        }
                        // 生成旋转后bitmap
                        Matrix matrix = new Matrix();
                        matrix.postRotate(request.source.rotation);
                        scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);

                        if (scaled != null && !scaled.isRecycled()) {
                            if (request.scale != 1.0f) {
                                int iWidth = (int) (scaled.getWidth() * request.scale);
                                scaled = Bitmap.createBitmap(scaled, 0, 0,
                                        iWidth,
                                        (int) (iWidth / ((float) scaled.getWidth() / scaled.getHeight())));
                            }
                        }
                    }
                    callback.onDataReady(scaled);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onLoadFailed(new Exception("load failed"));
                }
            }
        }

        /**
         * Nothing to clean up, because the retriever is already released inside loadData.
         */
        @Override
        public void cleanup() {

        }

        /**
         * Nothing is interrupted, so a decode that has started runs to completion.
         */
        @Override
        public void cancel() {

        }

        @Override
        public Class<Bitmap> getDataClass() {
            return Bitmap.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static class ThumbnailKey implements Key {
        public final ThumbnailRequest request;

        public ThumbnailKey(ThumbnailRequest request) {
            this.request = request;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            int hash = computeHash(request);
            // The int hash is widened to a long and fills the first 8 of the 12 bytes, leaving the
            // last 4 zero. Two requests with the same timeUs and path therefore share one
            // disk-cache entry, whatever their target size or scale.
            messageDigest.update(ByteBuffer.allocate(12).putLong(hash).array());
        }

        /**
         * Only the low 32 bits of timeUs are used. For example, 8,000,000 gives 8000000, then 31 *
         * 8000000 plus the path's hashCode, with int overflow wrapping for larger values. A null
         * or empty preview path adds nothing.
         */
        public final int computeHash(ThumbnailRequest thumbnailRequest) {
            int result = 0;
            result = 31 * result + (int)thumbnailRequest.timeUs;
            if(!TextUtils.isEmpty(thumbnailRequest.source.getPreviewPath())) {
                result = 31 * result + thumbnailRequest.source.getPreviewPath().hashCode();
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ThumbnailKey that = (ThumbnailKey) o;
            // Equality compares only these hashes, so two keys with equal hashes count as the same
            // image.
            if(computeHash(request) != computeHash(that.request))
            {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same formula as computeHash, which keeps hashCode consistent with equals.
            int result = 0;
            result = 31 * result + (int)request.timeUs;
            if(!TextUtils.isEmpty(request.source.getPreviewPath())) {
                result = 31 * result + request.source.getPreviewPath().hashCode();
            }
            return result;
        }
    }
}
