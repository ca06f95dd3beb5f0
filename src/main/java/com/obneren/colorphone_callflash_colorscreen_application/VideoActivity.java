/*
 * Runs a video editing screen. On creation it reads the clip list from the launching intent into a
 * shared static list, builds a renderer and player around the GL surface, assembles effect and
 * filter catalogues from bundled assets plus two JSON lists, and fills a trim strip with eight
 * thumbnails. When the user picks an effect or filter it goes through DownloadDialog, then
 * onDownloadClick or onDownloadFilterClick creates an EffectPlayer and queues a filter change on
 * the renderer. Renderer work is handed over by adding tasks to renderer.pendingTasks. Trim-range
 * changes rewrite the first clip's trim bounds. Broadcasts are caught by ActionReceiver and
 * reposted to the main thread.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.ui.handlers.EditTabResetListener;
import app.ui.handlers.EffectTabListener;
import app.ui.handlers.TailorTabClickListener;
import app.ui.handlers.EffectPressedTabClickListener;
import app.ui.handlers.EditAdjustTabListener;
import app.ui.handlers.VideoCropDoneListener;
import app.ui.handlers.VideoExitListener;
import app.ui.handlers.PlaybackSwitchListener;
import app.ui.handlers.CropModeListener;
import app.ui.handlers.SaveVideoListener;
import app.ui.handlers.PlaybackToggleListener;
import app.ui.handlers.VideoCropLayoutUpdater;
import app.ui.handlers.VideoEventHandler;
import app.ui.handlers.VideoRenderListener;
import app.config.ShowInterstitialEvent;
import app.config.FilterConfig;
import app.config.FilterPairConfig;
import app.effect.ui.EffectAdapter;
import app.effect.ui.FilterAdapter;
import app.effect.VideoPipelineSetupTask;
import app.effect.CropRotateInfo;
import app.effect.LocalEffect;
import app.effect.TimedCropRotateInfo;
import app.effect.VideoRenderer;
import app.effect.PlaybackListener;
import app.effect.SkipFrameTask;
import app.effect.OverlayInitTask;
import app.effect.MaterialInfo;
import app.effect.VideoPlayer;
import app.effect.ParamSet;
import app.video.decode.EffectPlayer;
import app.video.decode.EffectReleaseTask;
import app.billing.AssetCopier;
import app.billing.ThumbnailRequest;
import app.billing.VideoThumbnailLoader;
import app.dialog.ProDialog;
import app.dialog.DownloadDialog;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.maker.save.SaverService;
import com.obneren.colorphone_callflash_colorscreen_application.maker.video.CropOpView;
import com.obneren.colorphone_callflash_colorscreen_application.maker.video.TrimViewRange;
import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the player host, playback, trim, effect and filter listener interfaces, so the
 * player, trim view and both adapters call back into this activity.
 */
public class VideoActivity extends AppCompatActivity implements VideoPlayer.PlayerHost, PlaybackListener, TrimViewRange.TrimViewListener, EffectAdapter.EffectClickListener, FilterAdapter.OnFilterSelectListener {
    /**
     * Working clip list shared by every instance. It is handed to the player and refilled by
     * loadClipsFromIntent, then emptied in onDestroy and by the exit dialog. Index 0 is the clip
     * whose trim bounds the trim strip edits.
     */
    public static ArrayList<CropRotateInfo> clips = new ArrayList<>();
    /**
     * The list exactly as taken from the intent. onCreate casts its first element to
     * TimedCropRotateInfo, so that element must be of that type.
     */
    public static List<CropRotateInfo> intentClips;
    /**
     * Aspect ratio of the first clip, set in onCreate and compared against cropAspect in
     * updateCropArea. A value of -1 or less makes updateCropArea skip the crop setup.
     */
    public static float clipRatio = 1.0f;

    /**
     * Directories under the app's files dir into which the bundled effect and filter assets are
     * copied.
     */
    public String effectDir;
    public String filterDir;
    public GLSurfaceView glView;
    public ImageView backButton;
    public TextView saveButton;
    public ProgressBar saveProgress;
    public TextView savingProgressText;
    public ImageView playButton;
    public FrameLayout adjustContainer;
    public ColorAdjustView colorAdjustView;
    public ConstraintLayout glParent;
    public ImageView cropIcon;
    public ImageView effectIcon;
    public ImageView filterIcon;
    public ImageView tailorIcon;
    public ImageView adjustIcon;
    public ConstraintLayout tailorLayout;
    public ConstraintLayout cropLayout;
    public RecyclerView effectList;
    public RecyclerView filterList;
    public CropOpView cropView;
    public TextView cropOkButton;
    public TextView cropPromptText;
    public TextView cropContinueButton;
    public ConstraintLayout bottomParent;
    public ConstraintLayout editBottomLayout;

