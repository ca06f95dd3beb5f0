/*
 * Describes one thumbnail to extract from a timed source: the frame time, the step between frames,
 * the target size and a crop scale that the fetcher clamps later.
 */
package app.billing;

import app.effect.CropRotateInfo;
import app.effect.TimedCropRotateInfo;

public class ThumbnailRequest {
    public CropRotateInfo source;
    public int targetWidth;
    public int targetHeight;

    public float scale = 1.0f;
    public long timeUs = -1;
    public long stepUs = 1000;

    public ThumbnailRequest(CropRotateInfo source,
                            int index, int thumbnailCount,
                            int targetWidth, int targetHeight) {
        this.source = source;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;

        // The source must be a TimedCropRotateInfo, or the cast throws. thumbnailCount must not
        // be zero.
        this.stepUs = ((TimedCropRotateInfo) source).getDuration() / thumbnailCount;
        // Float math avoids integer truncation of index / thumbnailCount: trimStart 2000, duration
        // 10000 and index 3 of 5 give (2000 + 6000) * 1000 = 8,000,000.
        this.timeUs = (long) ((((TimedCropRotateInfo) source).trimStart + (float) ((TimedCropRotateInfo) source).getDuration() * index / thumbnailCount) * 1000);
    }
}
