/*
 * Lets the user pick photos or a video from the device, grouped into tabs, and hands the picks to
 * a crop screen or a video screen. onCreate reads the media type and the screen mode from the
 * intent, starts a background MediaLoader task and wires the buttons. onMediaLoaded turns the
 * group keys into tab titles and installs a GalleryPagerAdapter, which builds a four-column
 * GalleryImageAdapter grid for each tab. Tapping a grid cell raises the item's pickCount and
 * appends that same MediaItem to selectedItems, the list shared with the SelectedImageAdapter
 * strip; tapping a strip cell removes it and refreshes the grids. The Next button checks the count
 * and calls submitSelection, which turns the picks into crop or trim descriptions.
 */
package com.obneren.colorphone_callflash_colorscreen_application.maker.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.crop.CropState;
import app.effect.CropRotateInfo;
import app.effect.ParcelableFilterGroup;
import app.effect.TimedCropRotateInfo;
import app.gallery.LoadMediaTask;
import app.gallery.MediaItem;
import app.gallery.MediaLoader;
import app.gallery.VideoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gestureimage.CropImageActivity;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives loaded media through MediaLoader.LoadCallback. Its public fields are the shared state
 * that the inner adapters and the static submitSelection read and write.
 */
public class GalleryActivity extends AppCompatActivity implements MediaLoader.LoadCallback {
    public static final int DEFAULT_VALUE = 0;
    // 1 selects videos, anything else selects photos
    public int mediaType;
    /**
     * Screen mode from the "activity" intent extra. "photo" and "video" choose the branches in the
     * Next handler and in submitSelection, and decide whether each grid cell shows the video icon.
     */
    public String activityType;
    /**
     * Media keyed by group name, as delivered to onMediaLoaded. Each key becomes one tab, and its
     * list backs that tab's grid.
     */
    public Map<String, List<MediaItem>> mediaGroups;
    public TabLayout tabLayout;
    public TextView titleView;
    public TextView selectPrompt;
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public ConstraintLayout selectView;
    public ImageView backButton;
    public ImageView nextButton;
    /**
     * Tab titles in the key order of mediaGroups. A position in this list is the pager position
     * used to look up a group.
     */
    public final List<String> tabTitles = new ArrayList();
    /**
     * The picks, in tap order. The same list object is handed to selectedAdapter, so both see
     * every add and remove. An item picked twice appears twice.
     */
    public List<MediaItem> selectedItems = new ArrayList<>();
    public GalleryActivity.SelectedImageAdapter selectedAdapter;
    /**
     * Grid adapters built by instantiateItem, appended in build order. The strip's deselect
     * handler searches their lists for the removed item.
     */
    public List<GalleryActivity.GalleryImageAdapter> imageAdapters = new ArrayList<>();
    /**
     * Adapter of the page built most recently; it is replaced each time instantiateItem runs.
     */
    public GalleryActivity.GalleryImageAdapter imageAdapter;

