/*
 * Shows the LUT filters in a RecyclerView and routes taps to an OnFilterSelectListener.
 * onBindViewHolder draws each row from its MaterialInfo and from selectedPosition. The click
 * listener in FilterViewHolder picks one callback, moves selectedPosition only for a downloaded
 * item, and rebinds every row. listener must be set before the first tap, since it is called
 * without a null check. Updater lets other code force a full redraw after an item's flags change.
 */
package app.effect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.List;

import app.effect.MaterialInfo;

/**
 * Lists LUT filters. A downloaded item is applied on click; a missing one goes to onFilterClick
 * (download), or to onPremiumFilterClick when it is pro (progress 2) and nothing was bought.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and read on every bind and click, so edits made to the list elsewhere show
     * after a refresh.
     */
    public List<MaterialInfo> items;
    public Context context;
    public OnFilterSelectListener listener;
    public final Updater updater = new Updater();
    /**
     * Index of the highlighted row; it starts at the first item even if that item is not
     * downloaded.
     */
    public int selectedPosition = 0;

    public FilterAdapter(Context context, List<MaterialInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_filter_item, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;
        MaterialInfo info = items.get(position);
        filterHolder.nameView.setText(info.name);
        // Only the row at selectedPosition shows its name as selected and its frame; all other
        // rows hide the frame.
        filterHolder.nameView.setSelected(position == selectedPosition);
        filterHolder.selectFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        filterHolder.downIcon.setVisibility(info.downloaded ? View.GONE : View.VISIBLE);
        // The pro badge depends only on progress 2, whatever the purchase state.
        filterHolder.proIcon.setVisibility(info.progress == 2 ? View.VISIBLE : View.GONE);
        // The icon is loaded from downloadUrl, with the placeholder drawable shown until the image
        // arrives.
        Glide.with(context).load(info.downloadUrl)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(filterHolder.iconView);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public View selectFrame;
        public ImageView downIcon;
        public ImageView proIcon;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.filter_item_icon);
            nameView = itemView.findViewById(R.id.filter_item_name);
            selectFrame = itemView.findViewById(R.id.filter_item_select_frame);
            downIcon = itemView.findViewById(R.id.filter_item_down_icon);
            proIcon = itemView.findViewById(R.id.filter_item_pro_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be negative while the list is changing, so taps
                    // outside the current range are dropped.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    MaterialInfo info = items.get(position);
                    // Only an applied, downloaded filter becomes selected; a download or purchase
                    // prompt leaves the highlight where it was.
                    if (info.downloaded) {
                        listener.onDownloadFilterClick(info, context);
                        selectedPosition = position;
                    } else if (AppApplication.purchasesUpdated || info.progress != 2) {
                        listener.onFilterClick(context, info, position, items);
                    } else {
                        listener.onPremiumFilterClick(context, info, position);
                    }
                    // Every row is rebound so both the old and the new highlight update. For
                    // example, a tap on row 3 while row 0 was selected moves the frame from 0 to
                    // 3.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Redraws the list after an item changed, e.g. when its download finished.
     */
    public class Updater {
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    /**
     * onDownloadFilterClick takes the item before the context, unlike the other two callbacks.
     */
    public interface OnFilterSelectListener {
        void onFilterClick(Context context, MaterialInfo filter, int position, List<MaterialInfo> list);

        void onPremiumFilterClick(Context context, MaterialInfo filter, int position);

        void onDownloadFilterClick(MaterialInfo filter, Context context);
    }
}
