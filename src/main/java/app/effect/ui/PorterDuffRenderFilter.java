/*
 * Blends its input texture onto the current target with premultiplied source-over, then turns
 * blending back off.
 */
package app.effect.ui;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Draws its input over what is already there (source-over) at secondaryVertices, the quad the
 * renderer supplies, or at the full quad while there is none.
 */
public class PorterDuffRenderFilter extends GPUImageFilter {
    public FloatBuffer secondaryVertices;

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE, ONE_MINUS_SRC_ALPHA expects premultiplied colours. For example, a source pixel with
        // alpha 0.25 keeps 75% of the colour beneath it.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        super.onDraw(textureId, secondaryVertices != null ? secondaryVertices : cubeBuffer, textureBuffer);
        // Blending is switched off afterwards so that later passes overwrite as usual.
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}
