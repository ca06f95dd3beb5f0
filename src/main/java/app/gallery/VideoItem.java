/*
 * LoadMediaTask sets both fields, using 0 when a column is missing.
 */
package app.gallery;

/**
 * A video row; rotation holds the clip's rotation in degrees.
 */
public class VideoItem extends MediaItem {
    public long duration;
    public int rotation;
}
