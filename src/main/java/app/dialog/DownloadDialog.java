/*
 * Shows the download of one item from Firebase Storage and saves it under
 * <filesDir>/.colorscreen/. The int type picks the kind, and so which constructor fields are read:
 * 1 is a live item fetched through startDownload, limited to 10 a day through
 * MainActivity.downCount unless AppApplication.purchasesUpdated is set; 2 is a theme folder that
 * is listed and then fetched file by file by the List listeners; 3 is an effect file and 4 is a
 * filter file, each with its own Effect or Filter listeners. Those listeners write straight into
 * this dialog's public views and item fields. On success they mark the item downloaded, rewrite
 * its path to the local one and refresh the matching adapter. The views are assigned in onCreate,
 * so every callback assumes the dialog has been shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import app.config.DownCountEvent;
import app.effect.LocalEffect;
import app.effect.MaterialInfo;
import app.effect.ThemeItem;
import app.effect.TransitionAdapter;
import app.effect.ui.EffectAdapter;
import app.effect.ui.FilterAdapter;
import app.livelist.LiveItem;
import app.livelist.LiveItemAdapter;

/**
 * Each constructor fills context, type and one item/adapter pair, and the fields of the other
 * kinds stay null, so type must name the kind whose constructor was used, because onCreate reads
 * only that kind's fields.
 */
public class DownloadDialog extends Dialog {

    public Context context;
    /**
     * 1 live item, 2 theme, 3 effect, 4 filter; any other value matches no case, so the views are
     * set up and nothing is downloaded.
     */
    public int type;
    public ThemeItem listInfo;
    public TransitionAdapter listAdapter;
    public LiveItem resourceItem;
    public List<LiveItemAdapter> resourceItems;
    public LocalEffect effectInfo;
    public EffectAdapter effectAdapter;
    public MaterialInfo filterInfo;
    public FilterAdapter filterAdapter;
    /**
     * Read only by type 1 when the daily quota still allows a download; when true, the delayed
     * ShowAdRunnable is scheduled, so it must be set before onCreate runs to have an effect.
     */
    public boolean autoDismiss = true;

    /**
     * Theme constructor, for type 2; the adapter's updater is refreshed once every listed file has
     * downloaded.
     */
    public DownloadDialog(Context context, int type, ThemeItem listInfo, TransitionAdapter adapter, int autoDismissDuration) {
        super(context);
        this.context = context;
        this.type = type;
        this.listInfo = listInfo;
        this.listAdapter = adapter;
    }

    /**
     * Live item constructor, for type 1; every adapter in the list has its updater refreshed after
     * a successful download.
     */
    public DownloadDialog(Context context, int type, LiveItem localLiveItem, List<LiveItemAdapter> liveItemAdapters, int autoDismissDuration) {
        super(context);
        this.context = context;
        this.type = type;
        this.resourceItem = localLiveItem;
        this.resourceItems = liveItemAdapters;
    }

    /**
     * Effect constructor, for type 3; effectInfo.previewImage serves as both the remote path and
     * the local path under .colorscreen.
     */
    public DownloadDialog(Context context, int type, LocalEffect effect, EffectAdapter effectAdapter, int autoDismissDuration) {
        super(context);
        this.context = context;
        this.type = type;
        this.effectInfo = effect;
        this.effectAdapter = effectAdapter;
    }

