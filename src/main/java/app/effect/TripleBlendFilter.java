/*
 * Mixes one external (OES) video texture with two 2D textures in a single draw, sampling each
 * through its own coordinate set. setTextures and setPoints store the two texture ids and two
 * coordinate arrays. setEnabled queues the blackU flag for the GL thread. onInit reads the uniform
 * and attribute locations and makes direct buffers sized from the coordinate arrays, so it must
 * run before onDraw. onDraw binds units 0, 3 and 4, copies both arrays into those buffers, sets
 * blackU and draws a four-vertex strip.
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

public class TripleBlendFilter extends GPUImageFilter implements OutputListener {
	public int blackUniform;
	public FloatBuffer coordsA;
	public int coordsAHandle;
	public FloatBuffer coordsB;
	public int coordsBHandle;
	/**
	 * Changed only by setEnabled's queued task, which runs on the GL thread. When true, blackU is
	 * sent as 1.0.
	 */
	public boolean mBlackCroppedOff = true;
	/**
	 * Texture coordinates for inputImageTexture2, as four (x, y) pairs. setPoints keeps both
	 * arrays at 8 floats, the size the buffers from onInit are made for.
	 */
	public float[] mCoordsA;
	/**
	 * After setPoints receives a single entry, this is the very same array as mCoordsA.
	 */
	public float[] mCoordsB;
	public int texture2Handle;
	public int texture2Id = -1;
	public int texture3Handle;
	public int texture3Id = -1;

	@Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
	public void onInit() {
		super.onInit();
		this.texture2Handle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		this.texture3Handle = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
		this.blackUniform = GLES20.glGetUniformLocation(getProgram(), "blackU");
		this.coordsAHandle = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
		this.coordsBHandle = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
		// 4 bytes per float, so 32 bytes each for the default arrays.
		this.coordsA = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(this.mCoordsA.length * 4));
		this.coordsB = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(this.mCoordsB.length * 4));
	}

	@Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
	public void onInitialized() {
		super.onInitialized();
	}

	@Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
	public void onDestroy() {
		super.onDestroy();
	}

	public TripleBlendFilter() {
        // Let r be the red channel of the video sample v1; output alpha is always 1. When blackU
        // is 0, r = 0 gives v2 and r = 1 gives v3. When blackU is 1 the roles swap: r = 0 gives v3
        // and r = 1 gives v2. Values in between blend through v1: r = 0.5 gives 0.5*v1 + 0.25*v2 +
        // 0.25*v3 in either branch.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n " +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " attribute vec4 inputTextureCoordinate3;\n" +
                " varying vec2 textureCoordinate;\n" +
                " varying vec2 textureCoordinate2;\n" +
                " varying vec2 textureCoordinate3;\n" +
                " void main()\n{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "  textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "  textureCoordinate3 = inputTextureCoordinate3.xy;\n}"
                ,
                       "#extension GL_OES_EGL_image_external : require\n" +
                       "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                "   precision highp float;\n#else \n   precision mediump float;\n#endif" +
                " \nvarying highp vec2 textureCoordinate;\n " +
                "varying highp vec2 textureCoordinate2;\n " +
                "varying highp vec2 textureCoordinate3;\n " +
                "uniform samplerExternalOES inputImageTexture;\n " +
                "uniform sampler2D inputImageTexture2;\n " +
                "uniform sampler2D inputImageTexture3;\n" +
                " uniform float blackU;\nvoid main()\n{\n     " +
                "vec4 v1 = texture2D(inputImageTexture,vec2(textureCoordinate.x,textureCoordinate.y));\n" +
                "     vec4 v2 = texture2D(inputImageTexture2,vec2(textureCoordinate2.x,textureCoordinate2.y));\n" +
                "     vec4 v3 = texture2D(inputImageTexture3,vec2(textureCoordinate3.x,textureCoordinate3.y));\n" +
                "     if(blackU == 0.0){\n        vec4 c1 = vec4(mix(v2.rgb,v1.rgb,v1.r),1.0);\n        vec4 c2 = vec4(mix(v1.rgb,v3.rgb,v1.r),1.0);\n        gl_FragColor = vec4(mix(c1.rgb,c2.rgb,v1.r),1.0);\n     }else{\n     " +
                "   vec4 c1 = vec4(mix(v1.rgb,v2.rgb,v1.r),1.0);\n        vec4 c2 = vec4(mix(v3.rgb,v1.rgb,v1.r),1.0);\n        gl_FragColor = vec4(mix(c2.rgb,c1.rgb,v1.r),1.0);\n     }\n" +
                "}");
		// Both coordinate sets default to the unit square, starting at (0, 1).
		this.mCoordsA = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
		this.mCoordsB = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
	}

	@Override // app.effect.OutputListener
	public void setTextures(int... iArr) {
		// Null or fewer than two ids change nothing. Otherwise the first id goes to texture2Id and
		// the second to texture3Id.
		if (iArr == null || iArr.length <= 1) {
			return;
		}
		this.texture2Id = iArr[0];
		this.texture3Id = iArr[1];
		// When only the second id is -1, the first is reused for both samplers: {6, -1} sets both
		// to 6. With {-1, 8}, texture2Id stays -1.
		if (this.texture3Id != -1 || this.texture2Id == -1) {
			return;
		}
		this.texture3Id = this.texture2Id;
	}

	@Override // app.effect.OutputListener
	public void setPoints(List<float[]> points) {
		if (points != null) {
			if (points.size() > 0) {
				float[] fArr = points.get(0);
				// One entry drives both coordinate sets, because mCoordsB is pointed at the same
				// array. An entry whose length does not match is ignored.
				if (fArr.length == this.mCoordsA.length) {
					this.mCoordsA = fArr;
					this.mCoordsB = this.mCoordsA;
				}
			}
			// A second entry then gives B its own coordinates. A and B always have the same
			// length, so comparing with mCoordsB is the same as comparing with mCoordsA.
			if (points.size() > 1) {
				float[] fArr2 = points.get(1);
				if (fArr2.length == this.mCoordsB.length) {
					this.mCoordsB = fArr2;
				}
			}
		}
	}

	@Override // app.effect.OutputListener
	public void setEnabled(final boolean z) {
		// Queued so that the flag changes on the GL thread when onDraw runs pending tasks, before
		// blackU is written.
		runOnDraw(new Runnable() {
			@Override // java.lang.Runnable
			public void run() {
				TripleBlendFilter.this.mBlackCroppedOff = z;
			}
		});
	}

	@Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
	public void onDrawArraysPre() {
		super.onDrawArraysPre();
	}

	@Override // jp.co.cyberagent.android.gpuimage.GPUImageFilter
	public void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
		// Replaces the base draw entirely: it binds the program, runs queued tasks, then does all
		// the binding here.
		GLES20.glUseProgram(getProgram());
		super.onDrawArraysPre();
		runPendingOnDrawTasks();
		int error = GLES20.glGetError();
		if (error != 0) {
			Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(error) + " " + TripleBlendFilter.class.getName());
		}
		if (isInitialized()) {
			if (i != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, i);
				GLES20.glUniform1i(getUniformTexture(), 0);
			}
			int error2 = GLES20.glGetError();
			if (error2 != 0) {
				Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(error2) + " " + TripleBlendFilter.class.getName());
			}
			// A -1 id leaves unit 3 or 4 unbound by this filter. Under the setTextures rule, a
			// lone first id is bound to both units.
			if (this.texture2Id != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture2Id);
				GLES20.glUniform1i(this.texture2Handle, 3);
			}
			if (this.texture3Id != -1) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture3Id);
				GLES20.glUniform1i(this.texture3Handle, 4);
			}
			// The arrays are copied into the direct buffers on every draw, so setPoints changes
			// apply on the next frame. Rewinding lets put start at index 0 and the attribute read
			// from the start.
			if (this.coordsA != null) {
				this.coordsA.clear();
				this.coordsA.position(0);
				this.coordsA.put(this.mCoordsA).position(0);
				GLES20.glVertexAttribPointer(this.coordsAHandle, 2, GLES20.GL_FLOAT, false, 0, this.coordsA);
				GLES20.glEnableVertexAttribArray(this.coordsAHandle);
			}
			if (this.coordsB != null) {
				this.coordsB.clear();
				this.coordsB.position(0);
				this.coordsB.put(this.mCoordsB).position(0);
				GLES20.glVertexAttribPointer(this.coordsBHandle, 2, GLES20.GL_FLOAT, false, 0, this.coordsB);
				GLES20.glEnableVertexAttribArray(this.coordsBHandle);
			}
			floatBuffer.position(0);
			GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false, 0, floatBuffer);
			GLES20.glEnableVertexAttribArray(getAttribPosition());
			floatBuffer2.position(0);
			GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0, floatBuffer2);
			GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());
			GLES20.glUniform1f(this.blackUniform, this.mBlackCroppedOff ? 1.0f : 0.0f);
			int error3 = GLES20.glGetError();
			if (error3 != 0) {
				Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(error3) + " " + TripleBlendFilter.class.getName());
			}
			// This method enables no blending, and the shader always writes alpha 1, so the strip
			// covers what is below.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			// Disabling these arrays keeps them from staying enabled for later draws in the same
			// context.
			GLES20.glDisableVertexAttribArray(getAttribPosition());
			GLES20.glDisableVertexAttribArray(getAttribTextureCoordinate());
			GLES20.glDisableVertexAttribArray(this.coordsAHandle);
			GLES20.glDisableVertexAttribArray(this.coordsBHandle);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		}
	}
}
