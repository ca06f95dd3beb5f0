/*
 * Static helpers for Android screens and OpenGL ES 2.0 code; the class cannot be instantiated.
 * Permission requests first test hasPermissions and only then prompt. The texture copy links its
 * shader program once and keeps the id in a static field, then renders the external texture
 * through a temporary framebuffer into a fresh texture that the caller owns. The GL method must
 * run on a thread with a current GL context.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.nio.FloatBuffer;

/**
 * The app's own helpers: dp to px, permission checks and requests, the app's settings page, bitmap
 * decoding, the output folder and the copy of an external (OES) texture into a 2D texture.
 */
public final class AppUtils {
    /**
     * Passes each vertex position through unchanged and hands the xy of its texture coordinate to
     * the fragment shader, so the quad in cube must already be in clip space (-1 to 1).
     */
    private static final String COPY_VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    /**
     * Samples the external texture through samplerExternalOES, which needs the
     * GL_OES_EGL_image_external extension line, and writes the colour unchanged.
     */
    private static final String COPY_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /**
     * Zero until the first copyExternalTexture call links the program; every later call reuses the
     * id.
     */
    private static int copyProgram;

    private AppUtils() {
    }

    /** dp to px. */
    public static float dpToPx(Context context, float dp) {
        // Scales by the display density, for example 16 dp at a density of 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The folder that saved videos go to. */
    public static String outputFolder() {
        // Only builds the path; the folder is not created here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/ColorScreen";
    }

    /** Decodes the image file at path, or null. */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Opens this app's page in the system settings, where background permissions are granted. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        // Lets the settings screen open in its own task instead of on this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** True when every permission is granted. */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array leaves nothing to check, so the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions not yet granted, telling why where the system wants a reason. */
    public static void requestPermissions(Activity activity, String reason, int requestCode, String[] permissions) {
        // Nothing is asked when all are already granted, so no system dialog appears and no result
        // arrives for requestCode.
        if (hasPermissions(activity, permissions)) {
            return;
        }
        for (String permission : permissions) {
            // The break shows the reason toast at most once, however many permissions want a
            // rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Requests the whole array, granted ones included; the answer arrives in the activity's
        // permission result callback under requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Draws the external texture into a new width x height 2D texture and returns its id; the caller
     * deletes it.
     */
    public static int copyExternalTexture(int externalTexture, FloatBuffer cube, FloatBuffer textureCoords, int width, int height) {
        if (copyProgram == 0) {
            copyProgram = link(COPY_VERTEX, COPY_FRAGMENT);
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        int texture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates width x height RGBA storage without filling it; the draw below fills
        // it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        int[] previous = new int[1];
        // Saves the caller's framebuffer binding, which is restored before the temporary one is
        // deleted, so the caller keeps drawing where it was.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glGenFramebuffers(1, ids, 0);
        int framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // The viewport is set to the target size and is still set that way on return.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(copyProgram);
        int position = GLES20.glGetAttribLocation(copyProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(copyProgram, "inputTextureCoordinate");
        // Rewinds both buffers, because glVertexAttribPointer reads from the buffer's current
        // position; each buffer holds two floats per vertex, tightly packed (stride 0).
        cube.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cube);
        GLES20.glEnableVertexAttribArray(position);
        textureCoords.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureCoords);
        GLES20.glEnableVertexAttribArray(coordinate);
        // The external texture goes on unit 0, matching the sampler uniform set to 0 below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, externalTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(copyProgram, "inputImageTexture"), 0);
        // Four vertices as a triangle strip cover the quad given by cube and textureCoords.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        // Deleting the framebuffer leaves the texture and its drawn contents in place.
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
        return texture;
    }

    private static int link(String vertexSource, String fragmentSource) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
