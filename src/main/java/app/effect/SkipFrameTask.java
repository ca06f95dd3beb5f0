/*
 * Runnable that sets the renderer's skipNextFrame flag when run, so the change happens on
 * whichever thread executes it.
 */
package app.effect;

public class SkipFrameTask implements Runnable {
    public final VideoRenderer renderer;
    public final boolean enabled;

    public SkipFrameTask(VideoRenderer renderer, boolean enabled) {
        this.renderer = renderer;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        renderer.skipNextFrame = enabled;

    }
}
