/*
 * Applies the saved crops to the image items and then opens VideoMakerActivity with them. For each
 * index it reads the matrix and bitmap rectangle stored in the shared CropState. Only when the
 * rectangle is non-empty and the matrix is not identity does it turn the rectangle into fractional
 * bounds for that item's adjustToCrop. Images that fail that check keep their existing crop.
 * Nothing at all happens when CropState is null.
 */
package app.crop;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import app.effect.ParcelableFilterGroup;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

import java.util.List;

public final class SaveCropsTask implements Runnable {
    public final CropImageActivity activity;

    public SaveCropsTask(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CropImageActivity activity = this.activity;
        if (CropImageActivity.cropState != null) {
            List<ParcelableFilterGroup> items = CropImageActivity.cropState.items;
            for (int i = 0; i < items.size(); i++) {
                Matrix matrix = CropImageActivity.cropState.getMatrix(i);
                RectF savingR = CropImageActivity.cropState.getRect(i);
                if (savingR != null && !savingR.isEmpty() && (matrix != null && !matrix.isIdentity())) {
                    Log.e("Crop", savingR.toString());
                    // visible area as fractions of the bitmap bounds
                    float px = Math.abs(savingR.left) / savingR.width();
                    float py = Math.abs(savingR.top) / savingR.height();
                    float pwidth = activity.cropImageView.getWidth() / savingR.width();
                    float pheight = activity.cropImageView.getHeight() / savingR.height();
                    Log.e("Crop", "l:" + px + " t:" + py + " w:" + pwidth + " h:" + pheight);
                    ParcelableFilterGroup filterGroup = items.get(i);
                    if (filterGroup != null) {
                        filterGroup.adjustToCrop(new RectF(px, py, px + pwidth, py + pheight));
                    }
                }
            }
            activity.findViewById(R.id.ppsd).setVisibility(View.GONE);
            Intent intent = new Intent(activity, VideoMakerActivity.class);
            // The same list that was just adjusted is passed under the key PHOTO.
            intent.putParcelableArrayListExtra("PHOTO", CropImageActivity.cropState.items);
            activity.startActivity(intent);
        }
    }
}
