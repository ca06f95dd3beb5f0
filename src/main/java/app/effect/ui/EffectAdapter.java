/*
 * Binds a list of LocalEffect entries to RecyclerView rows, each with an icon, a name, a selection
 * frame, a download overlay and hot or pro badges. onCreateViewHolder inflates a row and builds an
 * EffectViewHolder, which looks up the views once and installs the click handler. onBindViewHolder
 * then sets every view from the entry and from selectedPosition. Clicks go to the
 * EffectClickListener according to the entry's exists flag, the app-wide purchasesUpdated flag and
 * its index. The listener must be set before the first click, and every accepted click or
 * Updater.refresh redraws the whole list.
 */
package app.effect.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.effect.LocalEffect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; after outside code changes this list it must call
     * updater.refresh() so the row count and contents are read again.
     */
    public List<LocalEffect> items;
    public Context context;
    public EffectClickListener listener;
    /**
     * Row drawn with the selection frame; starting at 0 highlights the first row, and only a click
     * on an entry whose exists flag is set moves it.
     */
    public int selectedPosition = 0;
    public final Updater updater = new Updater();

    public EffectAdapter(Context context, List<LocalEffect> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        EffectViewHolder myHolder = (EffectViewHolder) holder;
        LocalEffect bean = items.get(position);
        // The background and download icon are shown together only for entries whose exists flag
        // is false.
        if (bean.exists) {
            myHolder.downBg.setVisibility(View.GONE);
            myHolder.downIcon.setVisibility(View.GONE);
        } else {
            myHolder.downIcon.setVisibility(View.VISIBLE);
            myHolder.downBg.setVisibility(View.VISIBLE);
        }

        myHolder.nameView.setSelected(position == selectedPosition);

        if (position == selectedPosition) {
            myHolder.selectFrame.setVisibility(View.VISIBLE);

        } else {
            myHolder.selectFrame.setVisibility(View.GONE);
        }

        // index picks the badge: 0 none, 1 hot, 2 pro; any other value leaves both badges as the
        // recycled row last had them.
        int type = bean.index;
        if (type == 0){
            myHolder.hotIcon.setVisibility(View.GONE);
            myHolder.proIcon.setVisibility(View.GONE);
        } else if (type == 1){
            myHolder.hotIcon.setVisibility(View.VISIBLE);
            myHolder.proIcon.setVisibility(View.GONE);
        } else if (type == 2){
            myHolder.hotIcon.setVisibility(View.GONE);
            myHolder.proIcon.setVisibility(View.VISIBLE);
        }

        String name = bean.effectName;
        myHolder.nameView.setText(name);
        // Row 0 always shows the bundled none icon; other rows load themeName through Glide and
        // show the placeholder until it arrives.
        if (0 == position) {
            RequestManager requestManager = Glide.with(this.context);
            Integer iconRes = R.mipmap.music_none;
            // Version signature of the app, cached per package name, keys the bundled icon.
            Key signature = ApplicationVersionSignature.obtain(this.context);
            requestManager.load(iconRes).apply(new RequestOptions().signature(signature)).into(myHolder.iconView);
        } else {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder);
            Glide.with(context).load(bean.themeName)
                    .apply(options).into(myHolder.iconView);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row's layout params while leaving
        // the attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_effect_item, parent, false);
        return new EffectViewHolder(view);
    }


    public class EffectViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public FrameLayout selectFrame;
        public View downBg;
        public ImageView downIcon;
        public ImageView proIcon,hotIcon;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.effect_item_icon);

            nameView = itemView.findViewById(R.id.effect_theme_name);
            selectFrame = itemView.findViewById(R.id.item_effect_select_frame);
            downBg = itemView.findViewById(R.id.effect_bean_down_bg);
            downIcon = itemView.findViewById(R.id.effect_bean_down_icon);
            proIcon = itemView.findViewById(R.id.effect_bean_pro_icon);
            hotIcon = itemView.findViewById(R.id.effect_bean_hot_icon);


            // One listener per holder; it reads the holder's adapter position at click time, so it
            // still finds the right entry after rows move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Rejects NO_POSITION (-1) and positions outside the list, which can occur
                    // while the list is changing.
                    if (position < 0 || items.size() <= 0 || position >= items.size()) {
                        return;
                    }
                    int oldPosition = selectedPosition;
                    LocalEffect effectEntity = items.get(position);
                    // Entries with exists set go to onDownloadClick and become the highlighted
                    // row; the other branches leave selectedPosition unchanged and leave what
                    // happens next to the listener.
                    if (effectEntity.exists) {
                        listener.onDownloadClick(effectEntity);
                        selectedPosition = position;
                    } else {

                        // Once purchasesUpdated is true every entry goes to onItemClick; otherwise
                        // index 0 and 1 go to onItemClick, index 2 goes to onProItemClick and any
                        // other index gets no callback.
                        if (AppApplication.purchasesUpdated) {
                            listener.onItemClick(context, effectEntity, position);
                        } else if (effectEntity.index == 0) {
                            listener.onItemClick(context, effectEntity, position);
                        } else if (effectEntity.index == 1) {
                            listener.onItemClick(context, effectEntity, position);
                        } else if (effectEntity.index == 2) {
                            listener.onProItemClick(context, effectEntity, position);
                        }

                    }
                    // Redraws every row so both the old and the new highlight rebind; e.g. with
                    // row 0 selected, clicking row 3 whose entry exists draws the frame on row 3
                    // and removes it from row 0.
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

    public interface EffectClickListener {
        void onItemClick(Context context, LocalEffect bean, int clickPosition);

        void onDownloadClick(LocalEffect bean);

        void onProItemClick(Context context, LocalEffect bean, int clickPosition);
    }


}
