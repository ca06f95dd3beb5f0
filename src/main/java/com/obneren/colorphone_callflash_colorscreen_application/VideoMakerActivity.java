/*
 * Runs the photo-to-video editor screen. onCreate reads the photo list from the intent, copies the
 * bundled transition, effect and filter assets into the files directory, merges them with the
 * entries from the JSON lists, and feeds three horizontal adapters. Adapter callbacks land in
 * applyTheme, onDownloadClick and onDownloadFilterClick, which swap the PhotoTimeline, the
 * EffectPlayer or the filter held by the one shared PhotoRenderer. The timeline drives drawing
 * through requestRender, which queues the effect player update on the renderer before asking the
 * GLSurfaceView for a frame. Save progress arrives as broadcasts through ThemeSaveReceiver and is
 * posted to mainHandler. onDestroy unregisters that receiver, stops SaverService unless keepSaver
 * is set, and releases the timeline and the effect player.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ScreenUtils;

import app.ui.handlers.AdjustTabClickListener;
import app.ui.handlers.ClickFirstChildRunnable;
import app.ui.handlers.EditTabListener;
import app.ui.handlers.EffectTabClickListener;
import app.ui.handlers.FilterTabClickListener;
import app.ui.handlers.PlayPauseListener;
import app.ui.handlers.SaveVideoClickListener;
import app.ui.handlers.VideoMakerExitListener;
import app.ui.handlers.VideoMakerProgressRunnable;
import app.ui.handlers.VideoMakerRenderListener;
import app.ui.handlers.VideoPlayToggleListener;

import app.config.EmptyConfig;
import app.config.FilterConfig;
import app.config.FilterPairConfig;
import app.config.ShowInterstitialEvent;
import app.config.PlayerConfig;

import app.effect.FilterInitTask;
import app.effect.PhotoRenderer;
import app.effect.PlaybackListener;
import app.effect.LocalEffect;
import app.effect.MaterialInfo;
import app.effect.ParamSet;
import app.effect.ParcelableFilterGroup;
import app.effect.PhotoPipelineSetupTask;
import app.effect.ThemeItem;
import app.effect.TransitionAdapter;
import app.effect.PhotoTimeline;
import app.effect.ui.EffectAdapter;
import app.effect.ui.FilterAdapter;
import app.video.decode.EffectPlayer;
import app.video.decode.EffectReleaseTask;
import app.billing.AssetCopier;
import app.dialog.DownloadDialog;
import app.dialog.ProDialog;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.maker.save.SaverService;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;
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
 * Editor screen that previews the photos passed in the "PHOTO" extra through one PhotoRenderer. The
 * user picks a transition theme, an overlay effect video and a filter. Adapters and the frame
 * renderer call back into this activity through the listener interfaces it implements.
 */
public class VideoMakerActivity extends AppCompatActivity implements TransitionAdapter.TransitionListener, PhotoTimeline.FrameListener, PlaybackListener, EffectAdapter.EffectClickListener, FilterAdapter.OnFilterSelectListener {

    /**
     * Absolute folders under getFilesDir()/.colorscreen that onCreate fills with copied assets.
     * Being static, they are shared by every instance and stay null until onCreate has run once.
     */
    public static String transDirPath;
    public static String effectDirPath;
    public static String filterDirPath;

    public ImageView backButton;
    public TextView saveButton;

    public GLSurfaceView glView;
    public PhotoRenderer renderer;
    public ConstraintLayout glParent;
    public ImageView playButton;

    public RecyclerView transRecyclerView;
    public RecyclerView effectRecyclerView;
    public RecyclerView filterRecyclerView;

    public ImageView botTransIcon;
    public ImageView botEffectIcon;
    public ImageView botFilterIcon;
    public ImageView botAdjustIcon;

    public ConstraintLayout bottomParent;

