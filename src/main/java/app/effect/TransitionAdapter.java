/*
 * Shows the theme list in a RecyclerView and routes taps to a TransitionListener. Binding marks
 * the selected row and shows the download icon on themes whose downloaded flag is false. A tap on
 * a downloaded theme moves the selection, applies the theme and redraws, while a tap on any other
 * theme opens the dialog for that position. Updater lets other code redraw the whole list after a
 * theme changes.
 */
package app.effect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obneren.colorphone_callflash_colorscreen_application.R;

import java.util.List;

/**
 * Lists the transition themes. A tap on a theme on the device applies it; any other theme goes to
 * the download dialog.
 */
public class TransitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface TransitionListener {
        void applyTheme(ThemeItem theme);

        void showThemeDialog(ThemeItem theme, int position);
    }

    public List<ThemeItem> items;
    public Context context;
    /**
     * Must be set before any row is tapped, since onClick calls it without a null check.
     */
    public TransitionListener listener;
    /**
     * Row that shows the selection frame; it changes only when a downloaded theme is tapped.
     */
    public int selectedPosition = 0;
    public final Updater updater = new Updater();

    public TransitionAdapter(List<ThemeItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(context).inflate(R.layout.item_video_trans_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeHolder themeHolder = (ThemeHolder) holder;
        ThemeItem item = items.get(position);
        themeHolder.nameView.setText(item.name);
        themeHolder.selectFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // Uses the stored downloaded flag rather than isDownloaded, so the icon changes only after
        // that flag is updated and the list is refreshed.
        themeHolder.downIcon.setVisibility(item.downloaded ? View.GONE : View.VISIBLE);
        Glide.with(context).load(item.iconUrl).into(themeHolder.iconView);
    }

    /**
     * Redraws the list after a theme changed, e.g. when its download finished.
     */
    public class Updater {
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView nameView;
        public View selectFrame;
        public ImageView downIcon;

        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.trans_item_icon);
            nameView = itemView.findViewById(R.id.trans_item_name);
            selectFrame = itemView.findViewById(R.id.trans_item_select_frame);
            downIcon = itemView.findViewById(R.id.trans_item_down_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 when the row has no current position, such as during
            // removal, and such taps are dropped.
            if (position < 0 || position >= items.size()) {
                return;
            }
            ThemeItem item = items.get(position);
            if (item.downloaded) {
                selectedPosition = position;
                listener.applyTheme(item);
                // A full refresh is needed to hide the frame on the old row and show it on the new
                // one.
                notifyDataSetChanged();
            } else {
                listener.showThemeDialog(item, position);
            }
        }
    }
}
