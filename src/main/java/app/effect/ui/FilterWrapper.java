/*
 * Wraps one library colour filter, chosen by a ParamSet item's type, and drives it from the item's
 * value. param must be set before any lifecycle call, because getFilter reads it to build the
 * inner filter. Init, size changes, draws and destroy are forwarded to that inner filter. The
 * wrapper's own program is compiled but never draws.
 */
package app.effect.ui;

import java.nio.FloatBuffer;

import app.effect.ParamSet;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Applies one ParamSet item: type 1 saturation, 2 contrast, 3 brightness, 4 exposure, 5 warmth
 * (white balance). The item's current value (bottom) is read on every draw, so slider changes show
 * on the next frame.
 */
public class FilterWrapper extends GPUImageFilter {
    /**
     * Its bottom value is read live on every frame.
     */
    public ParamSet.ParamItem param;
    public GPUImageFilter filter;

    /**
     * Built on first use, since param is set after construction.
     */
    public GPUImageFilter getFilter() {
        if (filter == null) {
            // For example, type 2 with bottom 1.5 builds a contrast filter at 1.5; any other type
            // falls to the plain pass-through default.
            switch (param.type) {
                case 1:
                    filter = new GPUImageSaturationFilter(param.bottom);
                    break;
                case 2:
                    filter = new GPUImageContrastFilter(param.bottom);
                    break;
                case 3:
                    filter = new GPUImageBrightnessFilter(param.bottom);
                    break;
                case 4:
                    filter = new GPUImageExposureFilter(param.bottom);
                    break;
                case 5:
                    // A tint of 0 leaves only the temperature shift.
                    filter = new GPUImageWhiteBalanceFilter(toTemperature(param.bottom), 0f);
                    break;
                default:
                    filter = new GPUImageFilter();
            }
        }
        return filter;
    }

    /**
     * Warmth -1..1 around the neutral 5000 K.
     */
    public static float toTemperature(float warmth) {
        // For example, warmth 0.5 gives 5000 + 1000 = 6000, and -1 gives 3000.
        return 5000f + warmth * 2000f;
    }

    @Override
    public void onInit() {
        super.onInit();
        getFilter().ifNeedInit();
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        getFilter().onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GPUImageFilter target = getFilter();
        // Only the setter that matches the inner filter's class receives the current value; the
        // default pass-through gets none.
        if (target instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) target).setSaturation(param.bottom);
        } else if (target instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) target).setContrast(param.bottom);
        } else if (target instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) target).setBrightness(param.bottom);
        } else if (target instanceof GPUImageExposureFilter) {
            ((GPUImageExposureFilter) target).setExposure(param.bottom);
        } else if (target instanceof GPUImageWhiteBalanceFilter) {
            ((GPUImageWhiteBalanceFilter) target).setTemperature(toTemperature(param.bottom));
        }
        // ifNeedInit covers a draw that arrives before onInit.
        target.ifNeedInit();
        target.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        // Only an inner filter that was actually built is destroyed here.
        if (filter != null) filter.destroy();
    }
}
