/*
 * Turns a frame held in an external OES texture into an ordinary draw. The constructor pairs the
 * library's pass-through vertex shader with a fragment shader that samples through
 * samplerExternalOES. onDraw then repeats the base draw sequence, but binds the external target
 * instead of GL_TEXTURE_2D.
 */
package app.effect.ui;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Draws an external OES texture (a decoder's SurfaceTexture) as it is, so the filters after it
 * work on an ordinary 2D texture.
 */
public class ColorFilter extends GPUImageFilter {
    /**
     * The extension directive has to come before any declaration, or samplerExternalOES will not
     * compile; colours are copied unchanged.
     */
    public static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public ColorFilter() {
        super(NO_FILTER_VERTEX_SHADER, OES_FRAGMENT_SHADER);
    }

    /**
     * GPUImageFilter.onDraw binds a 2D texture; this binds the OES target instead.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is made current first so that queued pending tasks set their uniforms on it.
        // The init check follows; it returns with nothing drawn.
        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(getAttribPosition());
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
        // A textureId of -1 skips the bind and draws with whatever texture is already bound.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(getUniformTexture(), 0);
        }
        // onDrawArraysPre lets a subclass set extra state right before the four-vertex strip is
        // drawn.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(getAttribPosition());
        GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
        // Unbinding the external target leaves the unit without an OES texture for whatever draws
        // next.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
