/*
 * Appends one FilterWrapper per ParamSet item to a VideoRenderer's filter group, then resizes the
 * whole group to the renderer's current surface size.
 */
package app.effect;

import java.util.Iterator;
import java.util.Objects;

import app.effect.ui.FilterWrapper;

/**
 * Adds one FilterWrapper per ParamSet item to the renderer's filter group, in item order. The
 * output size is pushed after adding, so the new filters receive it too.
 */
public final class VideoPipelineSetupTask implements Runnable {
    public final VideoRenderer target;
    public final ParamSet source;

    public VideoPipelineSetupTask(VideoRenderer gpuRenderer, ParamSet paramSet) {
        this.target = gpuRenderer;
        this.source = paramSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VideoRenderer gpuRenderer = this.target;
        ParamSet paramSet = this.source;
        // Fails fast with a NullPointerException when there is no renderer.
        Objects.requireNonNull(gpuRenderer);
        // An empty item list adds nothing but still pushes the size.
        Iterator<ParamSet.ParamItem> it = paramSet.items.iterator();
        while (it.hasNext()) {
            FilterWrapper filterWrapper = new FilterWrapper();
            filterWrapper.param = it.next();
            gpuRenderer.filterGroup.addFilter(filterWrapper);
        }
        // The size is read when run() executes, so it reflects any onSurfaceChanged that happened
        // before.
        gpuRenderer.filterGroup.onOutputSizeChanged(gpuRenderer.surfaceWidth, gpuRenderer.surfaceHeight);
    }
}