    /**
     * Each list backs one adapter, and the adapter is built over that same list object in
     * onCreate.
     */
    public List<ThemeItem> themeList;
    public TransitionAdapter transAdapter;
    public List<LocalEffect> effectList;
    public EffectAdapter effectAdapter;
    /**
     * The last picked effect and filter. onDownloadClick clears currentFilter, and
     * onDownloadFilterClick fills currentEffect with a none.mp4 placeholder when it is still null.
     */
    public LocalEffect currentEffect;
    public List<MaterialInfo> filterList;
    public FilterAdapter filterAdapter;
    public MaterialInfo currentFilter;
    /**
     * Full screen size in pixels, read once in onCreate. It is passed as the output size to every
     * setFilter call and to FilterInitTask.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Compared by reference in applyTheme, so picking the same ThemeItem object again leaves the
     * running timeline untouched.
     */
    public ThemeItem currentTheme;
    public PhotoTimeline timeline;
    /**
     * Replaced in onCreate by the intent's list, with the first photo appended again at its end.
     * The same list object is handed to each new PhotoTimeline.
     */
    public List<ParcelableFilterGroup> photoItems = new ArrayList<>();
    public String currentPath;
    public ProgressBar themeProgress;
    public TextView savingProgressText;
    /**
     * Created together with the activity on the main thread, so runnables that ThemeSaveReceiver
     * posts here run on the main thread.
     */
    public Handler mainHandler = new Handler();

    /**
     * keepSaver true lets SaverService keep running after onDestroy. saverRunning makes the
     * confirmed back dialog stop the service before finishing.
     */
    public boolean keepSaver = false;
    public boolean saverRunning = false;

    /**
     * Save state set by VideoMakerProgressRunnable: the output file, and whether a save is running
     * or has finished.
     */
    public String outputPath;
    public boolean processing = false;
    public boolean finished = false;

    public FrameLayout adjustContainer;

    public ColorAdjustView colorAdjustView;
    /**
     * Shared color adjustment state: ColorAdjustView edits it and PhotoPipelineSetupTask receives
     * it. Because it is final, both always hold the same instance.
     */
    public final ParamSet colorParams = new ParamSet();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this only runs when the field is set, and the field is cleared right
        // after.
        if (themeSaveReceiver != null) {
            unregisterReceiver(themeSaveReceiver);
            themeSaveReceiver = null;
        }
        if (!keepSaver) {
            stopService(new Intent(this, SaverService.class));
        }
        // The theme's clock and the effect's looping player would otherwise outlive the screen.
        if (timeline != null) {
            timeline.release();
        }
        if (effectPlayer != null) {
            effectPlayer.release();
        }

