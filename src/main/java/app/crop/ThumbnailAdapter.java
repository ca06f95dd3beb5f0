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

import c.c.a.c_2;
import c.c.a.f_2;
import c.c.a.k.k.b.g;
import c.c.a.k.k.b.i;
import c.c.a.k.k.b.k;
import c.c.a.o.d_2;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;

import java.util.List;

/**
 * Shows one thumbnail per item. Tapping a thumbnail saves the outgoing image's state and loads the
 * tapped image into the crop view.
 */
public class ThumbnailAdapter extends RecyclerView.e_2 {

    public final List<ParcelableFilterGroup> items;

    /**
     * Index of the highlighted thumbnail. It is also the cropState index for the image shown in
     * the crop view.
     */
    public int selectedPosition = 0;

    public final CropSelectionListener listener;

    public ThumbnailAdapter(List<ParcelableFilterGroup> items, CropSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int a() {
        // A null list counts as zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public void d(RecyclerView.b0 holder, int position) {
        ThumbnailViewHolder thumbnailVH = (ThumbnailViewHolder) holder;
        if (items != null) {
            CropRotateInfo item = items.get(position);
            if (item != null) {
                // Both dimensions are 60 dp converted to pixels with rounding: density 2.75 gives
                // 165.5, which the cast truncates to 165.
                final d_2 options = new d_2().s(k.b, new g())
                        .k((int) (60 * Resources.getSystem().getDisplayMetrics().density + 0.5f), (int) (60 * Resources.getSystem().getDisplayMetrics().density + 0.5f))
                        .s(k.b, new g()).r(new i(), true);
                f_2<Drawable> request = c_2.d(thumbnailVH.b_4.getContext()).n(item.getPreviewPath());
                request.a(options);
                request.f(thumbnailVH.thumbnail);
            }
        }
        // Runs even when items or the item is null, so the highlight always follows
        // selectedPosition.
        thumbnailVH.b_4.setSelected(position == selectedPosition);
    }

    @Override
    public RecyclerView.b0 e(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_crop_image, parent, false));
    }

    public interface CropSelectionListener {

    }

    public class ThumbnailViewHolder extends RecyclerView.b0 {
        public final ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.cropImageItem);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = e();
                            // Captured before selectedPosition changes, so the outgoing image's
                            // state is saved under its own index.
                            int lastSelected = selectedPosition;
                            // Positions outside the items bounds, including negative ones, are
                            // ignored.
                            if (items != null && position >= 0 && position < items.size()) {
                                selectedPosition = position;
                                ThumbnailAdapter.this.a.b();
                                if (listener != null) {
                                    CropRotateInfo item = items.get(position);
                                    // The listener must be a CropActivityCallback; any other
                                    // implementation fails this cast.
                                    CropActivityCallback callback = (CropActivityCallback) listener;
                                    CropImageActivity activity = callback.activity;
                                    // remember the state of the previously selected image
                                    CropImageActivity.cropState.setMatrix(lastSelected, activity.cropImageView.getDisplayMatrix());
                                    CropImageActivity.cropState.setRect(lastSelected, activity.cropImageView.getBitmapRect());
                                    f_2<Bitmap> request = c_2.e(activity).k();
                                    request.h(item.getPreviewPath());
                                    // Sized to the crop view's current size. It carries position
                                    // so the loaded bitmap restores that image's saved matrix.
                                    CropBitmapTarget target = new CropBitmapTarget(activity, activity.cropImageView.getWidth(), activity.cropImageView.getHeight(), position);
                                    request.c(target);
                                    // Kept for CancelPendingLoadTask, which CropBitmapTarget posts
                                    // once the load result arrives.
                                    activity.pendingTarget = target;
                                }
                            }
                        }
                    });
        }
    }
}
