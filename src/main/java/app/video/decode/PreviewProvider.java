package app.video.decode;

/**
 * The source of the frames VideoRenderer draws: an external OES texture and whether it can be drawn.
 */
public interface PreviewProvider {

    boolean isReady();

    /**
     * -1 while there is no texture yet.
     */
    int getTextureId();

    /**
     * 0 while a clip is loaded; the renderer draws only then.
     */
    int getStatus();
}