    /**
     * Rebuilds the tabs from a fresh load. A new GalleryPagerAdapter is set each time, so the
     * pager drops its old pages and asks for new ones. With a null map the previous titles stay,
     * and errors while copying keys are only logged.
     */
    public void onMediaLoaded(Map<String, List<MediaItem>> mediaGroups) {
        try {
            this.mediaGroups = mediaGroups;
            if (mediaGroups != null) {
                this.tabTitles.clear();
                this.tabTitles.addAll(this.mediaGroups.keySet());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.viewPager != null) {
            GalleryActivity.GalleryPagerAdapter adapter = new GalleryActivity.GalleryPagerAdapter();
            this.viewPager.setAdapter(adapter);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }


    /**
     * The tab layout is bound to the pager here, but its tabs appear only once onMediaLoaded sets
     * a pager adapter.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gallery);
        this.tabLayout = this.findViewById(R.id.gallery_tab);
        this.viewPager = this.findViewById(R.id.gallery_viewpager);
        // Keeps up to three pages on each side of the current one, so their grids are not rebuilt
        // on every swipe.
        this.viewPager.setOffscreenPageLimit(3);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.selectPrompt = this.findViewById(R.id.select_prompt);
        this.selectView = this.findViewById(R.id.gallery_select_view);
        // When MainActivity reports a navigation bar, the selection panel is lifted by a 40dp
        // bottom margin.
        if (MainActivity.navigationBarShown) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.selectView.getLayoutParams();
            // The 40.0f value goes through AppUtils.dpToPx before use, because setMargins takes pixels.
            params.setMargins(0, 0, 0, (int)AppUtils.dpToPx(this, 40.0f));
            this.selectView.setLayoutParams(params);
        }

        Intent intent = this.getIntent();
        // With no "data" extra the field keeps its current value, 0, which selects photos.
        this.mediaType = intent.getIntExtra("data", this.mediaType);
        this.activityType = intent.getStringExtra("activity");
        // Video mode swaps in the prompt text for choosing a video.
        if (activityType.equals("video")) {
            selectPrompt.setText(getResources().getString(R.string.gallery_Select_Video_cont));
        }
        MediaLoader loader = new MediaLoader();
        // Media loads on the loader's executor. The activity, which implements
        // MediaLoader.LoadCallback, is passed to the task, and onMediaLoaded is that callback's
        // entry point.
        loader.executor.execute(new LoadMediaTask(loader, this.mediaType, this, this));
        boolean purchasesUpdated = AppApplication.purchasesUpdated;
        this.recyclerView = this.findViewById(R.id.gallery_recyclerview);
        // The strip adapter gets selectedItems itself rather than a copy, so the grid click
        // handler and submitSelection work on the same list.
        this.selectedAdapter = new GalleryActivity.SelectedImageAdapter(this.selectedItems, this.getBaseContext());
        this.recyclerView.setAdapter(this.selectedAdapter);
        // 4 columns, vertical, not reversed.
        GridLayoutManager manager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(manager);
        this.backButton = this.findViewById(R.id.common_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryActivity.this.finish();
            }
        });
        this.nextButton = this.findViewById(R.id.gallery_next);
        // Next checks the pick count against the mode. In photo mode, 0 picks does nothing, 1
        // shows a toast, 2 to 6 submit, and more than 6 runs no branch. In video mode, 0 does
        // nothing, exactly 1 submits, and 2 or more show a toast.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GalleryActivity.this.activityType != null) {
                    if (GalleryActivity.this.activityType.equals("photo")) {
                        if (GalleryActivity.this.selectedItems.size() > 0) {
                            if (GalleryActivity.this.selectedItems.size() < 2) {
                                Toast.makeText(GalleryActivity.this, "Please select at least 2 photos \uff01", Toast.LENGTH_SHORT).show();
                            } else if (GalleryActivity.this.selectedItems.size() <= 6) {
                                GalleryActivity.submitSelection(GalleryActivity.this);
                            }
                        }
                    } else if (GalleryActivity.this.activityType.equals("video")) {
                        if (GalleryActivity.this.selectedItems.size() > 0) {
                            if (GalleryActivity.this.selectedItems.size() > 1) {
                                Toast.makeText(GalleryActivity.this, "You can only select 1 video \uff01", Toast.LENGTH_SHORT).show();
                            } else {
                                GalleryActivity.submitSelection(GalleryActivity.this);
                            }
                        }
                    }
                }

            }
        });
        this.titleView = this.findViewById(R.id.gallery_title);
        // The title follows mediaType, not activityType.
        if (this.mediaType == 1) {
            this.titleView.setText(getResources().getString(R.string.gallery_Select_Video));
        } else {
            this.titleView.setText(getResources().getString(R.string.gallery_select_photo));
        }

        boolean purchaseFlag = AppApplication.purchasesUpdated;
    }

    /**
     * Starts a fresh load each time the activity returns to the front, for example after the crop
     * or video screen closes, so onMediaLoaded can rebuild the tabs.
     */
    public void onRestart() {
        super.onRestart();
        MediaLoader loader = new MediaLoader();
        loader.executor.execute(new LoadMediaTask(loader, this.mediaType, this, this));
    }

    /**
     * Builds one edit description per pick and opens the next screen. Photos become
     * ParcelableFilterGroup entries for CropImageActivity, and videos become TimedCropRotateInfo
     * entries for VideoActivity. The picks are read from the strip adapter; a missing or empty
     * list does nothing.
     */
    public static void submitSelection(GalleryActivity activity) {
        if (activity.selectedAdapter != null) {
            List<MediaItem> imageItems = activity.selectedAdapter.selectedItems;
            if (imageItems != null && imageItems.size() > 0) {
                int i;
                if (activity.activityType.equals("photo")) {
                    ArrayList<ParcelableFilterGroup> photos = new ArrayList();
                    Iterator iterator = imageItems.iterator();

                    while(iterator.hasNext()) {
                        MediaItem item = (MediaItem)iterator.next();
                        ParcelableFilterGroup rotateCrop = new ParcelableFilterGroup();
                        // Photos have no running time, so duration is 0.
                        rotateCrop.duration = 0L;
                        rotateCrop.previewPath = item.path;
                        ExifInterface exif = null;
                        // Sizes the loader already knows are used as they are. Otherwise the size
                        // is read from EXIF, with 100 for a missing tag, and written back to the
                        // item so a later submit skips this read. For example, an item with width
                        // 0 whose EXIF has no size tags ends up 100 by 100, on both the item and
                        // the entry.
                        if (item.width > 0 && item.height > 0) {
                            rotateCrop.width = item.width;
                            rotateCrop.height = item.height;
                        } else {
                            try {
                                exif = new ExifInterface(item.path);
                                int width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 100);
                                int height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 100);
                                item.width = width;
                                item.height = height;
                                rotateCrop.width = width;
                                rotateCrop.height = height;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The orientation is read for every photo, from the EXIF already opened
                        // for its size where there is one.
                        try {
                            if (exif == null) {
                                exif = new ExifInterface(item.path);
                            }
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            // The tag stands for a turn: 6 is 90 degrees, 3 is 180, 8 is 270.
                            int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                            // Only a real turn is applied. A normal orientation or a missing tag
                            // gives 0, and then rotate is not called.
                            if (degree != 0) {
                                rotateCrop.rotate(degree);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        photos.add(rotateCrop);
                    }
                    // The crop screen gets its data through the static CropImageActivity.cropState
                    // field, set before the activity starts, not through the intent.
                    CropState cropState = new CropState();
                    CropImageActivity.cropState = cropState;
                    cropState.items.clear();
                    cropState.items.addAll(photos);
                    // One identity Matrix and one empty RectF per photo, so matrices, rects and
                    // items share indexes; three photos give three of each.
                    cropState.matrices = new ArrayList();
                    cropState.rects = new ArrayList();
                    for (i = 0; i < photos.size(); ++i) {
                        cropState.matrices.add(new Matrix());
                        cropState.rects.add(new RectF());
                    }
                    Intent intent = new Intent(activity, CropImageActivity.class);
                    activity.startActivity(intent);

                } else if (activity.activityType.equals("video")) {
                    ArrayList<TimedCropRotateInfo> videos = new ArrayList();
                    Iterator iterator = imageItems.iterator();

                    while(iterator.hasNext()) {
                        MediaItem item = (MediaItem)iterator.next();
                        // Only VideoItem picks are used. Any other MediaItem is skipped, and if
                        // none remain, no screen opens.
                        if (item instanceof VideoItem) {
                            VideoItem videoItem = (VideoItem)item;
                            TimedCropRotateInfo timeRotateCrop = new TimedCropRotateInfo();
                            int width = videoItem.width;
                            int height = videoItem.height;
                            long duration = videoItem.duration;
                            // Metadata is read only when a value is missing. For example, duration
                            // 0 with a size of 1280 by 720 reads the duration in milliseconds and
                            // keeps the size; rotation is read in both cases.
                            if (duration <= 0L || width <= 0 || height <= 0) {
                                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                                try {
                                    metadataRetriever.setDataSource(videoItem.path);
                                    // extractMetadata can return null, and parsing null throws,
                                    // which lands in the catch below.
                                    if (duration <= 0L) {
                                        duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                    }

                                    if (width <= 0 || height <= 0) {
                                        width = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                        height = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                    }

                                    // The number read here is stored in videoItem.rotation and
                                    // later passed to rotate. A parse failure leaves the earlier
                                    // values untouched.
                                    videoItem.rotation = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                                    videoItem.width = width;
                                    videoItem.height = height;
                                    videoItem.duration = duration;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        metadataRetriever.release();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The entry is filled from the locals, so a value parsed before a
                            // later failure is still used here, even though the item fields were
                            // not updated.
                            timeRotateCrop.previewPath = videoItem.path;
                            timeRotateCrop.duration = duration;
                            // The trim window starts out covering the whole clip, from 0 to
                            // duration: 0 to 15000 for a 15-second video.
                            timeRotateCrop.trimStart = 0L;
                            timeRotateCrop.trimEnd = duration;
                            timeRotateCrop.width = width;
                            timeRotateCrop.height = height;
                            // The rotation comes from the item, so a value stored by an earlier
                            // read applies even when no metadata was read this time.
                            i = videoItem.rotation;
                            if (i != 0) {
                                timeRotateCrop.rotate(i);
                            }
                            videos.add(timeRotateCrop);
                        }
                    }
                    if (videos.size() > 0) {

                        // The list travels as parcelables under the "VIDEO_GIF" key.
                        Intent intentVideo = new Intent(activity, VideoActivity.class);
                        intentVideo.putParcelableArrayListExtra("VIDEO_GIF", videos);
                        activity.startActivity(intentVideo);
                    }
                }
            }
        }
    }

    /**
     * Adapter for the strip of picks below the pager. Its rows are the same MediaItem objects
     * shown in the grids, one row per pick.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter {
        public List<MediaItem> selectedItems = new ArrayList();

        public SelectedImageAdapter(List<MediaItem> items, Context context) {
            // Keeps the given list by reference in place of the initial empty list, so the
            // activity's selectedItems and this adapter stay in step.
            this.selectedItems = items;
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false);
            return new GalleryActivity.SelectedImageAdapter.SelectedImageHolder(view);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SelectedImageHolder holder = (SelectedImageHolder) viewHolder;
            MediaItem item = this.selectedItems.get(position);
            // Thumbnails are decoded at 200 by 200 pixels; unlike the grid, no placeholder is
            // shown while loading.
            RequestOptions requestOptions = (new RequestOptions()).override(200, 200);
            RequestBuilder<Drawable> request = Glide.with(holder.itemView.getContext()).load(item.path);
            request.apply(requestOptions);

            request.into(holder.thumbView);
        }

        public int getItemCount() {
            return this.selectedItems.size();
        }

        public class SelectedImageHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbView;

            public SelectedImageHolder(View itemView) {

                super(itemView);
                this.thumbView = itemView.findViewById(R.id.item_selected_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The position is read at tap time and checked against the list, because a
                        // row being removed or rebound can report -1 or a stale index.
                        int position = SelectedImageHolder.this.getAdapterPosition();
                        if (position >= 0 && position < SelectedImageAdapter.this.selectedItems.size()) {
                            MediaItem item = SelectedImageAdapter.this.selectedItems.get(position);
                            // remove(int) drops one entry by index, so when an item is picked more
                            // than once only the tapped copy goes.
                            SelectedImageAdapter.this.selectedItems.remove(position);
                            // pickCount counts how many times the item is in the picked list. This
                            // is the same object the gallery page holds, so its badge drops by
                            // one.
                            item.pickCount--;
                            GalleryActivity activity = GalleryActivity.this;
                            // The search key is the item's mimeType, which the grid click handler
                            // set to the item's name when it was picked.
                            String selectId = item.mimeType;
                            int childIndex = 0;
                            int adapterIndex = 0;
                            // find the deselected item in the gallery pages and refresh them
                            search:
                            while (adapterIndex < activity.imageAdapters.size()) {
                                List<MediaItem> items = activity.imageAdapters.get(adapterIndex).items;
                                int itemIndex = 0;
                                while (true) {
                                    if (itemIndex >= items.size()) {
                                        adapterIndex++;
                                        continue search;
                                    }
                                    MediaItem candidate = items.get(itemIndex);
                                    String mimeType = candidate.mimeType;
                                    if (!TextUtils.isEmpty(mimeType) && TextUtils.equals(mimeType, selectId)) {
                                        items.set(itemIndex, candidate);
                                        // childIndex starts at 0, so every child of the pager is
                                        // refreshed; these children are the RecyclerViews made in
                                        // instantiateItem.
                                        for (; childIndex < activity.viewPager.getChildCount(); childIndex++) {
                                            RecyclerView recyclerView = (RecyclerView)activity.viewPager.getChildAt(childIndex);
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    itemIndex++;
                                }
                                break;
                            }
                            // The strip is redrawn in full after the removal.
                            SelectedImageAdapter.this.notifyDataSetChanged();
                        }

                    }
                });
            }
        }
    }

    /**
     * Adapter for one tab's grid. items is that group's list from mediaGroups and may be null,
     * which getItemCount treats as empty.
     */
    public class GalleryImageAdapter extends RecyclerView.Adapter {
        public final List<MediaItem> items;

        public GalleryImageAdapter(List<MediaItem> items, Context context) {
            this.items = items;
        }

        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_selecte, parent, false);
            return new GalleryActivity.GalleryImageAdapter.GalleryImageHolder(view);
        }

        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            GalleryImageHolder holder = (GalleryImageHolder) viewHolder;
            MediaItem item = this.items.get(position);
            // Video mode shows the video icon on every cell.
            if (GalleryActivity.this.activityType.equals("video")) {
                holder.videoIconView.setVisibility(View.VISIBLE);
            } else {
                holder.videoIconView.setVisibility(View.GONE);
            }

            // pickCount drives the badge: 0 hides the frame and the count, while 2 shows the frame
            // with "2".
            if (item.pickCount > 0) {
                holder.selectFrame.setVisibility(View.VISIBLE);
                holder.selectCountView.setVisibility(View.VISIBLE);
                holder.selectCountView.setText("" + item.pickCount);
            } else {
                holder.selectFrame.setVisibility(View.GONE);
                holder.selectCountView.setVisibility(View.GONE);
            }

            // Glide decodes 200 by 200 thumbnails and shows R.drawable.placeholder until the image
            // is ready.
            RequestOptions requestOptions = (new RequestOptions()).override(200, 200).placeholder(R.drawable.placeholder);
            RequestBuilder<Drawable> request = Glide.with(holder.itemView.getContext()).load(item.path);
            request.apply(requestOptions);

            request.into(holder.thumbView);
        }

        public int getItemCount() {
            return this.items != null ? this.items.size() : 0;
        }

        public class GalleryImageHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbView;
            public final FrameLayout selectFrame;
            public final TextView selectCountView;
            public ImageView videoIconView;

            public GalleryImageHolder(View view) {
                super(view);
                this.thumbView = view.findViewById(R.id.item_image_select);
                this.selectFrame = view.findViewById(R.id.item_image_select_frame);
                this.selectCountView = view.findViewById(R.id.item_select_count);
                this.videoIconView = view.findViewById(R.id.item_video_icon);
                // Each tap adds one more pick, even for an item already picked. Tapping twice
                // gives pickCount 2 and two strip entries pointing at the same object.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int position = GalleryImageHolder.this.getAdapterPosition();
                        if (position >= 0 && position < GalleryImageAdapter.this.items.size()) {
                            MediaItem item = GalleryImageAdapter.this.items.get(position);
                            item.pickCount += 1;
                            // mimeType takes the item's name; the strip's deselect handler finds
                            // the item in the grids by this field.
                            item.mimeType = item.name;
                            GalleryImageAdapter.this.items.set(position, item);
                            // Refreshes the adapter of the most recently built page as well as
                            // this cell, and that page may not be the one tapped.
                            GalleryActivity.this.imageAdapter.notifyDataSetChanged();
                            GalleryImageAdapter.this.notifyItemRangeChanged(position, 1);
                            GalleryActivity.SelectedImageAdapter selected = GalleryActivity.this.selectedAdapter;
                            selected.selectedItems.add(item);
                            // The new pick is the last entry: with 3 picks already, the list grows
                            // to 4, and row 3 is inserted and scrolled to.
                            int insertPosition = selected.selectedItems.size() - 1;
                            selected.notifyItemRangeInserted(insertPosition, 1);
                            if (GalleryActivity.this.recyclerView != null) {
                                GalleryActivity.this.recyclerView.scrollToPosition(GalleryActivity.this.selectedAdapter.getItemCount() - 1);
                            }

                        }

                    }
                });
            }
        }
    }

    /**
     * One page per tab title; each page is a grid built on demand.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        public GalleryPagerAdapter() {
        }

        public int getCount() {
            return GalleryActivity.this.tabTitles != null ? GalleryActivity.this.tabTitles.size() : 0;
        }

        public CharSequence getPageTitle(int position) {
            return GalleryActivity.this.tabTitles.get(position);
        }

        /**
         * instantiateItem returns the page view itself as the key, so a view matches only its own
         * object.
         */
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Detaches the grid's adapter and removes the grid from the pager when a page is dropped.
         * Failures are only logged.
         */
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            try {
                if (object instanceof RecyclerView) {
                    ((RecyclerView)object).setAdapter(null);
                    container.removeView((View)object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a four-column grid for the tab at this position and adds it to the pager. The
         * group is looked up by its tab title, and the bucketName of its first item becomes the
         * page tag. Any failure, such as an empty group, is logged, and the RecyclerView is
         * returned as it stands.
         */
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(container.getContext());

            try {
                List<MediaItem> items = GalleryActivity.this.mediaGroups.get(GalleryActivity.this.tabTitles.get(position));
                if (items != null) {
                    recyclerView.setTag(String.valueOf(items.get(0).bucketName));
                }

                GridLayoutManager manager = new GridLayoutManager(container.getContext(), 4, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(manager);
                // The new adapter becomes imageAdapter and is appended to imageAdapters; the click
                // handlers rely on both.
                GalleryActivity.this.imageAdapter = new GalleryActivity.GalleryImageAdapter(items, container.getContext());
                recyclerView.setAdapter(GalleryActivity.this.imageAdapter);
                GalleryActivity.this.imageAdapters.add(GalleryActivity.this.imageAdapter);
                // MATCH_PARENT both ways makes the grid fill the pager page.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(recyclerView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return recyclerView;
        }
    }
}
