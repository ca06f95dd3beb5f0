/*
 * Loads a lookup image once at construction and hands it to GPUImage's lookup filter, which maps
 * each input colour through it. If neither the file path nor an asset of that name decodes, no
 * bitmap is set.
 */
package app.effect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Colour lookup with a 512x512 LUT png (8x8 tiles of 64x64), read from a file path or, for a
 * relative path, from the assets.
 */
public class LutFilter extends GPUImageLookupFilter {

    public LutFilter(Context context, String path) {
        super();
        // decodeFile returns null for a missing or undecodable file, and that null sends the same
        // path on to the assets.
        Bitmap lut = BitmapFactory.decodeFile(path);
        if (lut == null) {
            try (InputStream in = context.getAssets().open(path)) {
                lut = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (lut != null) setBitmap(lut);
    }

    /**
     * Draws textureId through the LUT to the current surface and returns the texture it read.
     */
    public int renderTexture(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onDraw(textureId, cubeBuffer, textureBuffer);
        // The returned id is the input itself; the LUT result exists only on the surface that was
        // current.
        return textureId;
    }
}