    /**
     * Created in initPlayer and left null when there are no clips, which is why most methods
     * null-check them.
     */
    public VideoRenderer renderer;
    public VideoPlayer player;
    public List<LocalEffect> effectItems;
    public List<MaterialInfo> filterItems;
    public EffectAdapter effectAdapter;
    public FilterAdapter filterAdapter;
    /**
     * Replaced each time an effect is chosen, or when a filter is chosen with no effect yet.
     */
    public EffectPlayer effectPlayer;

    public TrimViewRange trimRange;
    public TextView trimStartText;
    public TextView trimEndText;
    public TextView trimTotalText;

    /**
     * Trim bounds as fractions of the clip duration, from 0 to 1.
     */
    public float trimStartFraction = 0.0f;
    public float trimEndFraction = 1.0f;

    /**
     * Checked in onDestroy. While it is false the saver service is stopped when the activity is
     * destroyed.
     */
    public boolean finished = false;

    /**
     * Choosing an effect clears selectedFilter. Choosing a filter keeps an existing
     * selectedEffect.
     */
    public LocalEffect selectedEffect;
    public MaterialInfo selectedFilter;

    /**
     * Unregistered and nulled in onDestroy only when it is non-null.
     */
    public ActionReceiver actionReceiver;
    /**
     * Created when the activity is constructed on the main thread, so ActionReceiver's posts run
     * on the main looper.
     */
    public Handler mainHandler = new Handler();
    /**
     * Target width-to-height ratio of the crop frame. updateCropArea replaces it with the screen
     * ratio.
     */
    public float cropAspect = 9.0f / 16.0f;
    /**
     * Passed to renderer.queueFilterChange whenever an effect or filter is chosen.
     */
    public int renderWidth;
    public int renderHeight;
    /**
     * The same instance is given to VideoPipelineSetupTask in initPlayer and to ColorAdjustView in
     * onCreate.
     */
    public final ParamSet colorFilterParams = new ParamSet();
    public String outputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy, and the two calls
        // must stay matched.
        EventBus.getDefault().register(this);
        // Registers a loader so Glide can turn ThumbnailRequest models into Bitmaps. This must
        // happen before the eight thumbnail requests later in onCreate.
        Glide.get(this).getRegistry().append(ThumbnailRequest.class, Bitmap.class, new VideoThumbnailLoader.ThumbnailLoaderFactory(getApplicationContext()));
        setContentView(R.layout.activity_video);
        this.editBottomLayout = findViewById(R.id.edit_bottom_parent);
        // Adds a 40dp bottom margin to the edit bar when MainActivity reports a visible navigation
        // bar.
        if (MainActivity.navigationBarShown) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editBottomLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) AppUtils.dpToPx(this, 40.0f));
            editBottomLayout.setLayoutParams(layoutParams);
        }
        cropView = findViewById(R.id.video_gif_cropView);
        cropOkButton = findViewById(R.id.video_gif_crop_ok);
        cropPromptText = findViewById(R.id.video_gif_crop_prompt);
        cropContinueButton = findViewById(R.id.video_gif_crop_Continue);
        cropContinueButton.setVisibility(View.GONE);

        glParent = findViewById(R.id.video_gif_glParent);
        glView = findViewById(R.id.video_gif_glmv);
        backButton = findViewById(R.id.video_gif_back);
        saveButton = findViewById(R.id.video_gif_save);
        // Save and most tool tabs start disabled, and the play button stays hidden until prepare()
        // shows it.
        saveButton.setEnabled(false);
        saveProgress = findViewById(R.id.video_gif_progress);
        saveProgress.setVisibility(View.GONE);
        savingProgressText = findViewById(R.id.video_gif_saving_progress_text);
        savingProgressText.setVisibility(View.GONE);
        playButton = findViewById(R.id.video_gif_play);
        playButton.setVisibility(View.GONE);
        tailorIcon = findViewById(R.id.video_gif_tailor_icon);
        tailorIcon.setEnabled(false);
        cropIcon = findViewById(R.id.video_gif_crop_icon);
        effectIcon = findViewById(R.id.video_gif_effect_icon);
        effectIcon.setEnabled(false);
        filterIcon = findViewById(R.id.video_gif_filter_icon);
        filterIcon.setEnabled(false);
        adjustIcon = findViewById(R.id.video_gif_adjust_icon);
        adjustIcon.setEnabled(false);
        effectList = findViewById(R.id.video_gif_effect);
        effectList.setVisibility(View.GONE);
        filterList = findViewById(R.id.video_gif_filter);
        filterList.setVisibility(View.GONE);
        tailorLayout = findViewById(R.id.video_gif_tailor);
        tailorLayout.setVisibility(View.GONE);
        cropLayout = findViewById(R.id.video_gif_crop);
        trimRange = findViewById(R.id.video_gif_trimViewRange);
        trimStartText = findViewById(R.id.trim_start);
        trimTotalText = findViewById(R.id.trim_total);
        trimEndText = findViewById(R.id.trim_end);
        bottomParent = findViewById(R.id.edit_bottom_parent);

        // A failure anywhere in clip loading, player setup or crop setup is printed, and onCreate
        // carries on with the catalogues.
        try {

            // Clips must be loaded first: initPlayer returns early on an empty list, and the next
            // lines read clips.get(0).
            loadClipsFromIntent();
            initPlayer();
            glParent.setOnClickListener(new PlaybackToggleListener(this));
            // When the intent carried no clips, get(0) throws and the catch below swallows it, so
            // clipRatio keeps its previous value.
            clipRatio = clips.get(0).getAspectRatio();

            // The layout updater is posted to run after the current message, while updateCropArea
            // runs at once with the current screen size.
            new Handler().post(new VideoCropLayoutUpdater(this));
            updateCropArea();
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Position 0 of the effect catalogue is a "None" entry whose preview is none.mp4 in the
        // copied effect directory.
        effectDir = getFilesDir() + "/.colorscreen/" + "effect";
        this.effectItems = new ArrayList<>();
        LocalEffect localEffect = new LocalEffect();
        localEffect.effectName = "None";
        localEffect.exists = true;
        localEffect.index = 0;
        localEffect.themeName = "mipmap/music_none.png";
        localEffect.previewImage = effectDir + "/none.mp4";
        effectItems.add(localEffect);
        InputStream stream;
        InputStreamReader streamReader;
        BufferedReader reader;
        AssetManager assets = getAssets();
        String[] effectNames = null;
        try {
            File file = new File(effectDir);

            // The target directory is created before AssetCopier copies the "effect" asset folder
            // into it.
            if (!file.exists()) file.mkdirs();
            effectNames = assets.list("effect");
            new AssetCopier().copyAssets(this, "effect", effectDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each entry of the "effect" asset folder except none.mp4 becomes an effect whose files
        // sit in a folder of the same name. For an entry "glow" it expects effectDir/glow/glow.jpg
        // and effectDir/glow/glow.mp4.
        for (int i = 0; i < effectNames.length; i++) {
            String path = effectNames[i];
            if (path != null && !path.equals("none.mp4")) {
                LocalEffect effect = new LocalEffect();
                effect.effectName = path;
                effect.exists = true;
                effect.index = 0;
                effect.themeName = effectDir + "/" + path + "/" + path + ".jpg";
                effect.previewImage = effectDir + "/" + path + "/" + path + ".mp4";
                effectItems.add(effect);
            }
        }
        // effect_list.json must hold an object with a "role" array whose items carry name, icon
        // and pro. Lines are joined with no separator, which leaves valid JSON intact.
        try {
            stream = getAssets().open("effect_list.json");
            streamReader = new InputStreamReader(stream, "UTF-8");
            reader = new BufferedReader(streamReader);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            reader.close();
            streamReader.close();
            JSONArray roles = new JSONObject(sb.toString()).getJSONArray("role");
            for (int i = 0; i < roles.length(); i++) {
                JSONObject role = roles.getJSONObject(i);
                String name = role.getString("name");
                String icon = role.getString("icon");
                int pro = role.getInt("pro");
                LocalEffect jsonEffect = new LocalEffect();
                // The pro value is stored in index. The preview path starts relative to the effect
                // folder and is made absolute under files/.colorscreen only when isDownloaded()
                // reports the effect present.
                jsonEffect.index = pro;
                jsonEffect.effectName = name;
                jsonEffect.themeName = icon;
                jsonEffect.previewImage = "effect/" + name + "/" + name + ".mp4";
                if (jsonEffect.isDownloaded()) {
                    jsonEffect.exists = true;
                    jsonEffect.previewImage = getFilesDir() + "/.colorscreen/" + jsonEffect.previewImage;
                }
                effectItems.add(jsonEffect);
                // effectAdapter is assigned only further down in onCreate, so on the first
                // creation this check is false.
                if (this.effectAdapter != null) {
                    this.effectAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Position 0 of the filter catalogue is an "Original" entry marked downloaded, whose image
        // is an asset URL.
        filterDir = getFilesDir() + "/.colorscreen/" + "filter";
        this.filterItems = new ArrayList<>();
        MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.name = "Original";
        materialInfo.version = 1;
        materialInfo.checksum = "Common";
        materialInfo.downloadUrl = "file:///android_asset/filter_none.png";
        materialInfo.progress = 0;
        materialInfo.downloaded = true;
        filterItems.add(materialInfo);
        AssetManager filterAssets = getAssets();
        String[] filterNames = null;
        try {
            File file = new File(filterDir);

            if (!file.exists()) file.mkdirs();
            filterNames = filterAssets.list("filter");
            new AssetCopier().copyAssets(this, "filter", filterDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bundled filters get type 0, with their .jpg as the preview in downloadUrl and their .png
        // as fileName, both inside a folder named after the entry.
        for (int i = 0; i < filterNames.length; i++) {
            String filterName = filterNames[i];
            if (filterName != null) {
                MaterialInfo filterInfo = new MaterialInfo();
                filterInfo.name = filterName;
                filterInfo.type = 0;
                filterInfo.downloaded = true;
                materialInfo.progress = 0;

                filterInfo.downloadUrl = filterDir + "/" + filterName + "/" + filterName + ".jpg";
                filterInfo.fileName = filterDir + "/" + filterName + "/" + filterName + ".png";
                filterItems.add(filterInfo);
            }
        }
        try {
            stream = getAssets().open("filter_list.json");
            streamReader = new InputStreamReader(stream, "UTF-8");
            reader = new BufferedReader(streamReader);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            reader.close();
            streamReader.close();
            // filter_list.json has the same shape as the effect list. Here pro goes into progress,
            // the icon into downloadUrl, and entries get type 1.
            JSONArray roles = new JSONObject(sb.toString()).getJSONArray("role");
            for (int i = 0; i < roles.length(); i++) {
                JSONObject role = roles.getJSONObject(i);
                String name = role.getString("name");
                String icon = role.getString("icon");
                int pro = role.getInt("pro");
                MaterialInfo jsonFilter = new MaterialInfo();
                jsonFilter.type = 1;
                jsonFilter.progress = pro;
                jsonFilter.name = name;
                jsonFilter.downloadUrl = icon;
                jsonFilter.fileName = "filter/" + name + "/" + name + ".png";
                // Only filters that checkDownloaded() finds get an absolute fileName under
                // files/.colorscreen. The others keep the relative "filter/name/name.png".
                if (jsonFilter.checkDownloaded()) {
                    jsonFilter.downloaded = true;
                    jsonFilter.fileName = getFilesDir() + "/.colorscreen/" + jsonFilter.fileName;
                }
                filterItems.add(jsonFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapters are built only after both lists are complete. Orientation 0 in
        // LinearLayoutManager is horizontal, so both lists scroll sideways.
        this.effectAdapter = new EffectAdapter(getBaseContext(), this.effectItems);
        effectAdapter.listener = this;
        effectList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        effectList.setAdapter(effectAdapter);
        this.filterAdapter = new FilterAdapter(getBaseContext(), this.filterItems);
        filterAdapter.listener = this;
        filterList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        filterList.setAdapter(filterAdapter);

        // Without clips loadClipsFromIntent has finished the activity, and the rest needs a clip.
        if (isFinishing()) return;
        // Trim fractions come from the first intent clip. For trimStart 2000, trimEnd 8000 and
        // duration 10000 they are 0.2 and 0.8.
        TimedCropRotateInfo timedClip = (TimedCropRotateInfo) intentClips.get(0);
        float startFraction = (float) timedClip.trimStart / (float) timedClip.duration;
        float endFraction = timedClip.trimEnd / (float) timedClip.duration;
        // savedRange tells the view which stretch to draw. updateTrimRange then writes the same
        // fractions back into clips[0] and the labels.
        if (trimRange != null) {
            trimRange.savedRangeStart = startFraction;
            trimRange.savedRangeEnd = endFraction;
            trimRange.invalidate();
        }
        updateTrimRange(startFraction, endFraction);
        // The listener is attached after the initial update, so the setup above produces no
        // callback.
        trimRange.setListener(this);
        trimRange.setClipMode(0);
        ImageView imageview1 = findViewById(R.id.s_i_1);
        ImageView imageview2 = findViewById(R.id.s_i_2);
        ImageView imageview3 = findViewById(R.id.s_i_3);
        ImageView imageview4 = findViewById(R.id.s_i_4);
        ImageView imageview5 = findViewById(R.id.s_i_5);
        ImageView imageview6 = findViewById(R.id.s_i_6);
        ImageView imageview7 = findViewById(R.id.s_i_7);
        ImageView imageview8 = findViewById(R.id.s_i_8);

        // Eight thumbnails taken across the whole clip fill the trim strip.
        int stripWidth = (int) (ScreenUtils.getScreenWidth() - AppUtils.dpToPx(this, 40.0f));
        // A full-length copy is used so the thumbnails span the whole clip whatever the current
        // trim is. The intent clip keeps its own trim values.
        TimedCropRotateInfo fullClip = (TimedCropRotateInfo) timedClip.copy();
        fullClip.trimStart = 0;
        fullClip.trimEnd = fullClip.duration;
        RequestManager requestManager = Glide.with(getBaseContext());
        // Each thumbnail gets an eighth of the strip. On a 1080px-wide screen where 40dp is 120px,
        // that is 960 / 8 = 120px.
        int thumbWidth = stripWidth / 8;
        RequestBuilder<Bitmap> request1 = requestManager.asBitmap();
        // Requests 0 to 7 each ask for one of eight evenly indexed frames of fullClip, at
        // thumbWidth wide.
        request1 = request1.load(new ThumbnailRequest(fullClip, 0, 8, thumbWidth, -1));
        request1.into(imageview1);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request2 = requestManager.asBitmap();
        request2 = request2.load(new ThumbnailRequest(fullClip, 1, 8, thumbWidth, -1));
        request2.into(imageview2);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request3 = requestManager.asBitmap();
        request3 = request3.load(new ThumbnailRequest(fullClip, 2, 8, thumbWidth, -1));
        request3.into(imageview3);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request4 = requestManager.asBitmap();
        request4 = request4.load(new ThumbnailRequest(fullClip, 3, 8, thumbWidth, -1));
        request4.into(imageview4);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request5 = requestManager.asBitmap();
        request5 = request5.load(new ThumbnailRequest(fullClip, 4, 8, thumbWidth, -1));
        request5.into(imageview5);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request6 = requestManager.asBitmap();
        request6 = request6.load(new ThumbnailRequest(fullClip, 5, 8, thumbWidth, -1));
        request6.into(imageview6);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request7 = requestManager.asBitmap();
        request7 = request7.load(new ThumbnailRequest(fullClip, 6, 8, thumbWidth, -1));
        request7.into(imageview7);
        requestManager = Glide.with(getBaseContext());
        RequestBuilder<Bitmap> request8 = requestManager.asBitmap();
        request8 = request8.load(new ThumbnailRequest(fullClip, 7, 8, thumbWidth, -1));
        request8.into(imageview8);
        // These labels are set from the full clip and replace the values updateTrimRange wrote
        // above.
        trimTotalText.setText("Total:" + formatTime(fullClip.getDuration()));
        trimEndText.setText(formatTime(fullClip.getDuration()));
        trimStartText.setText("0:0:0");


        // Each tab and button listener receives the activity itself and works on its public
        // fields.
        tailorIcon.setOnClickListener(new EditTabResetListener(this));
        cropIcon.setOnClickListener(new EffectTabListener(this));
        effectIcon.setOnClickListener(new TailorTabClickListener(this));
        filterIcon.setOnClickListener(new EffectPressedTabClickListener(this));
        adjustIcon.setOnClickListener(new EditAdjustTabListener(this));
        cropOkButton.setOnClickListener(new VideoCropDoneListener(this));
        backButton.setOnClickListener(new VideoExitListener(this));
        playButton.setOnClickListener(new PlaybackSwitchListener(this));
        cropContinueButton.setOnClickListener(new CropModeListener(this));
        saveButton.setOnClickListener(new SaveVideoListener(this));
        adjustContainer = findViewById(R.id.adjustContainer);
        // The colour adjust view is bound to colorFilterParams, and its changes are sent to
        // VideoRenderListener. It is not added to adjustContainer here.
        colorAdjustView = new ColorAdjustView(this);
        colorAdjustView.setColorFilterBean(colorFilterParams);
        colorAdjustView.setiListener(new VideoRenderListener(this));
    }

    // ---- lifecycle ----

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering stops a second unregister of the same receiver.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        // The saver service is stopped unless a save finished.
        if (!finished) {
            Intent stopIntent = new Intent(this, SaverService.class);
            stopService(stopIntent);
        }
        // clips and intentClips are static and outlive this activity, so clips is emptied and
        // intentClips let go here. intentClips is the intent's own list, which the activity
        // recreated on a rotation reads again.
        if (clips != null) clips.clear();
        intentClips = null;
        // The player and the effect player are released after the static lists are cleared.
        if (player != null) player.reset();
        // The effect's looping player would otherwise play on after the editor.
        if (effectPlayer != null) effectPlayer.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The cleanup runs on every back press, before the dialog and whether or not the user
        // confirms.
        ResourceCleaner.clean();
        // super.onBackPressed is not called, so the screen closes only through the dialog's
        // positive button.
        showExitDialog();
    }

    @Override
    public void onItemClick(Context context, LocalEffect item, int position) {
        // A tapped effect goes to DownloadDialog with its adapter and position. Mode 3 is used
        // here and mode 4 for filters.
        new DownloadDialog(this, 3, item, this.effectAdapter, position).show();
    }

    @Override
    public void onDownloadClick(LocalEffect item) {
        // Choosing an effect drops the selected filter and queues an "Original" filter, so the new
        // effect starts without a colour filter.
        selectedEffect = item;
        if (this.selectedFilter != null) {
            this.selectedFilter = null;
        }
        MaterialInfo originalFilter = new MaterialInfo();
        originalFilter.fileName = "Original";
        originalFilter.name = "Original";
        renderer.queueFilterChange(originalFilter, this.getBaseContext(), this.renderWidth, this.renderHeight);

        // The previous effect player is handed to EffectReleaseTask through ThreadUtils before it is
        // replaced.
        if (this.effectPlayer != null) {
            try {
                ThreadUtils.executeByCached(new EffectReleaseTask(effectPlayer));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A fresh EffectPlayer is loaded with the chosen item, and playback starts only if the
        // ticker is not already running, so a playing video is not restarted.
        effectPlayer = new EffectPlayer();

        this.effectPlayer.load(item);
        if (this.player != null && !this.player.ticker.running) {
            this.player.play();
        }
    }

    @Override
    public void onFilterClick(Context context, MaterialInfo filter, int position, List<MaterialInfo> list) {
        // A tapped filter goes to DownloadDialog with mode 4, along with the filter adapter and
        // the tapped position.
        new DownloadDialog(this, 4, filter, filterAdapter, position).show();
    }

    // ---- interface callbacks ----

    @Override
    public void onProItemClick(Context context, LocalEffect item, int position) {
        // Both premium callbacks, for effects and for filters, open the same ProDialog.
        new ProDialog(this, true).show();
    }

    @Override
    public void onPremiumFilterClick(Context context, MaterialInfo filter, int position) {
        new ProDialog(this, true).show();
    }

    @Override
    public void onDownloadFilterClick(MaterialInfo filter, Context context) {
        // The filter is recorded before the renderer is asked to switch to it, using the current
        // render size.
        selectedFilter = filter;
        // With no effect chosen yet, a placeholder effect using none.mp4 is prepared, so the
        // filter has an effectPlayer behind it. An existing effect is kept.
        if (this.selectedEffect == null) {
            this.selectedEffect = new LocalEffect();
            this.selectedEffect.previewImage = effectDir + "/none.mp4";
            this.effectPlayer = new EffectPlayer();
            this.effectPlayer.load(this.selectedEffect);
            if (this.player != null && !this.player.ticker.running) {
                this.player.play();
            }
        }
        renderer.queueFilterChange(filter, this, this.renderWidth, this.renderHeight);
    }

    /**
     * Queues a SkipFrameTask carrying the paused flag. When an effect is loaded it also queues a
     * frame update and an overlay initialisation, then asks the GL surface to draw.
     */
    public void setRenderPaused(boolean paused) {
        if (renderer != null) {
            renderer.pendingTasks.add(new SkipFrameTask(renderer, paused));
        }
        if (this.effectPlayer != null) {
            VideoRenderer r = renderer;
            if (r != null) {
                Runnable setupTask = new Runnable() {
                    @Override
                    public void run() {
                        VideoActivity.this.effectPlayer.updateFrame();
                    }
                };
                // The texture update task is queued ahead of OverlayInitTask, and the effect player's
                // textureId is copied before the overlay init is queued.
                synchronized (r.pendingTasks) {
                    r.pendingTasks.add(setupTask);
                }
                // overlayIndex must hold the effect player's texture before OverlayInitTask is
                // queued, since that task is built from the renderer.
                renderer.overlayIndex = effectPlayer.textureId;
                renderer.pendingTasks.add(new OverlayInitTask(renderer));
            }
        }
        // requestRender schedules a redraw of the GL surface after the tasks have been queued.
        GLSurfaceView surfaceView = glView;
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    @Override
    public void prepare() {
        if (playButton != null) {
            playButton.setSelected(true);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset() {
        if (playButton != null) {
            playButton.setSelected(false);
            playButton.setVisibility(View.GONE);
        }
    }

    // ---- init steps ----

    public final void loadClipsFromIntent() {
        // The clips travel as a parcelable ArrayList under the "VIDEO_GIF" extra.
        intentClips = getIntent().getParcelableArrayListExtra("VIDEO_GIF");
        // A missing or empty list finishes the activity. Otherwise the static clips are replaced
        // wholesale by the intent's list.
        if (intentClips != null && intentClips.size() > 0) {
            if (clips.size() > 0) {
                clips.clear();
            }
            // Calling finish here only marks the activity as finishing. onCreate keeps running
            // until its isFinishing check.
            clips.addAll(intentClips);
        } else {
            finish();
        }
    }

    public final void initPlayer() {
        // With no clips this does nothing, leaving renderer and player null.
        if (clips == null || clips.size() == 0) return;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        this.renderer = new VideoRenderer(this.glView, getBaseContext(), am);
        this.player = new VideoPlayer(this);
        VideoPlayer videoPlayer = this.player;
        // The player is wired as the renderer's frame source, crop provider and task group, and
        // this activity receives its playback events.
        videoPlayer.listener = this;
        this.renderer.frameSource = videoPlayer;
        this.renderer.cropProvider = videoPlayer;
        this.renderer.taskGroup = videoPlayer;
        if (this.colorFilterParams != null && this.colorFilterParams.items != null) {
            // VideoPipelineSetupTask is queued before the clips are loaded.
            this.renderer.pendingTasks.add(new VideoPipelineSetupTask(this.renderer, this.colorFilterParams));
        }
        // Loading the clips comes last, after the renderer is fully wired and the setup task is
        // queued.
        this.player.loadClips(clips);
    }

    public final void updateCropArea() {
        // cropAspect is recomputed on each call as the screen's width to height ratio. The 9:16
        // starting value only holds until the first call.
        this.cropAspect = (float) ScreenUtils.getScreenWidth() / ScreenUtils.getScreenHeight();
        // Both branches centre a band of width or height cropAspect/clipRatio, or its inverse, and
        // lock the crop view to that fixed shape.
        if (clips.size() > 0 && clipRatio > -1.0f) {
            if (clipRatio > cropAspect) {
                // A centred band covering the full height is cut from the width. Both bands use the
                // rotation-aware clipRatio. For a 1920×1080 clip and cropAspect 0.5625, 0.5625 /
                // 1.778 ≈ 0.316, so the band runs from 0.342 to 0.658.
                float fraction = (0.5f - (cropAspect / clipRatio / 2.0f));
                float fractionTwo = (0.5f + (cropAspect / clipRatio / 2.0f));
                this.cropView.setFree(false);
                cropView.setCropArea(new RectF(fraction, 0f, fractionTwo, 1f));
            } else {
                // A centred band covering the full width is cut from the height. For a 720×1600
                // clip and cropAspect 0.5, 0.45 / 0.5 = 0.9, so the band runs from 0.05 to 0.95.
                float fraction = (0.5f - (clipRatio / cropAspect / 2.0f));
                float fractionTwo = (0.5f + (clipRatio / cropAspect / 2.0f));
                this.cropView.setFree(false);
                cropView.setCropArea(new RectF(0f, fraction, 1f, fractionTwo));
            }
        }
    }

    /**
     * Formats milliseconds as minutes:seconds.tenths with no zero padding. 75432 gives 1:15.4, and
     * 65000 gives 1:5.0.
     */
    public final String formatTime(long millis) {
        return millis / 60000 + ":" + (millis % 60000) / 1000 + "." + (millis % 1000) / 100;
    }

    /**
     * The fractions are stored even when no player exists. Labels and clip bounds are updated only
     * when a player is present.
     */
    public void updateTrimRange(float start, float end) {
        this.trimStartFraction = start;
        this.trimEndFraction = end;
        if (this.player == null) return;
        // Playback is paused on each range change before the new bounds are applied.
        this.player.pause();
        if (this.trimStartText != null) {
            // Label times use the player's totalDuration. At 10000 ms and start 0.25 the start
            // label reads 0:2.5.
            this.trimStartText.setText(formatTime((long) (start * this.player.totalDuration)));
        }
        if (this.trimTotalText != null) {
            this.trimTotalText.setText("Total:" + formatTime((long) ((end - start) * this.player.totalDuration)));
        }
        if (this.trimEndText != null) {
            this.trimEndText.setText(formatTime((long) (this.player.totalDuration * end)));
        }
        TimedCropRotateInfo timedClip = (TimedCropRotateInfo) clips.get(0);
        if (clips.get(0) instanceof TimedCropRotateInfo) {
            // The clip's own duration is used for its bounds. For duration 10000 and fractions
            // 0.25 and 0.9, trimStart becomes 2500 and trimEnd 9000.
            timedClip.trimStart = (long) (((float) timedClip.duration) * this.trimStartFraction);
            timedClip.trimEnd = (long) ((float) timedClip.duration * this.trimEndFraction);
        }
        if (timedClip != null) {
            // The edited clip is stored back at index 0 of the shared list.
            clips.set(0, timedClip);
        }
    }

    // ---- dialogs ----

    public final void showExitDialog() {
        // Asks for confirmation before leaving. Only the positive button tears down playback.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getResources().getString(R.string.back_are_you_back));
        builder.setPositiveButton(this.getResources().getString(R.string.back_true), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The teardown is posted, so it runs after the dialog's click handling has
                // returned.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // ShowInterstitialEvent(1) is posted before playback is torn down.
                        EventBus.getDefault().post(new ShowInterstitialEvent(1));
                        // Stop playback and drop the loaded clips before leaving the editor.
                        VideoPlayer videoPlayer = VideoActivity.this.player;
                        if (videoPlayer != null) {
                            videoPlayer.pause();
                        }
                        // The player's static frame cache is cleared along with the clip list, and
                        // currentIndex is set to -1 so that no clip is marked current.
                        VideoPlayer.frameCache.clear();
                        VideoActivity.this.player.reset();
                        VideoActivity.clips.clear();
                        VideoActivity.this.player.currentIndex = -1;
                        VideoActivity.this.finish();
                    }
                });
            }
        });
        // The negative button only dismisses the dialog.
        builder.setNegativeButton(this.getResources().getString(R.string.back_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    // ---- events ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterConfig filterConfig) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterPairConfig pairConfig) {
    }

    // ---- inner classes ----

    public static class ActionReceiver extends BroadcastReceiver {
        public WeakReference<VideoActivity> activityRef;

        public ActionReceiver(VideoActivity editVideoActivity) {
            this.activityRef = new WeakReference<>(editVideoActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VideoActivity videoActivity = this.activityRef.get();
            // Broadcasts are dropped once the activity has been collected.
            if (videoActivity == null || videoActivity.mainHandler == null) return;
            // An absent type or progress reads as -1, and an absent message as null.
            int actionType = intent.getIntExtra("action_type", -1);
            int progress = intent.getIntExtra("action_progress", -1);
            String message = intent.getStringExtra("action_extra_msg");
            // The work is handed to VideoEventHandler on the main handler, so onReceive returns at
            // once and handling runs as a later main-thread message.
            videoActivity.mainHandler.post(new VideoEventHandler(videoActivity, actionType, message, progress));
        }
    }
}
