/*
 * Keeps a looping clock for a photo slideshow and turns each moment of it into what the blend
 * filters need for a frame. A main-thread tick advances position and asks the listener for a
 * frame. On the GL thread, reset() loads the photo textures and mask frames once, draws the
 * matching mask into an external texture, and fills shape with the texture ids and coordinates for
 * the current photo pair. getState tells the renderer whether the current time is still or
 * mid-transition. load must run with a GL context current because it creates textures, and release
 * stops the clock and frees the mask surfaces.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

import app.util.BufferUtil;

/**
 * The photo timeline PhotoRenderer draws. Each photo holds a slot of PHOTO_DURATION; in the last
 * TRANSITION_DURATION of a slot it blends into the next photo through the theme's mask frames
 * (the images in the theme's data folder, played in name order). The mask goes to the blend
 * filters as an external texture whose red channel is the weight of the next photo.
 */
public class PhotoTimeline implements EffectController {

    /**
     * Asked for a frame on every clock tick while playing.
     */
    public interface FrameListener {
        /**
         * needUpdate is always true from this class.
         */
        void requestRender(boolean needUpdate);
    }

    public static final long PHOTO_DURATION = 2500;
    /**
     * With the 2500 ms slot, each photo shows still for its first 1500 ms and blends for the last
     * 1000 ms.
     */
    public static final long TRANSITION_DURATION = 1000;
    /**
     * Tick period in milliseconds, about 25 requested frames per second.
     */
    public static final long FRAME_INTERVAL = 40;
    /** Still photo: MixBlendFilter with a black mask. */
    public static final int STATE_STILL = 4;
    /** Transition: TripleBlendFilter mixing this photo into the next. */
    public static final int STATE_TRANSITION = 2;
    /** Nothing loaded yet. */
    public static final int STATE_NONE = -3;
    /**
     * Side in pixels of the mask surface buffer; every mask frame is scaled to fill it.
     */
    public static final int MASK_SIZE = 64;

    public final Context context;
    public final FrameListener listener;
    public final ThemeItem theme;
    public final List<ParcelableFilterGroup> photos;
    /** Told prepare() when playback pauses and reset() when it resumes. */
    public PlaybackListener playbackListener;
    /** When set, one frame is requested once the textures are loaded. */
    public boolean notifyOnReady;
    /** Milliseconds; the last photo is where the loop starts again. */
    public final long totalDuration;
    /**
     * Milliseconds into the loop; the tick keeps it in 0..totalDuration-1.
     */
    public long position;
    public boolean playing;
    /**
     * Uptime of the previous tick; resume() resets it so paused time is not counted.
     */
    public long lastTick;
    public final RenderConfig shape = new RenderConfig();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until load(), and while null getState reports STATE_NONE and reset() loads. Holds one
     * texture per photo, NO_TEXTURE where a file could not be decoded.
     */
    public int[] photoTextures;
    public List<Bitmap> maskFrames;
    public int maskTexture = -1;
    public SurfaceTexture maskTextureSurface;
    public Surface maskSurface;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Adds the real time since the last tick rather than FRAME_INTERVAL, so late ticks
            // don't slow playback. Example: 3 photos give totalDuration 5000, and position 4980
            // plus 40 ms wraps to 20.
            position = (position + now - lastTick) % totalDuration;
            lastTick = now;
            listener.requestRender(true);
            // Reschedules itself; pause() and release() break the chain with removeCallbacks.
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public PhotoTimeline(Context context, FrameListener listener, ThemeItem theme, List<ParcelableFilterGroup> photos) {
        this.context = context;
        this.listener = listener;
        this.theme = theme;
        this.photos = photos;
        // One photo still gets a 2500 ms loop. With n photos the loop spans n-1 slots, so the last
        // photo appears only as the target of the final transition before the clock wraps to the
        // first.
        this.totalDuration = Math.max(1, photos.size() - 1) * PHOTO_DURATION;
        shape.textureIds = new ArrayList<>();
        shape.vertices = new ArrayList<>();
    }

    /** Index of the photo whose slot holds the time. */
    public int photoIndexAt(long time) {
        // Example: 5200 / 2500 = 2. The clamp keeps the result in 0..size-1, so times past the
        // last slot map to the last photo.
        return (int) Math.min(photos.size() - 1, Math.max(0, time / PHOTO_DURATION));
    }

    /** Progress 0..1 of the transition into the next photo at the time, or -1 while still. */
    public float transitionAt(long time) {
        long start = PHOTO_DURATION - TRANSITION_DURATION;
        // Example with 3 photos at time 4200: index 1, inSlot 1700, which is past start 1500, so
        // progress is 200 / 1000 = 0.2. The last photo has no next one and never transitions.
        long inSlot = time - photoIndexAt(time) * PHOTO_DURATION;
        if (inSlot < start || photoIndexAt(time) + 1 >= photos.size()) {
            return -1;
        }
        return Math.min(1f, (inSlot - start) / (float) TRANSITION_DURATION);
    }

