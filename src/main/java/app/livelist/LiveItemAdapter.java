/*
 * Grid adapter for one page of live entries. Each row shows a title, a rounded Glide icon, a badge
 * chosen by type, and an apply or download button chosen by ownership. A tap routes to the
 * LiveItemListener by ownership, the purchase flag and type, then rebinds all rows. Items are read
 * from the list held by reference, so outside changes show after a refresh.
 */
package app.livelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.List;
import java.util.Objects;

public class LiveItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public LiveItemListener listener;
    public Context context;
    public List<LiveItem> items;
    public final Updater updater = new Updater();

    public LiveItemAdapter(List<LiveItem> list, Context context) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        LiveItem liveItem = this.items.get(i);
        // Type 0 shows no badge, 1 the hot badge, 2 the pro badge.
        if (liveItem.type == 0) {
            ((LiveItemHolder) holder).hotBadge.setVisibility(View.GONE);
            ((LiveItemHolder) holder).proBadge.setVisibility(View.GONE);
        } else if (liveItem.type == 1) {
            ((LiveItemHolder) holder).hotBadge.setVisibility(View.VISIBLE);
            ((LiveItemHolder) holder).proBadge.setVisibility(View.GONE);
        } else if (liveItem.type == 2) {
            ((LiveItemHolder) holder).hotBadge.setVisibility(View.GONE);
            ((LiveItemHolder) holder).proBadge.setVisibility(View.VISIBLE);
        }
        ((LiveItemHolder) holder).nameText.setText(liveItem.title);
        // Corner radius is 16 px, and the placeholder drawable shows until the icon load finishes.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(16)).placeholder(R.drawable.placeholder_live_item);
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(liveItem.iconUrl);
        requestBuilder.apply(options);
        requestBuilder.into(((LiveItemHolder) holder).icon);
        // Owned entries get the apply button and others the download button; exactly one of the
        // two shows before the in-use check below.
        if (liveItem.isOwned) {
            ((LiveItemHolder) holder).applyButton.setVisibility(View.VISIBLE);
            ((LiveItemHolder) holder).downloadButton.setVisibility(View.GONE);
        } else {
            ((LiveItemHolder) holder).applyButton.setVisibility(View.GONE);
            ((LiveItemHolder) holder).downloadButton.setVisibility(View.VISIBLE);
        }
        // The item already in use needs no apply button
        if (MainActivity.bgVideoPath != null && !MainActivity.bgVideoPath.equals("") && liveItem.path != null && liveItem.path.equals(MainActivity.bgVideoPath)) {
            ((LiveItemHolder) holder).applyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row returns -1, which is RecyclerView.NO_ID, so rows carry no stable id.
        return -1L;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Every position maps to view type 0, so onCreateViewHolder builds a LiveItemHolder each
        // time and the casts in onBindViewHolder hold. A null entry throws NullPointerException
        // here.
        Objects.requireNonNull(this.items.get(i));
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 inflates the entry layout; any other type inflates the ad layout into an
        // AdItemHolder.
        if (i == 0) {
            return new LiveItemHolder(LayoutInflater.from(this.context).inflate(R.layout.item_livelist_adapter_item, viewGroup, false));
        }
        return new AdItemHolder(LayoutInflater.from(this.context).inflate(R.layout.item_livelist_ad_adapter, viewGroup, false));
    }

    /**
     * Row-tap callbacks: onItemSelected for owned entries, and onItemDownload and onItemLocked
     * with the entry's adapter position.
     */
    public interface LiveItemListener {
        void onItemDownload(LiveItem liveItem, int i);

        void onItemLocked(LiveItem liveItem, int i);

        void onItemSelected(LiveItem liveItem);
    }

    /** Rebinds every row after the items changed (a finished download). */
    public class Updater {
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    /**
     * Holder for the ad layout; it binds no child views.
     */
    public class AdItemHolder extends RecyclerView.ViewHolder {
        public AdItemHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches one row's child views and installs the row's click handler.
     */
    public class LiveItemHolder extends RecyclerView.ViewHolder {
        public ImageView applyButton;
        public ImageView downloadButton;
        public ImageView hotBadge;
        public ImageView icon;
        public TextView nameText;
        public ImageView proBadge;

        public class ItemClickListener implements View.OnClickListener {
            ItemClickListener() {
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The position is -1 while the adapter has no position for the row, and the range
                // check drops such taps as well as any index past the list's end.
                int adapterPosition = LiveItemHolder.this.getAdapterPosition();
                if (adapterPosition > -1 && adapterPosition < LiveItemAdapter.this.items.size()) {
                    LiveItem liveItem = (LiveItem) LiveItemAdapter.this.items.get(adapterPosition);
                    // Routing order: an owned entry opens selection. Otherwise a set purchase flag
                    // downloads any type; without it, type 0 or 1 downloads, type 2 reports
                    // locked, and other types trigger no callback. So an unowned type 2 entry
                    // downloads only when AppApplication.purchasesUpdated is true.
                    if (liveItem.isOwned) {
                        LiveItemAdapter.this.listener.onItemSelected(liveItem);
                    } else if (AppApplication.purchasesUpdated) {
                        LiveItemAdapter.this.listener.onItemDownload(liveItem, adapterPosition);
                    } else if (liveItem.type != 0) {
                        if (liveItem.type != 1) {
                            if (liveItem.type == 2) {
                                LiveItemAdapter.this.listener.onItemLocked(liveItem, adapterPosition);
                            }
                        } else {
                            LiveItemAdapter.this.listener.onItemDownload(liveItem, adapterPosition);
                        }
                    } else {
                        LiveItemAdapter.this.listener.onItemDownload(liveItem, adapterPosition);
                    }
                    // Every row rebinds after any in-range tap, whichever branch ran.
                    LiveItemAdapter.this.notifyDataSetChanged();
                }
            }
        }

        public LiveItemHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.live_icon);
            this.nameText = view.findViewById(R.id.live_name);
            this.applyButton = view.findViewById(R.id.home_apply_btn);
            this.downloadButton = view.findViewById(R.id.home_down_btn);
            this.hotBadge = view.findViewById(R.id.live_hot);
            this.proBadge = view.findViewById(R.id.live_pro);
            // One listener per holder reads the position at tap time, so it stays correct as the
            // holder is recycled for other rows.
            view.setOnClickListener(new ItemClickListener());
        }
    }
}
