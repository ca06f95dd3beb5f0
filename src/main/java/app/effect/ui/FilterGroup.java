/*
 * Chains several GPUImage filters through offscreen framebuffers. onOutputSizeChanged must run
 * before any draw: it allocates one RGBA texture and framebuffer per filter at the output size,
 * and onDraw returns early until those exist for every filter. Each pass renders into its own
 * framebuffer, and that texture becomes the next pass's input. The group's own pass-through
 * program draws the final texture to the bound surface. onDestroy frees the GL objects and
 * destroys every child.
 */
package app.effect.ui;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.util.BufferUtil;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Runs its filters in order, each into its own framebuffer. The last result is kept as
 * outputTextureId (for a LUT pass after the group) and drawn to the current surface.
 */
public class FilterGroup extends GPUImageFilter {
    /**
     * List order is draw order, read afresh on each frame.
     */
    public final List<GPUImageFilter> filters = new ArrayList<>();
    /**
     * These are parallel arrays: frameBuffers[i] renders into frameBufferTextures[i], which filter
     * i+1 then reads.
     */
    public int[] frameBuffers;
    public int[] frameBufferTextures;
    /**
     * -1 until the group has drawn.
     */
    public int outputTextureId = -1;
    /**
     * Framebuffer textures are stored bottom row first, so later passes sample them flipped.
     */
    public final FloatBuffer flipTexBuffer;

    public FilterGroup() {
        float[] flip = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        // Four bytes per float; the buffer is direct because GL reads client-side vertex arrays
        // from native memory.
        flipTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(flip.length * 4));
        // position(0) rewinds after the put so that GL reads the whole array.
        flipTexBuffer.put(flip).position(0);
    }

    /**
     * null is ignored.
     */
    public void addFilter(GPUImageFilter filter) {
        if (filter != null) filters.add(filter);
    }

    @Override
    public void onInit() {
        // The group's own program is compiled first, then each child; ifNeedInit skips children
        // that are already initialised.
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.ifNeedInit();
        }
    }

    @Override
    public void onDestroy() {
        // Framebuffers are freed before the children are destroyed. All of this needs the GL
        // context to be current.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    public void destroyFramebuffers() {
        // Setting the fields to null makes a second call do nothing, for example a size change
        // followed by destroy.
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Old buffers are dropped because their textures have the old size; the new set matches
        // filters.size() as it is at this moment.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // A filter added after this point has no framebuffer, so onDraw draws nothing until the
        // next size change.
        int size = filters.size();
        frameBuffers = new int[size];
        frameBufferTextures = new int[size];
        for (int i = 0; i < size; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Null data reserves width x height pixels without uploading any. For example,
            // 720x1280 RGBA takes about 3.7 MB per filter.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            // CLAMP_TO_EDGE stops edge samples from wrapping around, and GLES 2.0 requires it for
            // non-power-of-two textures.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            // Both bindings are reset to 0 so that later draws go to the default surface.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * The first filter samples textureId with the given coordinates, each later one the previous
     * framebuffer. Filters added after init are initialised here.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        // Nothing is drawn until init and a size change have both happened, or while a filter
        // added since lacks a framebuffer.
        if (!isInitialized() || frameBuffers == null || frameBuffers.length < filters.size()) {
            return;
        }
        int previousTexture = textureId;
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = filters.get(i);
            // Lazy init here covers filters added after the group itself was initialised.
            filter.ifNeedInit();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Only the first pass uses the caller's coordinates; framebuffer inputs need the
            // flipped set. With one filter, the input goes into framebuffer 0, and that texture is
            // then drawn out flipped.
            filter.onDraw(previousTexture, cubeBuffer, i == 0 ? textureBuffer : flipTexBuffer);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            previousTexture = frameBufferTextures[i];
        }
        outputTextureId = previousTexture;
        // The flipped coordinates are used here because the last result also lives in a
        // framebuffer texture.
        super.onDraw(previousTexture, cubeBuffer, flipTexBuffer);
    }
}
