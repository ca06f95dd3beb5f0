/*
 * Hands out filters for the effect chain; every call returns a new plain pass-through
 * GPUImageFilter, whatever type is passed.
 */
package app.effect.ui;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Builds chain filters by type. Type 0, the only one asked for, is a pass-through slot.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    public static GPUImageFilter createFilter(int type) {
        return new GPUImageFilter();
    }
}