    /**
     * Filter constructor, for type 4; filterInfo.fileName serves as both the remote path and the
     * local path under .colorscreen.
     */
    public DownloadDialog(Context context, int type, MaterialInfo materialInfo, FilterAdapter filterAdapter, int autoDismissDuration) {
        super(context);
        this.context = context;
        this.type = type;
        this.filterInfo = materialInfo;
        this.filterAdapter = filterAdapter;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /** A failed download: the status line says so and the progress is hidden. */
    public void showFailure() {
        // Assumes onCreate has run, since these three views are assigned there.
        stateText.setText("Download failed！");
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Looked up in onCreate and null before it; the progress, success and failure listeners in
     * this package write to them directly.
     */
    public ImageView closeButton;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView nameText;
    public TextView progressText;
    public TextView stateText;
    /**
     * Hidden in onCreate and made visible only by a completion handler; its click, like the close
     * button's, only dismisses.
     */
    public TextView applyButton;
    public TextView noteCountText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog_layout);
        iconView = findViewById(R.id.common_download_music_icon);
        progressBar = findViewById(R.id.common_download_music_progressBar);
        nameText = findViewById(R.id.common_download_item_name);
        nameText.setVisibility(View.GONE);
        progressText = findViewById(R.id.common_download_music_progress);
        stateText = findViewById(R.id.common_download_music_state);
        applyButton = findViewById(R.id.common_download_APPLY);
        closeButton = findViewById(R.id.common_download_close);
        noteCountText = findViewById(R.id.down_note_count);
        // The remaining count is 10 minus today's downCount, e.g. 3 used shows 7; it is written
        // for every type, then replaced in type 1 when the quota is spent or hidden for
        // purchasers.
        noteCountText.setText("Remaining times of today:"+ (10 - (MainActivity.downCount)));
        applyButton.setVisibility(View.GONE);
        applyButton.setOnClickListener(new ApplyClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        switch (type) {
            case 1:
                // Purchasers skip both the quota check and the delayed ad runnable; INVISIBLE
                // hides the count but keeps its layout space.
                if (AppApplication.purchasesUpdated) {
                    noteCountText.setVisibility(View.INVISIBLE);
                    startDownload();
                } else if (MainActivity.downCount < 10) {
                    startDownload();
                    // new Handler() binds to the looper of the calling thread, which is the UI
                    // thread in onCreate; the ShowAdRunnable runs 600 ms later and posts
                    // ShowInterstitialEvent(1).
                    if (autoDismiss) {
                        handler = new Handler();
                        dismissTask = new ShowAdRunnable(this);
                        handler.postDelayed(dismissTask,600);
                    }

                } else {
                    // Over quota nothing starts: no icon is loaded and the progress views keep
                    // their layout state.
                    noteCountText.setText("Today's download times have been used up, please subscribe pro or continue to download tomorrow ！");
                }
                break;
            case 2:
                // Exceptions thrown while building the requests are printed and swallowed, which
                // leaves the dialog in its initial state; failures of the download itself arrive
                // later through the failure listeners.
                try {

                    // Glide shows the placeholder while the icon loads, then draws it
                    // circle-cropped into iconView.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.placeholder);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                            .load(listInfo.iconUrl);
                    requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
                    requestBuilder.apply(options);
                    requestBuilder.into(iconView);

                    // Create a storage reference from our app
                    FirebaseStorage storage = FirebaseStorage.getInstance();
                    // Root reference of the bucket; each item's relative path is resolved under it
                    // with child.
                    StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
                    // Create a reference to the folder you want to download
                    StorageReference storageReference = storageRef.child(listInfo.directory);

                    // Create the directory to download the files to
                    String directory = context.getFilesDir() + "/.colorscreen/" + listInfo.directory + "/";
                    // The folder is created before listing so that each per-file download has
                    // somewhere to write, e.g. directory "neon" gives
                    // <filesDir>/.colorscreen/neon/. listInfo.directory is still relative here.
                    File directoryFile = new File(directory);
                    if (!directoryFile.exists()) {
                        directoryFile.mkdirs();
                    }
                    // listAll runs asynchronously. Themes get no progress listener, so the bar and
                    // percent are not updated, and the completion views are switched only in
                    // ListItemSuccessListener.
                    Task<ListResult> listFuture = storageReference.listAll();
                    listFuture.addOnSuccessListener(new ListSuccessListener(this));
                    listFuture.addOnFailureListener(new ListFailureListener(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.placeholder);
                    // For effects, the icon is loaded from effectInfo.themeName.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                            .load(effectInfo.themeName);
                    requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
                    requestBuilder.apply(options);
                    requestBuilder.into(iconView);

                    // Create a storage reference from our app
                    FirebaseStorage storage = FirebaseStorage.getInstance();
                    StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
                    // Create a reference to the file you want to download
                    StorageReference fileStorageReference = storageRef.child(effectInfo.previewImage);
                    // Create a file to download the file to
                    String directory = context.getFilesDir() + "/.colorscreen/" + "effect/" + effectInfo.effectName + "/";
                    // The local file mirrors the remote path under .colorscreen, while the folder
                    // created below is named from effectName; EffectSuccessListener later rewrites
                    // previewImage to this same local path.
                    String filePath = context.getFilesDir() + "/.colorscreen/" + effectInfo.previewImage;
                    File directoryFile = new File(directory);
                    File file = new File(filePath);
                    if (!directoryFile.exists()) {
                        directoryFile.mkdirs();
                    }
                    // getFile starts the download at once. Listeners added just after it are still
                    // called, since a Task also notifies listeners added after it has finished.
                    // Storage callbacks added without an executor run on the main thread, which
                    // lets them touch views.
                    StorageTask task = fileStorageReference.getFile(file);
                    task.addOnSuccessListener(new EffectSuccessListener(this));
                    task.addOnFailureListener(new EffectFailureListener(this));
                    task.addOnProgressListener(new EffectProgressListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {

                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.placeholder);
                    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                            .load(filterInfo.downloadUrl);
                    requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
                    requestBuilder.apply(options);
                    requestBuilder.into(iconView);

                    // Create a storage reference from our app
                    FirebaseStorage storage = FirebaseStorage.getInstance();
                    StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
                    // Create a reference to the file you want to download
                    StorageReference fileStorageReference = storageRef.child(filterInfo.fileName);
                    // Create a file to download the file to
                    String directory = context.getFilesDir() + "/.colorscreen/" + "filter/" + filterInfo.name + "/";
                    // As for effects, the local path mirrors filterInfo.fileName and the folder is
                    // named from filterInfo.name; FilterSuccessListener rewrites fileName to this
                    // path on success.
                    String filePath = context.getFilesDir() + "/.colorscreen/" + filterInfo.fileName;
                    File directoryFile = new File(directory);
                    File file = new File(filePath);
                    if (!directoryFile.exists()) {
                        directoryFile.mkdirs();
                    }
                    StorageTask task = fileStorageReference.getFile(file);
                    task.addOnSuccessListener(new FilterSuccessListener(this));
                    task.addOnFailureListener(new FilterFailureListener(this));
                    task.addOnProgressListener(new FilterProgressListener(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs the type 1 download of resourceItem; onCreate calls it after the views exist and the
     * quota check has passed. Unlike the other types, its listeners are inline, and its completion
     * also counts the download against the daily quota.
     */
    public final void startDownload() {
        try {

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(resourceItem.iconUrl);
            requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            requestBuilder.apply(options);
            requestBuilder.into(iconView);

            // Create a storage reference from our app
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef = storage.getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
            // Create a reference to the file you want to download
            StorageReference fileStorageReference = storageRef.child(resourceItem.path);
            // Create a file to download the file to
            String directory = context.getFilesDir() + "/.colorscreen/" + resourceItem.subtitle + "/" + resourceItem.title + "/";
            // The folder is <filesDir>/.colorscreen/<subtitle>/<title>/, while the file path
            // mirrors resourceItem.path, e.g. path "live/a.mp4" is saved as
            // <filesDir>/.colorscreen/live/a.mp4.
            String filePath = context.getFilesDir() + "/.colorscreen/" + resourceItem.path;
            File directoryFile = new File(directory);
            File file = new File(filePath);
            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }
            StorageTask task = fileStorageReference.getFile(file);
            task.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // After this, path names the local copy instead of the storage path.
                    resourceItem.isOwned = true;
                    resourceItem.path = context.getFilesDir() + "/.colorscreen/" + resourceItem.path;
                    // Every adapter in the list has its updater refreshed; an empty list refreshes
                    // nothing.
                    for (int i = 0; i < resourceItems.size(); i++) {
                        resourceItems.get(i).updater.refresh();
                    }
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // The item stays not owned, so it is offered for download again.
                    showFailure();
                }
            });
            task.addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot snapshot) {
                    // Observe state change events such as progress, pause, and resume
                    double progress = (double) snapshot.getBytesTransferred() / snapshot.getTotalByteCount() * 100.0;
                    // Whole percent by truncation: 512 of 2048 bytes gives 25.0, so 25, and 2047
                    // of 2048 gives 99.95, so 99, which means the completion branch waits for the
                    // last byte. With a total of 0 and nothing transferred, 0.0/0 is NaN and the
                    // cast gives 0.
                    int pro = (int) progress;
                    progressText.setText(pro + "%");
                    progressBar.setProgress(pro);
                    // Completion UI and the quota increment happen here in the progress callback,
                    // not in onSuccess. The increment also applies to purchasers. The new
                    // downCount is posted on EventBus as a DownCountEvent.
                    if (pro >= 100) {
                        stateText.setText("Download complete！");
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setText(resourceItem.title);
                        progressText.setVisibility(View.GONE);
                        applyButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        MainActivity.downCount = MainActivity.downCount + 1;
                        DownCountEvent downCountUpdate = new DownCountEvent(MainActivity.downCount);
                        EventBus.getDefault().post(downCountUpdate);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set only when type 1 schedules the delayed ad runnable; null otherwise.
     */
    public Handler handler;
    public Runnable dismissTask;
}
