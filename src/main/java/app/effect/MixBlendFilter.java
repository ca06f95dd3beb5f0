/*
 * A GPUImage filter that draws one quad blending an external OES video texture with a second 2D
 * texture. onInit looks up two extra uniforms and setTextures picks the second texture. onDraw
 * binds the input to texture unit 0 and the second texture to unit 3, feeds the position and
 * coordinate buffers, and draws a four-vertex triangle strip. The fragment shader keeps the first
 * texture where its red channel is high and the second where it is low.
 */
package app.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

public class MixBlendFilter extends GPUImageFilter implements OutputListener
{
    public int texture2Location;
    public int blackULocation;
    /**
     * Starts at -1, the library's no-texture value, so unit 3 stays unbound until setTextures
     * supplies an id.
     */
    public int secondTexture = -1;
    public boolean enabled = true;

    public MixBlendFilter()
    {
        super(MIX_BLEND_VERTEX, MIX_BLEND_FRAGMENT);
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
        // Queued with runOnDraw so the flag changes on the GL thread when onDraw runs pending
        // tasks.
        runOnDraw(new Runnable()
        {
            @Override
            public void run()
            {
                MixBlendFilter.this.enabled = enabled;
            }
        });
    }

    @Override
    public void setTextures(int... textures)
    {
        // With two or more ids the second is used, with one the only id; null or empty keeps the
        // current texture.
        if (textures != null && textures.length > 1)
        {
            //取第二个
            this.secondTexture = textures[1];
        }
        else if(textures != null && textures.length > 0)
        {
            this.secondTexture = textures[0];
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer)
    {
        GLES20.glUseProgram(getProgram());
        super.onDrawArraysPre();
        // Pending tasks run before the initialization check, so they apply even on a draw that
        // returns early.
        this.runPendingOnDrawTasks();

        // The numbered logs show at which stage of the draw a GL error was first seen.
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR)
        {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err) + " " + MixBlendFilter.class.getName());
        }

        if (!isInitialized())
        {
            return;
        }

        if (textureId != OpenGlUtils.NO_TEXTURE)
        {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Bound as an external OES texture to match the samplerExternalOES uniform in the
            // fragment shader.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(getUniformTexture(), 0);
        }

        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR)
        {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err) + " " + MixBlendFilter.class.getName());
        }


        if (secondTexture != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
            GLES20.glUniform1i(texture2Location, 3);
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(getAttribPosition());
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());

        GLES20.glUniform1f(blackULocation, enabled?1.f:0.f);

        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR)
        {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err) + " " + MixBlendFilter.class.getName());
        }
        // The cube buffer must hold four x,y pairs, read as two floats per vertex.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(getAttribPosition());
        GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
        // Unbinds GL_TEXTURE_2D on the unit last made active, which is unit 3 when a second
        // texture was bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void onDrawArraysPre()
    {
        super.onDrawArraysPre();
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // Looked up after super.onInit so getProgram() already refers to the linked program.
        texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        blackULocation = GLES20.glGetUniformLocation(getProgram(), "blackU");
    }

    @Override
    public void onInitialized()
    {
        super.onInitialized();
    }

    /**
     * Passes positions through unchanged and forwards the texture coordinates; onDraw feeds
     * position and inputTextureCoordinate.
     */
    public static final String MIX_BLEND_VERTEX = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " attribute vec4 inputTextureCoordinate2;\n" +
            " varying vec2 textureCoordinate;\n" +
            " varying vec2 textureCoordinate2;\n" +
            " void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "  textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";
    /**
     * Both textures are sampled at textureCoordinate and the output is mix(v2, v1, v1.r) with
     * alpha 1. A red value of 0.25 in the first texture gives 75% of the second texture's colour
     * plus 25% of the first.
     */
    public static final String MIX_BLEND_FRAGMENT = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
            "   precision highp float;\n" +
            "#else \n" +
            "   precision mediump float;\n" +
            "#endif \n" +
            "varying highp vec2 textureCoordinate;\n" +
            " varying highp vec2 textureCoordinate2;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform float blackU;\n" +
            "void main()\n" +

            "{\n" +
            "     vec4 v1 = texture2D(inputImageTexture,vec2(textureCoordinate.x,textureCoordinate.y));\n" +
            "     vec4 v2 = texture2D(inputImageTexture2,vec2(textureCoordinate.x,textureCoordinate.y));\n" +
            "     gl_FragColor = vec4(mix(v2.rgb,v1.rgb,v1.r),1.0);\n" +
            "}";


    @Override
    public void setPoints(List<float[]> controlPoints)
    {

    }
}
