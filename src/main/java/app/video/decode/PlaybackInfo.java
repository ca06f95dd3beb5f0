package app.video.decode;

/**
 * Marks the player whose queued tasks VideoRenderer runs on the GL thread.
 */
public interface PlaybackInfo {
}