    /** Mask frame shown at the transition progress, out of count frames. */
    public static int maskFrameAt(float progress, int count) {
        // Example: progress 0.2 over 10 frames gives frame 2, and progress 1 is clamped to frame
        // 9. count must be positive, which drawMask ensures by calling this only with frames.
        return Math.min(count - 1, (int) (progress * count));
    }

    /** The theme's mask frames: the files of its data folder in name order. */
    public static File[] maskFiles(ThemeItem theme) {
        // listFiles gives null for a missing or unreadable folder, and that becomes an empty
        // array, so drawMask falls back to a grey level.
        File[] files = new File(theme.directory).listFiles();
        if (files == null) {
            return new File[0];
        }
        // File compares by path, so within the one folder this is name order.
        Arrays.sort(files);
        return files;
    }

    @Override
    public int getState() {
        if (photoTextures == null) {
            return STATE_NONE;
        }
        return transitionAt(position) < 0 ? STATE_STILL : STATE_TRANSITION;
    }

    @Override
    public RenderConfig getShape() {
        return shape;
    }

    /**
     * Called on the GL thread before each frame: loads the textures once, draws the mask for the
     * current time and lists the textures as PhotoRenderer reads them: 0 and 3 this photo, 1 the
     * mask, 2 and 4 the next photo (this one again while still).
     */
    @Override
    public void reset() {
        if (photoTextures == null) {
            load();
        }
        int index = photoIndexAt(position);
        float progress = transitionAt(position);
        // While still, next is this photo, so both blend inputs are the same image.
        int next = progress < 0 ? index : index + 1;
        // The mask is redrawn on every call, even while still, so the last transition frame never
        // stays on the texture.
        drawMask(progress);
        shape.textureIds.clear();
        // Order matters: PhotoRenderer reads the slots by position, as listed in this method's
        // comment.
        shape.textureIds.addAll(Arrays.asList(photoTextures[index], maskTexture, photoTextures[next], photoTextures[index], photoTextures[next]));
        shape.vertices.clear();
        shape.vertices.add(photos.get(index).textureCoords);
        shape.vertices.add(photos.get(next).textureCoords);
    }

    public void load() {
        int[] textures = new int[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Photos are decoded at half width and half height, a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(photos.get(i).getPreviewPath(), options);
            // A photo that fails to decode gets NO_TEXTURE instead of stopping the load.
            textures[i] = bitmap == null ? OpenGlUtils.NO_TEXTURE : OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
        }
        maskFrames = new ArrayList<>();
        for (File file : maskFiles(theme)) {
            Bitmap frame = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (frame != null) {
                maskFrames.add(frame);
            }
        }
        // The mask is an external texture fed through a Surface, so frames are drawn with a Canvas
        // instead of being uploaded with GL calls.
        maskTexture = BufferUtil.newExternalTexture();
        maskTextureSurface = new SurfaceTexture(maskTexture);
        maskTextureSurface.setDefaultBufferSize(MASK_SIZE, MASK_SIZE);
        maskSurface = new Surface(maskTextureSurface);
        // Assigned last, so getState and reset see photoTextures only after the mask surface
        // exists.
        photoTextures = textures;
        if (notifyOnReady) {
            notifyOnReady = false;
            // Posted to the main thread, since load runs on the GL thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.requestRender(true);
                }
            });
        }
    }

    /** Black while still; during a transition the mask frame for the progress, or a grey level without frames. */
    public void drawMask(float progress) {
        Canvas canvas = maskSurface.lockCanvas(null);
        if (progress < 0) {
            canvas.drawColor(Color.BLACK);
        } else if (maskFrames.isEmpty()) {
            // Without frames the mask is a flat grey that brightens with progress; 0.5 gives level
            // 127.
            int level = (int) (progress * 255);
            canvas.drawColor(Color.rgb(level, level, level));
        } else {
            // A null source rect draws the whole frame, scaled into the 64x64 buffer.
            canvas.drawBitmap(maskFrames.get(maskFrameAt(progress, maskFrames.size())), null, new Rect(0, 0, MASK_SIZE, MASK_SIZE), null);
        }
        maskSurface.unlockCanvasAndPost(canvas);
        // Latches the posted frame into maskTexture, which must happen on the thread whose GL
        // context owns it.
        maskTextureSurface.updateTexImage();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void resume() {
        playing = true;
        // Restarting from now keeps the paused interval out of the next tick's elapsed time.
        lastTick = SystemClock.uptimeMillis();
        // Removing first prevents two tick chains when resume() is called while already playing.
        handler.removeCallbacks(tick);
        handler.post(tick);
        if (playbackListener != null) {
            playbackListener.reset();
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
        if (playbackListener != null) {
            playbackListener.prepare();
        }
    }

    /** Stops the clock and frees the mask; GL textures go with the GL context. */
    public void release() {
        playing = false;
        handler.removeCallbacks(tick);
        // maskSurface and maskTextureSurface are created together in load, so both are null when
        // load never ran.
        if (maskSurface != null) {
            maskSurface.release();
            maskTextureSurface.release();
        }
        if (maskFrames != null) {
            for (Bitmap frame : maskFrames) {
                frame.recycle();
            }
        }
    }
}
