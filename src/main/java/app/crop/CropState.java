/*
 * Holds per-image crop data shared by the crop screen: the image items plus parallel lists of
 * saved rectangles and matrices, indexed by the same position. Getters return null and setters do
 * nothing when a list is null or the index is outside it, so setters never grow a list.
 */
package app.crop;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.effect.ParcelableFilterGroup;

import java.util.ArrayList;

public class CropState {
    public final ArrayList<ParcelableFilterGroup> items = new ArrayList<>();
    public ArrayList<RectF> rects;
    public ArrayList<Matrix> matrices;

    public RectF getRect(int index) {
        if (rects == null || index < 0 || index >= rects.size()) {
            return null;
        }
        return rects.get(index);
    }

    public Matrix getMatrix(int index) {
        if (matrices == null || index < 0 || index >= matrices.size()) {
            return null;
        }
        return matrices.get(index);
    }

    public void setMatrix(int index, Matrix matrix) {
        if (matrices == null || index < 0 || index >= matrices.size()) {
            return;
        }
        matrices.set(index, matrix);
    }

    public void setRect(int index, RectF rectF) {
        if (rects == null || index < 0 || index >= rects.size()) {
            return;
        }
        // Stores a copy, so later changes to the caller's rectangle do not alter the saved one.
        rects.set(index, new RectF(rectF));
    }

}
