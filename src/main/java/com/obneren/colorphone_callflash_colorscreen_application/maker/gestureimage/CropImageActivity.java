/*
 * Shows the picked photos as a horizontal thumbnail list beside a pan/zoom view, with the
 * per-photo matrices held in the static cropState. Saving works as a chain. processImageAt loads
 * one photo through Glide into a RenderTarget, which draws it with that photo's matrix in the
 * render view and posts SaveRenderedCropTask. A photo that fails to load skips straight to the
 * next index. The chain ends when the index passes the list size.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.ClickFirstChildTask;
import app.crop.CloseClickListener;
import app.crop.CropActivityCallback;
import app.crop.CropBitmapTarget;
import app.crop.CropState;
import app.crop.DoneClickListener;
import app.crop.SaveCropsTask;
import app.crop.SaveRenderedCropTask;
import app.crop.ThumbnailAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obneren.colorphone_callflash_colorscreen_application.R;

/**
 * Pan/zoom each picked photo (cropState, set by the gallery before starting). Done runs every
 * photo through the hidden render view to save its crop, then SaveCropsTask opens the maker.
 */
public class CropImageActivity extends AppCompatActivity {
    /**
     * Must be set before onCreate runs; a null cropState fails at the adapter line below.
     */
    public static CropState cropState;
    public ImageViewTouchBase cropImageView;
    public ImageViewTouchBase renderImageView;
    public CropBitmapTarget pendingTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = findViewById(R.id.crop_image_view);
        renderImageView = findViewById(R.id.crop_render_view);
        RecyclerView thumbnails = findViewById(R.id.crop_thumbnail_list);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter and processImageAt both use cropState.items, so an index means the same
        // photo in each.
        ThumbnailAdapter adapter = new ThumbnailAdapter(cropState.items, new CropActivityCallback(this));
        thumbnails.setAdapter(adapter);
        // opens the first photo in the crop view once the list has its children
        thumbnails.post(new ClickFirstChildTask(thumbnails));
        findViewById(R.id.crop_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.crop_done).setOnClickListener(new DoneClickListener(this, adapter));
    }

    /**
     * Loads photo index into the render view; its RenderTarget saves the crop and moves on to the
     * next. Past the last photo SaveCropsTask runs.
     */
    public void processImageAt(int index) {
        if (index >= cropState.items.size()) {
            // Also reached at once for an empty list, so Done with no photos still runs
            // SaveCropsTask.
            new SaveCropsTask(this).run();
            return;
        }
        // The target is sized to the render view's current width and height, so the photo is
        // decoded for that view.
        Glide.with(this).asBitmap().load(cropState.items.get(index).getPreviewPath())
                .into(new RenderTarget(this, renderImageView.getWidth(), renderImageView.getHeight(), index));
    }

    /**
     * Static, and holds the activity in a field; one target serves one index of the chain.
     */
    public static class RenderTarget extends SimpleTarget<Bitmap> {
        public final CropImageActivity activity;
        public final int index;

        public RenderTarget(CropImageActivity activity, int width, int height, int index) {
            super(width, height);
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // Null and identity both display the photo with only the fit of the base matrix.
            Matrix m = cropState.getMatrix(index);
            // an identity matrix means the photo was never adjusted
            if (m != null && m.isIdentity()) {
                m = null;
            }
            // The -1 limits keep the view's default zoom range of 1 to 4.
            activity.renderImageView.displayBitmap(resource, m, -1, -1);
            // Saving runs as a later main-thread message rather than inside Glide's callback.
            activity.renderImageView.post(new SaveRenderedCropTask(this, index));
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // a photo that cannot be read keeps no crop
            activity.processImageAt(index + 1);
        }
    }
}
