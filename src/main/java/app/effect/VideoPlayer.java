/*
 * Steps through a list of clips with a MediaPlayer that renders into an external texture.
 * loadClips opens the first clip at once and queues the texture setup for the GL thread, and
 * whichever of the two happens second attaches the Surface to the player. While playing, a
 * main-thread Ticker tracks the position, opens the next clip at each trim end and, once a new
 * frame has arrived, queues updateTexImage for VideoRenderer to run. The renderer reads the
 * texture id, status and crop coordinates through the provider interfaces, and pause stores the
 * position per clip path for the next play.
 */
package app.effect;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.util.BufferUtil;
import app.video.decode.CropQuadProvider;
import app.video.decode.PlaybackInfo;
import app.video.decode.PreviewProvider;

/**
 * Plays the clip list, each clip within its trim window, into an external OES texture that
 * VideoRenderer draws. GL work is queued on pendingTasks, which the renderer runs on its thread.
 */
public class VideoPlayer implements PreviewProvider, CropQuadProvider, PlaybackInfo, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Asked for a frame (paused false) on every tick while playing.
     */
    public interface PlayerHost {
        /**
         * Called with false on each tick to ask for a draw.
         */
        void setRenderPaused(boolean paused);
    }

    /**
     * Position in ms where playback of each clip path was paused, so play resumes there. It is
     * static, so it lasts until the editor is left.
     */
    public static final Map<String, Integer> frameCache = new HashMap<>();

    public final PlayerHost host;
    /**
     * Told prepare() on play and reset() on reset; may be null.
     */
    public PlaybackListener listener;
    public final Ticker ticker = new Ticker();
    /**
     * The main thread adds to it and VideoRenderer.onDrawFrame drains it on the GL thread.
     */
    public final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    public List<CropRotateInfo> clips = new ArrayList<>();
    /**
     * -1 when no clip is loaded.
     */
    public int currentIndex = -1;
    /**
     * Sum of the clips' full (untrimmed) durations in ms.
     */
    public long totalDuration = 0;

    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int textureId = -1;
    /**
     * Written by onFrameAvailable and read and cleared by the ticker, and volatile so the ticker
     * sees the write.
     */
    public volatile boolean frameAvailable = false;

    public VideoPlayer(PlayerHost host) {
        this.host = host;
    }

    public void loadClips(List<CropRotateInfo> list) {
        this.clips = list;
        // Reset before summing, so a reload doesn't add onto the old total.
        totalDuration = 0;
        for (CropRotateInfo clip : list) {
            totalDuration += clip.duration;
        }
        pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                setupTexture();
            }
        });
        // An empty list opens nothing and leaves currentIndex at -1, so play() does nothing.
        openClip(list.size() > 0 ? 0 : -1);
    }

    /**
     * GL thread: creates the OES texture the clips play into and attaches it to the open player.
     */
    public void setupTexture() {
        // Runs once; later loads reuse the same texture and Surface.
        if (surfaceTexture != null) return;
        textureId = BufferUtil.newExternalTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        MediaPlayer player = mediaPlayer;
        // Covers an openClip that ran before this task, when there was no surface to give the
        // player.
        if (player != null) player.setSurface(surface);
    }

    /**
     * Replaces the media player with one for clip index, positioned at its trim start. A clip that
     * can't be opened leaves no player; the ticker then still runs through its time.
     */
    public void openClip(int index) {
        currentIndex = index;
        if (mediaPlayer != null) {
            // The previous player is released before a new one is made, so at most one is held.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (index < 0 || index >= clips.size()) return;
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setDataSource(clips.get(index).getPreviewPath());
            // When the texture isn't set up yet, setupTexture attaches the surface later.
            if (surface != null) player.setSurface(surface);
            player.prepare();
            // prepare() blocks the calling thread until the file is ready, so the seek follows a
            // prepared player.
            player.seekTo((int) trimStart(clips.get(index)));
        } catch (Exception e) {
            e.printStackTrace();
            // A failed open leaves currentIndex on the clip but mediaPlayer null.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static long trimStart(CropRotateInfo clip) {
        return clip instanceof TimedCropRotateInfo ? ((TimedCropRotateInfo) clip).trimStart : 0;
    }

    /**
     * getDuration fills an untrimmed end (-1) with the full duration first.
     */
    public static long trimEnd(CropRotateInfo clip) {
        // Example: trimStart 1000 and duration 3000 give a window that ends at 4000 ms.
        return trimStart(clip) + clip.getDuration();
    }

    public void play() {
        if (currentIndex < 0) return;
        CropRotateInfo clip = clips.get(currentIndex);
        // Keyed by preview path, so two clips of the same file share one saved position.
        Integer position = frameCache.get(clip.getPreviewPath());
        // A position outside the (possibly changed) trim window starts from the trim start.
        if (position == null || position < trimStart(clip) || position >= trimEnd(clip)) {
            position = (int) trimStart(clip);
        }
        ticker.position = position;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
        }
        ticker.start();
        if (listener != null) listener.prepare();
    }

    public void pause() {
        if (!ticker.running) return;
        ticker.stop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // When the player was playing, its own position replaces the ticker's last value.
            ticker.position = mediaPlayer.getCurrentPosition();
        }
        if (currentIndex >= 0 && currentIndex < clips.size()) {
            // Saved even without a player, from the ticker's count.
            frameCache.put(clips.get(currentIndex).getPreviewPath(), (int) ticker.position);
        }
    }

    /**
     * Stops playback and releases the player; the clips stay loaded.
     */
    public void reset() {
        ticker.stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (listener != null) listener.reset();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Only records that a frame arrived; the texture itself is updated on the GL thread
        // through the ticker's queued task.
        frameAvailable = true;
    }

    @Override
    public boolean isReady() {
        return surfaceTexture != null;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getStatus() {
        // 0 lets VideoRenderer draw; -1 while no clip is loaded.
        return currentIndex >= 0 ? 0 : -1;
    }

    @Override
    public float[] getVertices(int width, int height) {
        // Null leaves the renderer's previous crop vertices in place.
        if (currentIndex < 0 || currentIndex >= clips.size()) return null;
        return clips.get(currentIndex).vertexCoords2;
    }

    @Override
    public float[] getTextureCoords() {
        if (currentIndex < 0 || currentIndex >= clips.size()) return null;
        return clips.get(currentIndex).textureCoords;
    }

    /**
     * Runs every 40 ms on the main thread while playing: keeps the clip inside its trim window,
     * moving to the next clip (or back to the first) at a trim end, and asks the host for a frame.
     */
    public class Ticker implements Runnable {
        public static final int INTERVAL_MS = 40;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public boolean running = false;
        /**
         * Playback position in the current clip, in ms.
         */
        public long position = 0;

        public void start() {
            // Clearing first means start() never leaves two runs scheduled.
            handler.removeCallbacks(this);
            running = true;
            handler.postDelayed(this, INTERVAL_MS);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // Returning without reposting ends the loop when stopped or when no clip is current.
            if (!running || currentIndex < 0 || currentIndex >= clips.size()) return;
            // Without a player, time still advances 40 ms per tick, so a clip that failed to open
            // is passed over when its window ends.
            position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : position + INTERVAL_MS;
            // Example: with window 1000..4000, a tick reading 4010 opens the next clip, or clip 0
            // after the last, and restarts at its trim start.
            if (position >= trimEnd(clips.get(currentIndex))) {
                openClip(currentIndex + 1 < clips.size() ? currentIndex + 1 : 0);
                position = trimStart(clips.get(currentIndex));
                // openClip only prepares and seeks, so the new player must be started here to keep
                // playing.
                if (mediaPlayer != null) mediaPlayer.start();
            }
            if (frameAvailable) {
                frameAvailable = false;
                // updateTexImage must run on the GL thread, so it goes through pendingTasks
                // instead of being called here.
                pendingTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        surfaceTexture.updateTexImage();
                    }
                });
            }
            host.setRenderPaused(false);
            handler.postDelayed(this, INTERVAL_MS);
        }
    }
}
