/*
 * Wraps five blend filters and forwards drawing to whichever one delegate points at, while
 * relaying lifecycle calls to all five. onInit initialises each layer once, onOutputSizeChanged
 * passes the size to each, and onDestroy destroys the layers before the wrapper itself. When
 * delegate is null, onDraw draws nothing.
 */
package app.effect;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One slot in the filter group that draws through one of its blend layers. PhotoRenderer picks the
 * delegate per frame from the shape's state and hands it the textures and points.
 */
public class CompositeFilter extends GPUImageFilter {
    public final TripleBlendFilter primaryLayer = new TripleBlendFilter();
    public final MixBlendFilter secondTexture = new MixBlendFilter();
    public final BackgroundBlendFilter overlay = new BackgroundBlendFilter();
    public final BackgroundBlendFilter edgeBlend = new BackgroundBlendFilter();
    public final TripleBlendFilter secondaryLayer = new TripleBlendFilter();
    /**
     * This array fixes only the order of lifecycle calls; each layer is also reached through its
     * own field, so a new layer needs both a field and an entry here.
     */
    public final GPUImageFilter[] layers = {primaryLayer, secondTexture, overlay, edgeBlend, secondaryLayer};
    /**
     * onDraw casts this to GPUImageFilter, so anything assigned here must be one; PhotoRenderer
     * assigns only the five layer fields.
     */
    public OutputListener delegate;
    /**
     * Mix order chosen by the state; the shape's flag reverses it.
     */
    public boolean blackU;

    public void setEnabled(boolean enabled) {
        if (delegate != null) {
            // The delegate receives blackU XOR enabled. For example, blackU true with a shape flag
            // of false passes true, and with a flag of true passes false.
            delegate.setEnabled(blackU != enabled);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter layer : layers) {
            layer.ifNeedInit();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter layer : layers) {
            layer.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDestroy() {
        // Layers are destroyed before super.onDestroy, so the wrapper's own teardown runs last.
        for (GPUImageFilter layer : layers) {
            layer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (delegate != null) {
            ((GPUImageFilter) delegate).onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
