/*
 * Keeps two matrices and shows their product. baseMatrix fits and centres the bitmap in the view
 * and is rebuilt on layout or for a new bitmap. transformMatrix gathers pinch zoom, drag and fling
 * pans in view coordinates. After every zoom and drag, getCenter computes the offset that keeps
 * the bitmap over the view, and the image matrix is applied again. computeBitmapRect and getCenter
 * also accept other matrices, so callers can test a transform without applying it.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.crop.ScrollAnimator;

/**
 * Zoom/pan image view. The bitmap is first fitted inside the view (base matrix); the user's
 * zoom and pan live in transformMatrix on top of it.
 */
public class ImageViewTouchBase extends AppCompatImageView {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Matrix transformMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * Defaults that displayBitmap restores when given a limit of 0 or less.
     */
    private float minScale = 1f;
    private float maxScale = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the last position minus the new one, so they are negated to
                // move the image with the finger; any gap is then closed at once.
                panBy(-distanceX, -distanceY);
                RectF center = getCenter(transformMatrix, true, true);
                panBy(center.left, center.top);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A quarter of the fling velocity becomes the distance: 2000 px/s gives a 500 px
                // pan over 300 ms.
                scrollBy(velocityX / 4, velocityY / 4, 300);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The drag detector is skipped during a pinch, so two fingers zoom without also panning.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size changes the fit, so the base matrix is rebuilt while the user's transform is
        // kept.
        if (changed) {
            updateBaseMatrix();
        }
    }

    /**
     * Shows bitmap with matrix (a saved transformMatrix, or null for none). Zoom limits of 0 or
     * less keep the defaults.
     */
    public void displayBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        transformMatrix.reset();
        if (matrix != null) {
            transformMatrix.set(matrix);
        }
        minScale = minZoom > 0 ? minZoom : 1f;
        maxScale = maxZoom > 0 ? maxZoom : 4f;
        // Before the first layout the view's size is 0, and the base stays identity until onLayout
        // rebuilds it.
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Fits the whole bitmap: a 2000x1000 bitmap in a 1000x1000 view gets min(0.5, 1.0) =
            // 0.5, is drawn 1000x500 and is moved down by (1000 - 500) / 2 = 250.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(getImageViewMatrix());
    }

    private Matrix getImageViewMatrix() {
        Matrix m = new Matrix(baseMatrix);
        // postConcat applies the base fit first and the user transform after it, so the transform
        // works in view pixels.
        m.postConcat(transformMatrix);
        return m;
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(transformMatrix);
    }

    /** The bitmap's bounds in view coordinates under the current zoom and pan. */
    public RectF getBitmapRect() {
        return computeBitmapRect(transformMatrix);
    }

    /** The bitmap's bounds in view coordinates under the given transform. */
    public RectF computeBitmapRect(Matrix transform) {
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Matrix m = new Matrix(baseMatrix);
            m.postConcat(transform);
            m.mapRect(rect);
        }
        return rect;
    }

    /** The zoom at which a bitmap of this size fills the whole view. */
    public float computeMinScale(float width, float height) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        // Takes the larger ratio so neither side leaves a gap: 540x960 in a 1080x1920 view gives
        // max(2, 2) = 2.
        return Math.max(getWidth() / width, getHeight() / height);
    }

    /** Sets the smallest zoom, zooming in around the view's centre when below it. */
    public void setMinScale(float scale) {
        minScale = scale;
        // Raises the maximum when needed so the minimum never exceeds it.
        maxScale = Math.max(maxScale, scale);
        if (getScale() < scale) {
            // For a zoom of 1 and a minimum of 2, zooms by 2 around the centre.
            zoomBy(scale / getScale(), getWidth() / 2f, getHeight() / 2f);
        }
    }

    private float getScale() {
        float[] values = new float[9];
        transformMatrix.getValues(values);
        // Zooms here only add uniform scales and translations, so the x scale term is the current
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting zoom, then turns it back into a factor: at 3.5, a factor of 1.5
        // would reach 5.25, is held at 4 and becomes 4 / 3.5 ≈ 1.14.
        float target = Math.max(minScale, Math.min(maxScale, getScale() * factor));
        factor = target / getScale();
        transformMatrix.postScale(factor, factor, focusX, focusY);
        RectF center = getCenter(transformMatrix, true, true);
        // Recentring after the scale keeps a zoom near an edge from opening a gap.
        transformMatrix.postTranslate(center.left, center.top);
        setImageMatrix(getImageViewMatrix());
    }

    public void panBy(double dx, double dy) {
        transformMatrix.postTranslate((float) dx, (float) dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * The offset (left, top) that brings the bitmap back over the view: a side smaller than the
     * view is centred, a larger one leaves no gap at the edges.
     */
    public RectF getCenter(Matrix transform, boolean horizontal, boolean vertical) {
        RectF rect = computeBitmapRect(transform);
        float dx = 0;
        float dy = 0;
        if (horizontal) {
            dx = offset(rect.left, rect.right, getWidth());
        }
        if (vertical) {
            dy = offset(rect.top, rect.bottom, getHeight());
        }
        // Only left (dx) and top (dy) are filled; right and bottom stay 0.
        return new RectF(dx, dy, 0, 0);
    }

    private static float offset(float start, float end, int size) {
        if (end - start < size) {
            // A side shorter than the view is centred: start 100 and end 600 in 1000 give (1000 -
            // 500) / 2 - 100 = 150, which moves the side to 250..750.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            // A longer side with a gap at the start moves back by that gap. One with a gap at the
            // end, such as start -500 and end 900 in 1000, moves by 100.
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    /** Pans by (dx, dy) over durationMs with ScrollAnimator, settling inside the view at the end. */
    public void scrollBy(float dx, float dy, double durationMs) {
        // The start time is taken when the animation is posted, not when it first runs.
        handler.post(new ScrollAnimator(this, durationMs, System.currentTimeMillis(), dx, dy));
    }
}
