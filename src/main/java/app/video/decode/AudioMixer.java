package app.video.decode;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import app.effect.LocalEffect;

/**
 * Plays an effect's mp4, sound included and looping, into an external OES texture that the
 * overlay filter blends over the video.
 */
public class AudioMixer implements SurfaceTexture.OnFrameAvailableListener {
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
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            textureId = textures[0];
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
