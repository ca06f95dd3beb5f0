package app.video.decode;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import app.effect.LocalEffect;
import app.util.BufferUtil;

/**
 * Plays an effect's mp4, sound included and looping, into an external OES texture that the
 * overlay filter blends over the video.
 */
public class EffectPlayer implements SurfaceTexture.OnFrameAvailableListener {
    public MediaPlayer mediaPlayer;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * The OES texture the effect plays into; -1 until updateFrame has run on the GL thread.
     */
    public int textureId = -1;
    public volatile boolean frameAvailable = false;

    /**
     * Opens the effect's video on the calling thread. A file that can't be opened leaves no player,
     * so the overlay stays empty.
     */
    public void load(LocalEffect effect) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(effect.getPreviewPath());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs on the GL thread. The first call creates the texture and starts playback into it; later
     * calls latch the newest frame.
     */
    public void updateFrame() {
        if (surfaceTexture == null) {
            textureId = BufferUtil.newExternalTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(this);
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }
        } else if (frameAvailable) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
    }

    /**
     * Stops the sound and frees the player and its surface. The GL texture goes with the context.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) surface.release();
        if (surfaceTexture != null) surfaceTexture.release();
    }
}
