/*
 * Creates the renderer's blend filter lazily, adds it to the filter group and passes the current
 * surface size to the group.
 */
package app.effect;

import app.effect.ui.TextureBlendFilter;

/**
 * Task for initializing the overlay filter
 */
public class OverlayInitTask implements Runnable {
    public final VideoRenderer renderer;

    public OverlayInitTask(VideoRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // The null check makes repeated runs no-ops, so the filter is added once.
        if (this.renderer.overlayFilter == null) {
            this.renderer.overlayFilter = new TextureBlendFilter();
            this.renderer.filterGroup.addFilter(this.renderer.overlayFilter);
            this.renderer.filterGroup.onOutputSizeChanged(this.renderer.surfaceWidth, this.renderer.surfaceHeight);
        }
    }
}
