/*
 * Composites an external (OES) video texture over an optional second texture in two GL passes per
 * onDraw. setTextures and setPoints store two texture ids and one coordinate array. setEnabled
 * queues the blackU flag for the GL thread. onInit looks up the extra uniform and attribute
 * locations and creates the coordinate buffer, so it must run before onDraw. When texture2Id is
 * set, the first pass copies that texture with drawBg at 1. The second pass runs the mixing branch
 * with drawBg at 0, blended with ONE, ONE_MINUS_SRC_ALPHA onto whatever the first pass wrote.
 */
package app.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.List;

import app.util.BufferUtil;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class BackgroundBlendFilter extends GPUImageFilter implements OutputListener {
    /**
     * Location of the blackU uniform. onDraw sets it to 1.0 when mBlackCroppedOff is true, else
     * 0.0, which picks one of the shader's two mixing branches.
     */
    public int blackUniform;
    /**
     * Texture coordinates for inputImageTexture3, as four (x, y) pairs, one per triangle-strip
     * vertex. setPoints only swaps in arrays of the same length, so the buffer made in onInit
     * always fits.
     */
    public float[] coords;
    /**
     * Direct buffer that gets a fresh copy of coords on every draw. It is null until onInit, and
     * while it is null the second coordinate attribute is not set.
     */
    public FloatBuffer coords2;
    public int coords2Handle;
    public int drawBgHandle;
    /**
     * Read only inside onDraw. setEnabled changes it through runOnDraw, so a new value takes
     * effect at the next draw.
     */
    public boolean mBlackCroppedOff = true;
    public int texture2Handle;
    /**
     * Id of the texture drawn alone in the first pass; -1 skips that pass.
     */
    public int texture2Id = -1;
    public int texture3Handle;
    /**
     * Id of the texture sampled as inputImageTexture3 in the mixing pass; -1 leaves unit 4 as it
     * was.
     */
    public int texture3Id = -1;

    @Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
    public void onInitialized() {
        super.onInitialized();
    }

    public BackgroundBlendFilter() {
        // Let r be the red channel of the video sample v1. When blackU is 0, the output rgb is
        // mix(r*v1, mix(v1, v3, r), r) with alpha 0. So r = 0 gives black, r = 1 gives v3, and r =
        // 0.5 gives 0.5*v1 + 0.25*v3. When blackU is 1, pixels with r = 0 are cleared to zero, and
        // r = 1 also yields zero, because c1 becomes mix(v1, 0, 1).
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " attribute vec4 inputTextureCoordinate2;\n" +
                        " varying vec2 textureCoordinate;\n" +
                        " varying vec2 textureCoordinate2;\n" +
                        " void main()\n{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "  textureCoordinate2 = inputTextureCoordinate2.xy;\n}"
                        ,
                "#extension GL_OES_EGL_image_external : require\n" +
                        "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                        "   precision highp float;\n#else \n   precision mediump float;\n#endif" +
                        " \nvarying highp vec2 textureCoordinate;\n " +
                        "varying highp vec2 textureCoordinate2;\n " +
                        "uniform samplerExternalOES inputImageTexture;\n " +
                        "uniform sampler2D inputImageTexture2;\n " +
                        "uniform sampler2D inputImageTexture3;\n" +
                        " uniform float blackU;\n" +
                        "uniform float drawBg;\n" +
                        "void main()\n{\n " +
                        "    if(drawBg == 1.0){\n         vec4 vbg = texture2D(inputImageTexture2,vec2(textureCoordinate.x,textureCoordinate.y));\n         gl_FragColor = vbg;" +
                        "\n     }else{\n          vec4 v1 = texture2D(inputImageTexture,vec2(textureCoordinate.x,textureCoordinate.y));\n          vec4 v2 = vec4(0.0);\n          " +
                        "vec4 v3 = texture2D(inputImageTexture3,vec2(textureCoordinate2.x,textureCoordinate2.y));\n          if(blackU == 0.0){\n             vec4 c1 = vec4(mix(v2,v1,v1.r));\n " +
                        "            vec4 c2 = vec4(mix(v1.rgb,v3.rgb,v1.r),1.0);\n             gl_FragColor = vec4(mix(c1.rgb,c2.rgb,v1.r),0.0);" +
                        "\n          }else{\n             if(v1.r == 0.0){\n                 gl_FragColor = vec4(0.0);\n          " +
                        "       return;\n             }\n             vec4 c1 = vec4(mix(v1,v2,v1.r));\n " +
                        "            vec4 c2 = vec4(mix(v3.rgb,v1.rgb,v1.r),1.0);\n             gl_FragColor = vec4(mix(c2,c1,v1.r));" +
                        "\n          }\n     }\n}");
        // The default coordinates span the unit square, starting at (0, 1). setPoints may replace
        // them with another 8-float array.
        this.coords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    }

    @Override // app.effect.OutputListener
    public void setTextures(int... iArr) {
        // With exactly two ids, they go to texture3Id and then texture2Id. With three or more,
        // texture2Id comes from index 2 and index 1 is ignored. Null or fewer than two ids change
        // nothing. Example: {5, 9, 7} sets texture3Id to 5 and texture2Id to 7.
        if (iArr != null) {
            if (iArr.length > 2) {
                this.texture3Id = iArr[0];
                this.texture2Id = iArr[2];
            } else if (iArr.length > 1) {
                this.texture3Id = iArr[0];
                this.texture2Id = iArr[1];
            }
        }
    }

    @Override // app.effect.OutputListener
    public void setPoints(List<float[]> list) {
        if (list != null && list.size() > 0) {
            float[] fArr = list.get(0);
            // Only the first list entry is used, and only when it has exactly as many floats as
            // the current coords. The array is stored, not copied, so later writes to it reach the
            // next draw.
            if (fArr.length == this.coords.length) {
                this.coords = fArr;
            }
        }
    }

    @Override // app.effect.OutputListener
    public void setEnabled(final boolean z) {
        // Queued rather than set directly, so the flag changes on the GL thread when onDraw runs
        // pending tasks, before blackU is written.
        runOnDraw(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BackgroundBlendFilter.this.mBlackCroppedOff = z;
            }
        });
    }

    @Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    @Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
    public void onInit() {
        super.onInit();
        this.texture2Handle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        this.texture3Handle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        this.blackUniform = GLES20.glGetUniformLocation(getProgram(), "blackU");
        this.drawBgHandle = GLES20.glGetUniformLocation(getProgram(), "drawBg");
        this.coords2Handle = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        // Sized from coords at init time: 4 bytes per float, which is 32 bytes for the default 8
        // floats.
        this.coords2 = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(this.coords.length * 4));
    }

    @Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
    public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // Replaces the base draw. It binds the program, runs queued runOnDraw tasks (including
        // setEnabled changes), then does all of its own binding.
        GLES20.glUseProgram(getProgram());
        super.onDrawArraysPre();
        runPendingOnDrawTasks();
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + BackgroundBlendFilter.class.getName());
        }
        if (isInitialized()) {
            // An input id of -1 leaves texture unit 0 as it was.
            if (i != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, i);
                GLES20.glUniform1i(getUniformTexture(), 0);
            }
            floatBuffer.position(0);
            GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, floatBuffer);
            GLES20.glEnableVertexAttribArray(getAttribPosition());
            floatBuffer2.position(0);
            GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, floatBuffer2);
            GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
            int error2 = GLES20.glGetError();
            if (error2 != 0) {
                Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error2) + " " + BackgroundBlendFilter.class.getName());
            }
            // First pass. With drawBg at 1 the shader copies texture2 at textureCoordinate across
            // the whole strip. This method enables blending only later, for the second draw.
            if (this.texture2Id != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture2Id);
                GLES20.glUniform1i(this.texture2Handle, 3);
                GLES20.glUniform1f(this.drawBgHandle, 1.0f);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
            if (this.texture3Id != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture3Id);
                GLES20.glUniform1i(this.texture3Handle, 4);
            }
            // Copies coords into the direct buffer on each draw, so a setPoints change shows up.
            // clear and position(0) rewind the buffer, so put starts at index 0 and the attribute
            // reads from the start.
            if (this.coords2 != null) {
                this.coords2.clear();
                this.coords2.position(0);
                this.coords2.put(this.coords).position(0);
                GLES20.glVertexAttribPointer(this.coords2Handle, 2, GLES20.GL_FLOAT, false, 0, this.coords2);
                GLES20.glEnableVertexAttribArray(this.coords2Handle);
            }
            // The second pass selects the mixing branch.
            GLES20.glUniform1f(this.drawBgHandle, 0.0f);
            GLES20.glUniform1f(this.blackUniform, this.mBlackCroppedOff ? 1.0f : 0.0f);
            int error3 = GLES20.glGetError();
            if (error3 != 0) {
                Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error3) + " " + BackgroundBlendFilter.class.getName());
            }
            // The source is added to the destination scaled by one minus source alpha. The blackU
            // = 0 branch writes alpha 0, so its colour is simply added to the first pass's pixels.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisable(GLES20.GL_BLEND);
            // Disabling these arrays keeps them from staying enabled for later draws in the same
            // context.
            GLES20.glDisableVertexAttribArray(getAttribPosition());
            GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
            GLES20.glDisableVertexAttribArray(this.coords2Handle);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }
}
