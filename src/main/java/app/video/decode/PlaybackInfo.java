package app.video.decode;

/**
 * Marks the player whose queued tasks GpuRenderer runs on the GL thread.
 */
public interface PlaybackInfo {
}
