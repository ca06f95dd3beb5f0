/*
 * GPUImage filter that draws its input texture plus a second texture into the output as one quad.
 * onInit lets the superclass build the program, then looks up the second sampler, the second
 * coordinate attribute and the opacity uniform, and fills a no-rotation coordinate buffer. On each
 * onDraw, once setBitmapId has given a source and the output size is known, it rebuilds the second
 * texture from that source and frees the previous one. It then binds the input to unit 0 and the
 * second texture to unit 3 and draws. onDestroy frees the last generated texture.
 */
package app.effect.ui;

import android.opengl.GLES20;
import android.util.Log;

import com.google.android.gms.internal.measurement.AppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class TextureBlendFilter extends GPUImageFilter {

    public int texture2Location;
    public int textureCoordinate2Location;
    public FloatBuffer textureBuffer;
    public int opacityLocation;
    /**
     * -1 means no source; any other value makes every onDraw rebuild the second texture.
     */
    public int bitmapId = -1;
    /**
     * Four s,t corner pairs in triangle-strip order.
     */
    public float[] textureCoords = new float[]{
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f
    };

    public float opacity = 1.0f;
    /**
     * Id of the second texture, or -1 when none exists; this filter deletes it when it is rebuilt
     * or on destroy.
     */
    public int generatedTexture = -1;

    public TextureBlendFilter() {
        // The fragment shader adds the two samples channel by channel and forces alpha to 1.0;
        // e.g. 0.6 plus 0.7 gives 1.3, which a normalized color buffer stores as 1.0.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " attribute vec4 inputTextureCoordinate2;\n" +
                " varying vec2 textureCoordinate;\n" +
                " varying vec2 textureCoordinate2;\n" +
                " void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "  textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}", "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n" +
                "#else \n" +
                "   precision mediump float;\n" +
                "#endif \n" +
                "float addm(float value,float valueB){\n" +
                "    if(value<=0.5)return value * valueB * 2.0;\n" +
                "    return (1.0 - (1.0 - value) * (1.0 - valueB) * 2.0);\n" +
                "}\n" +
                "varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform float axmi;\n" +
                "void main()\n" +
                "{\n" +
                "     vec4 c1 = texture2D(inputImageTexture,textureCoordinate);\n" +
                "     vec4 c2 = texture2D(inputImageTexture2,textureCoordinate2);\n" +
                "     gl_FragColor = vec4((c1 + c2).rgb,1.0);\n" +
                "}\n");

    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to -1 keeps a second call from deleting the same id again.
        if (generatedTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{generatedTexture}, 0);
            generatedTexture = -1;
        }
    }

    @Override
    public void onDraw(final int textureId,  FloatBuffer cubeBuffer,
                          FloatBuffer textureBuffer2) {
        // The copy waits until the output size is known, because both dimensions are passed to it.
        if (bitmapId != -1 && getOutputWidth() != 0 && getOutputHeight() != 0) {
            // Regenerate the second texture and release the previous one
            int previousTexture = generatedTexture;
            generatedTexture = AppUtils.copyExternalTexture(bitmapId, cubeBuffer, textureBuffer, getOutputWidth(), getOutputHeight());
            // The previous id is deleted only if the copy returned an id above 0 and a previous
            // texture existed.
            if (generatedTexture > 0 && previousTexture != -1) {

                GLES20.glDeleteTextures(1, new int[]{previousTexture}, 0);
            }
        }
        // The program is bound after the copy, so the draw below uses this filter's program
        // whatever the copy left bound.
        GLES20.glUseProgram(getProgram());
        onDrawArraysPre();

        // Queued tasks, such as uniform setters, run now that this program is current.
        runPendingOnDrawTasks();
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
        }
        // An uninitialized filter returns after binding the program but before touching textures
        // or attributes.
        if (!isInitialized()) {
            return;
        }
        // The superclass sampler reads texture unit 0; a textureId of -1 skips the bind.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(getUniformTexture(), 0);

        }
        error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
        }
        // The second sampler reads unit 3, chosen by passing 3 to glUniform1i.
        if (generatedTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, generatedTexture);
            GLES20.glUniform1i(texture2Location, 3);

        }
        // opacity goes to the axmi uniform on every frame; its default is 1.0.
        GLES20.glUniform1f(opacityLocation, opacity);
        // The same coordinate buffer feeds both coordinate attributes, so both textures are
        // sampled at matching points; rewinding to 0 makes each pointer start at the first pair.
        textureBuffer2.position(0);
        GLES20.glVertexAttribPointer(textureCoordinate2Location, 2, GLES20.GL_FLOAT, false, 0, textureBuffer2);
        GLES20.glEnableVertexAttribArray(textureCoordinate2Location);

        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(getAttribPosition());
        textureBuffer2.position(0);
        GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer2);
        GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
        // With source factor ONE and destination factor ONE_MINUS_SRC_ALPHA, the shader's alpha of
        // 1.0 gives the destination a weight of 0, so the quad replaces what the output held.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error) + " " + getClass().getName());
        }
        // Four strip vertices cover the quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture binding are reset so later filters do not inherit them.
        GLES20.glDisableVertexAttribArray(getAttribPosition());
        GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
        GLES20.glDisableVertexAttribArray(textureCoordinate2Location);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override
    public void onInit() {
        super.onInit();
        float[] TEXTURE_NO_ROTATION = TextureRotationUtil.getRotation(Rotation.NORMAL,
                false, false);
        // Direct buffer in native order at 4 bytes per float so GL can read it; it is passed to
        // the texture copy as coordinates.
        textureBuffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(TEXTURE_NO_ROTATION);
        textureBuffer.position(0);
        // Locations can be looked up only after super.onInit() has built the program.
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        textureCoordinate2Location = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate2");
        FloatBuffer CUBE = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Location of axmi, the uniform onDraw writes opacity into.
        opacityLocation = GLES20.glGetUniformLocation(getProgram(), "axmi");
    }


    @Override
    public void onInitialized() {
        super.onInitialized();
    }

}
