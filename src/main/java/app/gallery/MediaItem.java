/*
 * Plain data holder filled by LoadMediaTask; pickCount is the only field not read from the media
 * store.
 */
package app.gallery;

/**
 * One image or video row from the media store, as the gallery grid shows it.
 */
public class MediaItem {
    public String path;
    public String name;
    public String bucketName;
    public String mimeType;
    public int width;
    public int height;
    // how many times the item is in the picked list
    public int pickCount;
}
