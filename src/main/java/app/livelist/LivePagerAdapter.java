/*
 * Builds one page per title, each a two-column grid RecyclerView over the entry list mapped to
 * that title, and acts as the listener for every page's rows. A row tap opens a download dialog, a
 * pro dialog, or PreviewActivity with the entry's path. All three cast the activity field, so it
 * must hold a LiveMainActivity first.
 */
package app.livelist;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import app.dialog.DownloadDialog;
import app.dialog.ProDialog;

import com.obneren.colorphone_callflash_colorscreen_application.activity.LiveMainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LivePagerAdapter extends PagerAdapter implements LiveItemAdapter.LiveItemListener {
    public ActivityRef activity;
    public Map<String, List<LiveItem>> items;
    public List<String> titles;
    /**
     * Gains one adapter for each non-empty page built, and the whole list goes to every download
     * dialog.
     */
    public List<LiveItemAdapter> adapters = new ArrayList<>();

    public interface ActivityRef {
    }

    public LivePagerAdapter(List<String> list, Map<String, List<LiveItem>> map) {
        this.titles = list;
        this.items = map;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages are compared by identity, because instantiateItem returns the page view itself as its key
        // object.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        RecyclerView recyclerView = new RecyclerView(viewGroup.getContext());
        List<LiveItem> list = this.items.get(this.titles.get(i));
        // A missing or empty list still returns a RecyclerView, but one with no adapter that is
        // never added to the container.
        if (list != null && list.size() > 0) {
            // Two columns, orientation 1 (vertical), not reversed; the -1 values below are
            // MATCH_PARENT for both sides.
            recyclerView.setLayoutManager(new GridLayoutManager(viewGroup.getContext(), 2, 1, false));
            LiveItemAdapter liveItemAdapter = new LiveItemAdapter(list, viewGroup.getContext());
            liveItemAdapter.listener = this;
            this.adapters.add(liveItemAdapter);
            recyclerView.setAdapter(liveItemAdapter);
            viewGroup.addView(recyclerView, new ViewGroup.LayoutParams(-1, -1));
        }
        return recyclerView;
    }

    @Override
    public void onItemDownload(LiveItem liveItem, int i) {
        // A new dialog is built for each tap and receives the tapped row's adapter position.
        new DownloadDialog((LiveMainActivity) this.activity, 1, liveItem, this.adapters, i).show();
    }

    @Override
    public void onItemLocked(LiveItem liveItem, int i) {
        new ProDialog((LiveMainActivity) this.activity, true).show();
    }

    @Override
    public void onItemSelected(LiveItem liveItem) {
        LiveMainActivity liveMainActivity = (LiveMainActivity) this.activity;
        Intent intent = new Intent(liveMainActivity, PreviewActivity.class);
        // The preview receives only the file path, under the extra key "path".
        intent.putExtra("path", liveItem.path);
        liveMainActivity.startActivity(intent);
    }
}