        // Pairs with the register call at the start of onCreate, so the bus stops delivering to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a confirm dialog for leaving the screen. Only the positive button acts, while the
     * negative button does nothing beyond the dialog's own dismissal.
     */
    public final void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String back = getResources().getString(R.string.back_are_you_back);
        builder.setMessage(back);
        builder.setPositiveButton(getResources().getString(R.string.back_true), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shutdown is posted so it runs after this click callback has returned. It
                // hands on a ShowInterstitialEvent(1), stops a save in progress, and then finishes.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ShowInterstitialEvent(1));

                        // Only a save in progress is stopped here. onDestroy stops the service
                        // again unless keepSaver is set.
                        if (saverRunning) {
                            Intent i = new Intent(VideoMakerActivity.this, SaverService.class);
                            stopService(i);
                        }

                        finish();
                    }

                });
            }
        });


        builder.setNegativeButton(getResources().getString(R.string.back_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }

    /**
     * Opens a DownloadDialog of kind 2 for a theme, handing it the transition adapter and the row
     * position. Effects use kind 3 and filters kind 4 in this class.
     */
    public void showThemeDialog(ThemeItem item, int pos) {
        DownloadDialog dialog = new DownloadDialog(this, 2, item, transAdapter, pos);
        dialog.show();
    }

    /**
     * Makes the given effect current. Its trim restarts at 0, and its duration is read from the
     * video at previewImage. Any chosen filter is dropped, the renderer is reset to an Original
     * filter, and a fresh EffectPlayer is then loaded.
     */
    @Override
    public void onDownloadClick(LocalEffect effect) {
        effect.trimStart = 0;
        effect.duration = effect.getVideoDuration(effect.previewImage);

        currentEffect = effect;

        if (null != currentFilter) {
            currentFilter = null;
        }

        // A new MaterialInfo named Original stands for no filter here. It is a separate object
        // from the Original entry that onCreate puts first in filterList.
        MaterialInfo model = new MaterialInfo();
        model.fileName = "Original";
        model.name = "Original";
        renderer.setFilter(model, getBaseContext(), screenWidth, screenHeight);

        // The previous effect player is handed to an EffectReleaseTask before the field is replaced. A
        // failure there is only logged and does not stop the new effect loading.
        if (effectPlayer != null) {
            try {
                ThreadUtils.executeByIo(new EffectReleaseTask(effectPlayer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        effectPlayer = new EffectPlayer();
        effectPlayer.load(effect);

        // Resumes a paused timeline so the new effect shows at once. If no theme has been applied
        // yet, timeline is null and nothing is resumed.
        if (null != timeline && !timeline.isPlaying()) {
            timeline.resume();
        }

    }

    /**
     * Replaces the timeline with one built for theme over photoItems. It returns at once for the
     * same theme object, or while the renderer is still null. The old timeline is paused and
     * released first, and an exception there is only printed, so the switch still goes on.
     */
    public void applyTheme(ThemeItem theme) {
        if (theme == currentTheme) {
            return;
        }
        if (renderer == null) {
            return;
        }
        try {
            if (timeline != null) {
                timeline.pause();
                timeline.release();
                timeline = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentTheme = theme;
        timeline = new PhotoTimeline(this, this, theme, photoItems);
        // Playback callbacks from the new timeline come back to this activity.
        timeline.playbackListener = VideoMakerActivity.this;
        timeline.notifyOnReady = true;
        // From here on the GL renderer draws through the new theme's timeline. Its frame
        // callbacks come back to this activity.
        renderer.timeline = timeline;
        timeline.resume();
    }


    /**
     * Relays save progress broadcasts to the activity. It holds the activity only weakly, so a
     * registered receiver does not keep the screen reachable. It drops the broadcast once the
     * activity has been collected.
     */
    public static class ThemeSaveReceiver extends BroadcastReceiver {
        public WeakReference<VideoMakerActivity> activity;

        public ThemeSaveReceiver(VideoMakerActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            VideoMakerActivity me = activity.get();
            if (me == null || me.mainHandler == null) {
                return;
            }
            // Missing extras arrive as -1 for the two numbers and as null for the message.
            // VideoMakerProgressRunnable gets them unchanged, and it runs on the main thread
            // through mainHandler.
            int actionType = intent.getIntExtra("action_type", -1);
            int actionProgress = intent.getIntExtra("action_progress", -1);
            String actionExtraMsg = intent.getStringExtra("action_extra_msg");
            me.mainHandler.post(new VideoMakerProgressRunnable(me, actionType, actionExtraMsg, actionProgress));
        }
    }

    /**
     * onDestroy unregisters this receiver only when the field is non-null.
     */
    public ThemeSaveReceiver themeSaveReceiver;
    /**
     * The player for the current overlay effect. It is replaced on each effect pick and read on
     * every requestRender.
     */
    public EffectPlayer effectPlayer;

    /**
     * Shows the play button in its selected state, while reset hides it and clears the selection.
     * Both skip the work when the view has not been looked up yet.
     */
    @Override
    public void prepare() {
        if (null != playButton) {
            playButton.setSelected(true);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset() {
        if (null != playButton) {
            playButton.setSelected(false);
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pro effects open a ProDialog instead of loading. The context, effect and position arguments
     * are not used.
     */
    @Override
    public void onProItemClick(Context context, LocalEffect imageEffect, int position) {
        ProDialog dialog_pro = new ProDialog(this, true);
        dialog_pro.show();
    }

    /**
     * Receives PlayerConfig events on the main thread. The body is empty, so such posts change
     * nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerConfig event) {
    }

    /**
     * Premium filters open a ProDialog instead of being applied. The model and position are not
     * used.
     */
    @Override
    public void onPremiumFilterClick(Context context, MaterialInfo model, int position) {
        ProDialog dialog_pro = new ProDialog(this, true);
        dialog_pro.show();
    }

    /**
     * With no effect chosen yet, a placeholder pointing at none.mp4 is created. This way an effect player
     * exists before the filter is applied.
     */
    @Override
    public void onDownloadFilterClick(MaterialInfo model, Context context) {
        currentFilter = model;

        if (currentEffect == null) {
            currentEffect = new LocalEffect();
            // The placeholder gets only previewImage, so its trim and duration keep whatever
            // defaults LocalEffect gives them.
            currentEffect.previewImage = effectDirPath + "/none.mp4";

            effectPlayer = new EffectPlayer();
            effectPlayer.load(currentEffect);

            if (null != timeline && !timeline.isPlaying()) {
                timeline.resume();
            }
        }

        // The filter is applied on every call, whether or not an effect was already loaded, so
        // picking filters keeps the current effect.
        renderer.setFilter(model, this, screenWidth, screenHeight);
    }

    /**
     * Filter row taps open a DownloadDialog of kind 4 with the filter adapter. The list argument
     * is not used.
     */
    @Override
    public void onFilterClick(Context context, MaterialInfo model, int position, List<MaterialInfo> list) {
        DownloadDialog dialog = new DownloadDialog(this, 4, model, filterAdapter, position);
        dialog.show();
    }

    /**
     * needUpdate false skips the next frame; true draws it. The effect player update is queued with
     * queueEvent rather than run here. textureId is therefore read before that queued update has
     * run. The effect filter is created only once, lazily, at screen size.
     */
    @Override
    public void requestRender(boolean needUpdate) {
        if (renderer != null) {
            renderer.setSkipFrame(!needUpdate);
        }

        if (null != effectPlayer && renderer != null) {
            renderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    effectPlayer.updateFrame();
                }
            });
            int textureId = effectPlayer.textureId;
            renderer.lastTexture = textureId;
            if (renderer.filter == null) {
                renderer.queueEvent(new FilterInitTask(renderer, screenWidth, screenHeight));
            }
        }
        if (glView != null) {
            // The render is requested last, after the skip flag, the texture and any filter setup
            // have been handed to the renderer.
            glView.requestRender();
        }
    }

    /**
     * Builds the whole screen in one pass. It finds the views, prepares the photo list and the
     * renderer, builds the theme, effect and filter lists, wires three adapters, schedules a
     * first-child click and sets the click listeners. Each list follows one pattern: a fixed first
     * entry, then one entry per bundled asset folder, then entries from a JSON file whose
     * not-yet-downloaded items keep asset-relative paths.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the screen is built. onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_video_maker);
        boolean purchasesUpdated = AppApplication.purchasesUpdated;

        backButton = findViewById(R.id.edit_maker_back);
        saveButton = findViewById(R.id.videoEditor_save);
        transRecyclerView = findViewById(R.id.edit_trans_recyclerview);
        effectRecyclerView = findViewById(R.id.edit_effect_recyclerview);
        filterRecyclerView = findViewById(R.id.edit_filter_recyclerview);

        // Only the transition list is visible at start.
        effectRecyclerView.setVisibility(View.GONE);
        filterRecyclerView.setVisibility(View.GONE);

        botTransIcon = findViewById(R.id.edit_bot_trans_icon);
        botEffectIcon = findViewById(R.id.edit_bot_effect_icon);
        botFilterIcon = findViewById(R.id.edit_bot_filter_icon);
        bottomParent = findViewById(R.id.edit_bottom_parent);

        botAdjustIcon = findViewById(R.id.edit_bot_adjust_icon);

        // Lift the bottom bar when MainActivity.navigationBarShown is set.
        if (MainActivity.navigationBarShown) {
            ConstraintLayout.LayoutParams Llparams = (ConstraintLayout.LayoutParams) bottomParent.getLayoutParams();
            // 40 dp is converted to pixels. On a screen with density 2.0 that gives an 80 px
            // bottom margin.
            Llparams.setMargins(0, 0, 0, (int) AppUtils.dpToPx(this, 40.0F));
            bottomParent.setLayoutParams(Llparams);
        }

        playButton = findViewById(R.id.edit_play);

        glView = findViewById(R.id.glmv);
        glParent = findViewById(R.id.glParent);

        themeProgress = findViewById(R.id.theme_video_progress);
        savingProgressText = findViewById(R.id.theme_saving_progress_text);

        themeProgress.setVisibility(View.GONE);
        savingProgressText.setVisibility(View.GONE);

        adjustContainer = findViewById(R.id.adjustContainer);

        // The adjust view edits colorParams in place. colorParams is the same object given to
        // PhotoPipelineSetupTask below.
        colorAdjustView = new ColorAdjustView(this);
        colorAdjustView.setColorFilterBean(colorParams);
        colorAdjustView.setiListener(new VideoMakerRenderListener(this));

        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();

        // If the intent lacks the PHOTO extra, photoItems becomes null and the copy step below is
        // skipped.
        photoItems = getIntent().getParcelableArrayListExtra("PHOTO");

        // Append a copy of the first photo to the end of the list.
        if (null != photoItems && photoItems.size() > 0) {
            ParcelableFilterGroup source = photoItems.get(0);
            ParcelableFilterGroup clone = new ParcelableFilterGroup();
            clone.path = source.path;
            clone.previewPath = source.previewPath;
            clone.width = source.width;
            clone.height = source.height;
            clone.rotation = source.rotation;
            clone.duration = source.duration;
            clone.createTime = source.createTime;
            clone.kind = source.kind;
            clone.mirrored = source.mirrored;
            // The coordinate data is copied with clone rather than shared with the first photo.
            // With photos A, B and C the list ends as A, B, C, A.
            if (source.textureCoords != null) {
                clone.textureCoords = source.textureCoords.clone();
            }
            if (source.vertexCoords2 != null) {
                clone.vertexCoords2 = source.vertexCoords2.clone();
            }
            photoItems.add(clone);
        }

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The renderer is tied to glView and given the screen size as its surface size. Its filter
        // group is told the same output size before any filter is set.
        renderer = new PhotoRenderer(glView, activityManager);
        renderer.surfaceWidth = screenWidth;
        renderer.surfaceHeight = screenHeight;
        renderer.filterGroup.onOutputSizeChanged(screenWidth, screenHeight);
        photoItems.size();

        // Each kind of asset folder is copied to getFilesDir()/.colorscreen/<kind>. For example, a
        // theme folder named wave would get its icon at .../trans/wave/icon.jpg and its data
        // folder at .../trans/wave/data.
        transDirPath = getFilesDir() + "/.colorscreen/" + "trans";

        themeList = new ArrayList<>();
        AssetManager am = getAssets();
        String[] transFileNames = null;
        try {
            File fste = new File(transDirPath);
            if (!fste.exists()) {
                fste.mkdirs();
            }
            // The asset names are listed before copying. A failure in listing or copying is only
            // printed.
            transFileNames = am.list("trans");

            AssetCopier copier = new AssetCopier();
            copier.copyAssets(this, "trans", transDirPath);


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every listed name becomes one built-in theme, marked downloaded and free (pro 0), and
        // pointing at the copied folder.
        for (int i = 0; i < transFileNames.length; i++) {
            String fileName = transFileNames[i];
            if (null == fileName) {
                continue;
            }
            ThemeItem item = new ThemeItem();
            item.name = fileName;
            item.downloaded = true;
            item.pro = 0;
            item.iconUrl = transDirPath + "/" + fileName + "/icon.jpg";
            item.directory = transDirPath + "/" + fileName + "/data";
            themeList.add(item);
        }
        // trans_list.json must hold an object whose role array has items with name, icon and pro.
        // A missing key throws and ends the loop, so later items are skipped while earlier ones
        // stay in themeList.
        try {
            InputStream in = getAssets().open("trans_list.json");

            InputStreamReader dm = new InputStreamReader(in, "UTF-8");
            BufferedReader br = new BufferedReader(dm);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so the text is joined without them. JSON treats those
            // breaks only as whitespace.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            dm.close();
            String str_json = sb.toString();
            JSONObject jsonObject = new JSONObject(str_json);
            JSONArray mJsonArray = jsonObject.getJSONArray("role");
            int sum = mJsonArray.length();

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject abc = mJsonArray.getJSONObject(i);
                String name = abc.getString("name");
                String icon = abc.getString("icon");
                int pro = abc.getInt("pro");


                ThemeItem item = new ThemeItem();
                item.pro = pro;
                item.name = name;
                item.iconUrl = icon;
                // directory stays an asset-relative path unless isDownloaded reports true. In that
                // case it is made absolute under the files directory.
                item.directory = "trans/" + name + "/data";

                boolean a = item.isDownloaded();
                if (a) {
                    item.downloaded = a;
                    item.directory = getFilesDir() + "/.colorscreen/" + item.directory;
                }
                themeList.add(item);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Entry 0 is always the None effect, pointing at none.mp4 in the copied effect folder. Its
        // icon is given as a resource path rather than as a file under effectDirPath.
        effectDirPath = getFilesDir() + "/.colorscreen/" + "effect";
        effectList = new ArrayList<>();

        LocalEffect oriEffect = new LocalEffect();
        oriEffect.effectName = "None";
        oriEffect.exists = true;
        oriEffect.index = 0;
        oriEffect.themeName = "mipmap/music_none.png";
        oriEffect.previewImage = effectDirPath + "/none.mp4";

        effectList.add(oriEffect);

        AssetManager effectAm = getAssets();
        String[] effectFileNames = null;
        try {
            File fste = new File(transDirPath);
            if (!fste.exists()) {
                fste.mkdirs();
            }
            effectFileNames = effectAm.list("effect");
            AssetCopier copier = new AssetCopier();
            copier.copyAssets(this, "effect", effectDirPath);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // none.mp4 is skipped because the None entry already stands for it. Every other name gets
        // its jpg icon and mp4 clip inside a folder of that name; for example, glow gives
        // .../effect/glow/glow.mp4.
        for (int i = 0; i < effectFileNames.length; i++) {
            String fileName = effectFileNames[i];
            if (null == fileName) {
                continue;
            }

            if (fileName.equals("none.mp4")) {
                continue;
            }


            LocalEffect effect = new LocalEffect();
            effect.effectName = fileName;
            effect.exists = true;
            effect.index = 0;
            effect.themeName = effectDirPath + "/" + fileName + "/" + fileName + ".jpg";
            effect.previewImage = effectDirPath + "/" + fileName + "/" + fileName + ".mp4";
            effectList.add(effect);
        }

        try {
            InputStream in = getAssets().open("effect_list.json");


            InputStreamReader dm = new InputStreamReader(in, "UTF-8");
            BufferedReader br = new BufferedReader(dm);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            dm.close();
            String str_json = sb.toString();

            JSONObject jsonObject = new JSONObject(str_json);
            JSONArray mJsonArray = jsonObject.getJSONArray("role");
            int sum = mJsonArray.length();

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject abc = mJsonArray.getJSONObject(i);
                String name = abc.getString("name");
                String icon = abc.getString("icon");
                int pro = abc.getInt("pro");

                // In JSON effects, the pro value is kept in index. previewImage stays
                // asset-relative unless isDownloaded reports true, in which case it is moved under
                // the files directory.
                LocalEffect effect = new LocalEffect();
                effect.index = pro;
                effect.effectName = name;
                effect.themeName = icon;
                effect.previewImage = "effect/" + name + "/" + name + ".mp4";

                boolean a = effect.isDownloaded();
                if (a) {
                    effect.exists = a;
                    effect.previewImage = getFilesDir() + "/.colorscreen/" + effect.previewImage;
                }
                effectList.add(effect);

                if (effectAdapter != null) {
                    effectAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        filterDirPath = getFilesDir() + "/.colorscreen/" + "filter";
        filterList = new ArrayList<>();

        // Filter entry 0 is Original, pointing at a bundled asset image. Built-in filters below
        // get type 0, and JSON filters get type 1.
        MaterialInfo originModel = new MaterialInfo();
        originModel.name = "Original";
        originModel.version = 1;
        originModel.checksum = "Common";
        originModel.downloadUrl = "file:///android_asset/filter_none.png";
        originModel.progress = 0;
        originModel.downloaded = true;
        filterList.add(originModel);

        AssetManager filterAm = getAssets();
        String[] filterNames = null;
        try {
            File fste = new File(transDirPath);
            if (!fste.exists()) {
                fste.mkdirs();
            }
            filterNames = filterAm.list("filter");
            AssetCopier copier = new AssetCopier();
            copier.copyAssets(this, "filter", filterDirPath);


        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < filterNames.length; i++) {
            String fileName = filterNames[i];
            if (null == fileName) {
                continue;
            }

            MaterialInfo filter = new MaterialInfo();
            filter.name = fileName;
            filter.type = 0;
            filter.downloaded = true;
            originModel.progress = 0;
            // For a built-in filter, downloadUrl holds the jpg preview and fileName holds the png,
            // both under filterDirPath/<name>/.
            filter.downloadUrl = filterDirPath + "/" + fileName + "/" + fileName + ".jpg";
            filter.fileName = filterDirPath + "/" + fileName + "/" + fileName + ".png";
            filterList.add(filter);
        }

        try {
            InputStream in = getAssets().open("filter_list.json");


            InputStreamReader dm = new InputStreamReader(in, "UTF-8");
            BufferedReader br = new BufferedReader(dm);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            dm.close();
            String str_json = sb.toString();

            JSONObject jsonObject = new JSONObject(str_json);
            JSONArray mJsonArray = jsonObject.getJSONArray("role");
            int sum = mJsonArray.length();

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject abc = mJsonArray.getJSONObject(i);
                String name = abc.getString("name");
                String icon = abc.getString("icon");
                int pro = abc.getInt("pro");

                // For JSON filters, the pro value goes into progress. fileName stays
                // asset-relative until checkDownloaded reports true, and then it is made absolute.
                MaterialInfo filter = new MaterialInfo();
                filter.type = 1;
                filter.progress = pro;
                filter.name = name;
                filter.downloadUrl = icon;
                filter.fileName = "filter/" + name + "/" + name + ".png";
                boolean a = filter.checkDownloaded();
                if (a) {
                    filter.downloaded = a;
                    filter.fileName = getFilesDir() + "/.colorscreen/" + filter.fileName;
                }

                filterList.add(filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each adapter gets this activity as its listener, so row events come back to the callback
        // methods of this class. All three lists scroll horizontally.
        transAdapter = new TransitionAdapter(themeList, this);
        transAdapter.listener = this;
        transRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        transRecyclerView.setAdapter(transAdapter);

        effectAdapter = new EffectAdapter(this, effectList);
        effectAdapter.listener = this;
        effectRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effectRecyclerView.setAdapter(effectAdapter);

        filterAdapter = new FilterAdapter(this, filterList);
        filterAdapter.listener = this;
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter);

        // ClickFirstChildRunnable is posted to run 100 ms later on the main looper, which is after
        // onCreate has returned.
        new Handler().postDelayed(new ClickFirstChildRunnable(this), 100);

        // colorParams is final and never null. Setup is queued once its parameter items are
        // present.
        if (colorParams != null && colorParams.items != null) {
            renderer.taskQueue.add(new PhotoPipelineSetupTask(renderer, colorParams));
        }

        // Each listener receives this activity and is attached only after every field above has
        // been assigned.
        playButton.setOnClickListener(new PlayPauseListener(this));
        glParent.setOnClickListener(new VideoPlayToggleListener(this));
        backButton.setOnClickListener(new VideoMakerExitListener(this));
        botTransIcon.setOnClickListener(new EditTabListener(this));
        botEffectIcon.setOnClickListener(new EffectTabClickListener(this));
        botFilterIcon.setOnClickListener(new FilterTabClickListener(this));
        botAdjustIcon.setOnClickListener(new AdjustTabClickListener(this));
        saveButton.setOnClickListener(new SaveVideoClickListener(this));


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterConfig event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterPairConfig event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyConfig event) {
        throw null;
    }

    @Override
    public void onBackPressed() {
        PhotoRenderer.stopAll();
        showBackDialog();
    }

    /**
     * Effect row taps open a DownloadDialog of kind 3 with the effect adapter and the row index.
     */
    @Override
    public void onItemClick(Context context, LocalEffect effect, int i) {
        DownloadDialog dialog = new DownloadDialog(this, 3, effect, effectAdapter, i);
        dialog.show();
    }

}
