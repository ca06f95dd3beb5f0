/*
 * Shows each image as a round 60 dp thumbnail and, on tap, switches the crop editor to that image.
 * A tap first saves the crop view's current matrix and bitmap rectangle into the shared CropState
 * under the previously selected position, then marks the new position selected. It then starts a
 * Glide bitmap load of the new image into a CropBitmapTarget sized to the crop view and remembers
 * it as the activity's pending target. CropBitmapTarget later restores that position's saved
 * matrix, so each image keeps its own framing.
 */
package app.crop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.CropRotateInfo;
import app.effect.ParcelableFilterGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    public final List<ParcelableFilterGroup> items;

    /**
     * Starts at 0, so the first item is shown selected before any tap.
     */
    public int selectedPosition = 0;

    public final CropSelectionListener listener;

    public ThumbnailAdapter(List<ParcelableFilterGroup> items, CropSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailViewHolder thumbnailVH = (ThumbnailViewHolder) holder;
        if (items != null) {
            CropRotateInfo item = items.get(position);
            if (item != null) {
                final RequestOptions options = new RequestOptions().centerCrop()
                        .override((int) (60 * Resources.getSystem().getDisplayMetrics().density + 0.5f), (int) (60 * Resources.getSystem().getDisplayMetrics().density + 0.5f))
                        .centerCrop().transform(new CircleCrop());
                RequestBuilder<Drawable> request = Glide.with(thumbnailVH.itemView.getContext()).load(item.getPreviewPath());
                request.apply(options);
                request.into(thumbnailVH.thumbnail);
            }
        }
        // Set on every bind so that recycled views do not keep a stale selection.
        thumbnailVH.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_crop_image, parent, false));
    }

    public interface CropSelectionListener {

    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.cropImageItem);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Can be -1 (no position) while the layout is pending, which the range
                            // check below rejects.
                            int position = getAdapterPosition();
                            int lastSelected = selectedPosition;
                            if (items != null && position >= 0 && position < items.size()) {
                                selectedPosition = position;
                                // Rebinds every item so the old and new selection states both
                                // refresh.
                                ThumbnailAdapter.this.notifyDataSetChanged();
                                if (listener != null) {
                                    CropRotateInfo item = items.get(position);
                                    // The listener must be a CropActivityCallback, or this cast
                                    // throws ClassCastException.
                                    CropActivityCallback callback = (CropActivityCallback) listener;
                                    CropImageActivity activity = callback.activity;
                                    // remember the state of the previously selected image
                                    CropImageActivity.cropState.setMatrix(lastSelected, activity.cropImageView.getDisplayMatrix());
                                    CropImageActivity.cropState.setRect(lastSelected, activity.cropImageView.getBitmapRect());
                                    RequestBuilder<Bitmap> request = Glide.with(activity).asBitmap();
                                    request = request.load(item.getPreviewPath());
                                    // The index tells the target which saved matrix to restore
                                    // when the bitmap arrives.
                                    CropBitmapTarget target = new CropBitmapTarget(activity, activity.cropImageView.getWidth(), activity.cropImageView.getHeight(), position);
                                    request.into(target);
                                    // Kept so CancelPendingLoadTask can clear this request once it
                                    // has been displayed.
                                    activity.pendingTarget = target;
                                }
                            }
                        }
                    });
        }
    }
}
