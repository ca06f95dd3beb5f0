/*
 * Lazily gives a renderer a TextureBlendFilter when run, adding it to the renderer's filter group
 * and resizing the group to the stored width and height.
 */
package app.effect;

import app.effect.ui.TextureBlendFilter;

public class FilterInitTask implements Runnable {
    public final PhotoRenderer renderer;
    public final int width;
    public final int height;


    public FilterInitTask(PhotoRenderer renderer, int width, int height) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // Once a filter exists, later runs do nothing.
        if (renderer.filter == null) {
            renderer.filter = new TextureBlendFilter();
            renderer.filterGroup.addFilter(renderer.filter);
            renderer.filterGroup.onOutputSizeChanged(width, height);
        }
    }
}
