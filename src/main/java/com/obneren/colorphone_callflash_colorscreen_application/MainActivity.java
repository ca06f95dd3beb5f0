/*
 * Runs the home screen of a call-screen theme app. onCreate starts a consent update, requests
 * storage permissions, checks for a navigation bar, and loads or resets the daily counters. It
 * then builds a two-column grid from a bundled JSON list plus video folders copied out of assets,
 * requests ads unless AppApplication.purchasesUpdated is set, and reads "ad_load_time" from remote
 * config. While the activity is registered, EventBus events drive rating, plan purchase,
 * interstitial display and reload, theme saving and the download count. Preview and download stay
 * blocked by previewLocked until updateDefaultDialerUi or the call listener row clears it.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c.d.b.b.d.f.i;
import c.d.b.b.d.f.k;
import app.billing.AssetCopier;
import app.config.PlanChoice;
import app.config.RatedEvent;
import app.config.PreviewDoneEvent;
import app.config.ShowInterstitialEvent;
import app.config.DownCountEvent;
import app.config.ItemListConfig;
import app.config.CloseSubscriptionEvent;
import app.config.ThemeAppliedEvent;
import app.dialog.DownloadDialog;
import app.dialog.ProDialog;
import app.dialog.RateDialog;
import app.livelist.LiveItem;
import app.livelist.LiveItemAdapter;
import app.ui.handlers.ConfirmSettingListener;
import app.ui.handlers.ConsentUpdateFailureListener;
import app.ui.handlers.ConsentUpdateSuccessListener;
import app.ui.handlers.DefaultAppsClickListener;
import app.ui.handlers.DefaultDialerClickListener;
import app.ui.handlers.MainDelayedInitRunnable;
import app.ui.handlers.MainOption2Listener;
import app.ui.handlers.MainOption3Listener;
import app.ui.handlers.MainOption4Listener;
import app.ui.handlers.MainOption5Listener;
import app.ui.handlers.MainOption6Listener;
import app.ui.handlers.MainOption7Listener;
import app.ui.handlers.MainOption8Listener;
import app.ui.handlers.MainOption9Listener;
import app.ui.handlers.OpenLiveListener;
import app.ui.handlers.OpenSettingsListener;
import app.ui.handlers.OpenSubActivityListener;
import app.ui.handlers.PhotoGalleryClickListener;
import app.ui.handlers.RemoteConfigCompleteListener;
import app.ui.handlers.ScrollToTopRunnable;
import app.ui.handlers.MainOption1Listener;
import app.ui.handlers.VideoGalleryClickListener;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.internal.consent_sdk.zzas;
import com.google.android.gms.internal.consent_sdk.zzau;
import com.google.android.gms.internal.consent_sdk.zzay;
import com.google.android.gms.internal.consent_sdk.zzba;
import com.google.android.gms.internal.consent_sdk.zzbc;
import com.google.android.gms.internal.consent_sdk.zzbg;
import com.google.android.gms.internal.consent_sdk.zzbh;
import com.google.android.gms.internal.consent_sdk.zzcd;
import com.google.android.gms.internal.consent_sdk.zzd;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.gms.internal.consent_sdk.zzk;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.concurrent.FirebaseExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.obneren.colorphone_callflash_colorscreen_application.activity.SpeciesActivity;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;
import com.obneren.colorphone_callflash_colorscreen_application.view.MyGridLayoutManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends AppCompatActivity implements LiveItemAdapter.LiveItemListener {

    /**
     * When true, checkRateDialog still updates the share counter but does not open a RateDialog.
     */
    public boolean rateDialogShown = false;
    public ConstraintLayout defaultDialerContainer, callListenerContainer;
    public ImageView defaultDialerSwitch, callListenerSwitch;
    /**
     * Passed to AppUtils.requestPermissions together with request code 1.
     */
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Chooses which click listener the default dialer row gets, and the on or off icon for its
     * switch.
     */
    public static boolean isDefaultDialer = false;
    public SharedPreferences.Editor timeEditor;
    public static SharedPreferences.Editor  downCountEditor, rateEditor, rewardCountEditor;
    public SharedPreferences.Editor bgVideoEditor;
    /**
     * Only shareEntries has an explicit initializer, but the other static ints also start at 0.
     * lastDay holds the stored yyyyMMdd day number, and downCount and rewardCount are the per-day
     * counters set in onCreate.
     */
    public static int downCount, lastDay, rewardCount,shareEntries = 0;
    /**
     * Boxed and static. It is loaded from the "isRated" preferences in checkRateDialog and
     * overwritten by onEvent(RatedEvent).
     */
    public static Boolean isRated = Boolean.FALSE;
    public static boolean navigationBarShown = false;
    /**
     * consentAllowed becomes true only when a dismissed consent form leaves the status at
     * OBTAINED. Together with adLoaded, it decides in onCreate whether ads are requested.
     */
    public static boolean adLoaded = false, consentAllowed = false;
    public ImageView homeProIcon, homeSetIcon, openSetCloseIcon;
    public RecyclerView videoRecyclerView;
    public ScrollView homeScrollView;
    public ImageView photoIcon, videoIcon, allIcon, lineIcon1, lineIcon2, lineIcon3, lineIcon4, lineIcon5, lineIcon6, lineIcon7, lineIcon8, lineIcon9;

    /**
     * Filled once in onCreate: the shuffled JSON entries, with the asset video folders placed in
     * front of them.
     */
    public List<LiveItem> videoList;
    /**
     * Holds the single grid adapter and is handed to DownloadDialog along with the item position.
     */
    public List<LiveItemAdapter> videoAdapters;
    public ConstraintLayout openSetLayout;
    public LiveItemAdapter videoAdapter;


    /**
     * Static, so the value read from the "bgVideo_path" preferences in onCreate, or later set by a
     * ThemeAppliedEvent, is shared by every instance.
     */
    public static String bgVideoPath;

    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * Delay in milliseconds between showing an interstitial and loading the next one. onCreate
     * replaces it with the remote config value, with a floor of 1000.
     */
    public long adLoadTime=1000L;
    /**
     * Blocks onItemSelected and onItemDownload while true. updateDefaultDialerUi clears it, and so
     * does tapping the call listener row while hasBackgroundPermission is false. Nothing in this
     * class sets it back to true.
     */
    public boolean previewLocked = true;
    public ConsentInformation consentInformation;
    public ConsentForm consentForm;
    /**
     * adHandler is created on the first ShowInterstitialEvent. startHandler is created in onCreate
     * for the 25 second delayed start. Pending callbacks on both are removed in onDestroy.
     */
    public Handler adHandler;
    public Runnable adRunnable, startRunnable;
    public Handler startHandler;

    /**
     * Maps index 1 to 9 onto a "team" extra, for example 4 gives "Funny". Any other index still
     * starts SpeciesActivity, just without the extra.
     */
    public static void openSpecies(MainActivity activity, int index) {
        Intent intent = new Intent(activity, SpeciesActivity.class);
        switch (index) {
            case 1:
                intent.putExtra("team", "Art");
                break;
            case 2:
                intent.putExtra("team", "Comic");
                break;
            case 3:
                intent.putExtra("team", "Movie");
                break;
            case 4:
                intent.putExtra("team", "Funny");
                break;
            case 5:
                intent.putExtra("team", "Animal");
                break;
            case 6:
                intent.putExtra("team", "Universe");
                break;
            case 7:
                intent.putExtra("team", "Plant");
                break;
            case 8:
                intent.putExtra("team", "Scenery");
                break;
            case 9:
                intent.putExtra("team", "Science");
                break;
            default:
                break;
        }
        activity.startActivity(intent);
    }

    /**
     * Counts calls in the "rate" preferences under shareEntries and reads the rated flag from a
     * separate "isRated" file. Once rated, nothing is written or shown. Any exception is printed
     * and the call ends quietly.
     */
    public final void checkRateDialog() {
        try {
        shareEntries = getSharedPreferences("rate", MODE_PRIVATE).getInt("shareEntries", 0);
        isRated = getSharedPreferences("isRated", MODE_PRIVATE).getBoolean("isRated", false);

            // A stored 0 means never counted, and 3 or more means the cycle is full. Either way
            // the counter is reset to 1 and the dialog opens. Tracing from a fresh install: call 1
            // sees 0 and shows the dialog; call 2 stores 2; call 3 stores 3; call 4 sees 3 and
            // shows it again. So the dialog appears on calls 1, 4, 7 and so on.
            if (!isRated && ( shareEntries >= 3 || shareEntries == 0)) {
                rateEditor = getSharedPreferences("rate", MODE_PRIVATE).edit();
                rateEditor.putInt("shareEntries", 1);
                rateEditor.apply();
                if (!rateDialogShown) {
                    new RateDialog(MainActivity.this, R.style.rate_style).show();
                }
            } else if (!isRated) {
                rateEditor = getSharedPreferences("rate", MODE_PRIVATE).edit();
                rateEditor.putInt("shareEntries", shareEntries + 1);
                rateEditor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called from onCreate and from each onResume, so the icons, listeners and lock follow changes
     * made in system settings. The listeners on both rows are replaced on every call. The grid is
     * unlocked here only when this package is the default dialer and
     * AppApplication.hasBackgroundPermission is also true.
     */
    public final void updateDefaultDialerUi() {
        TelecomManager manager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        String packageName = manager.getDefaultDialerPackage();

        // getDefaultDialerPackage can return null when no default dialer is set, which the null
        // check covers. The compared value is this app's own package name.
        if (packageName != null && packageName.equals("com.obneren.colorphone_callflash_colorscreen_application")) {
            // Static; it follows the system's default dialer each time this runs.
            isDefaultDialer = true;
            if (AppApplication.hasBackgroundPermission) {
                openSetLayout.setVisibility(View.GONE);
                homeScrollView.setEnabled(true);
                videoRecyclerView.setEnabled(true);
                previewLocked= false;
            }
        } else {
            isDefaultDialer = false;
        }
        if (isDefaultDialer) {
            defaultDialerSwitch.setImageResource(R.mipmap.notification_on);
            defaultDialerContainer.setOnClickListener(new DefaultAppsClickListener(MainActivity.this));
        } else {
            defaultDialerSwitch.setImageResource(R.mipmap.notification_off);
            defaultDialerContainer.setOnClickListener(new DefaultDialerClickListener(this));
        }
        // The call listener row's icon follows hasBackgroundPermission alone, not the dialer
        // state. With the permission, a tap only opens the app settings.
        if (AppApplication.hasBackgroundPermission) {
            callListenerSwitch.setImageResource(R.mipmap.notification_on);
            callListenerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openAppSettings(MainActivity.this);
                }
            });
        } else {
            callListenerSwitch.setImageResource(R.mipmap.notification_off);
            callListenerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the permission, the tap unlocks the grid and enables scrolling
                    // before the settings open, without waiting for the permission to be granted.
                    openSetLayout.setVisibility(View.GONE);
                    homeScrollView.setEnabled(true);
                    videoRecyclerView.setEnabled(true);
                    previewLocked= false;
                    AppUtils.openAppSettings(MainActivity.this);
                }
            });
        }
    }
    /**
     * The success listener stores the form, and when consentInformation.b() is REQUIRED it passes
     * the form to consentForm.a with a dismissal listener. Each dismissal calls loadConsentForm
     * again, so forms keep being loaded until the status is no longer REQUIRED. Load failures are
     * ignored by the empty failure listener.
     */
    public void loadConsentForm() {
        // Loads a consent form. Must be called on the main thread.
        UserMessagingPlatform.OnConsentFormLoadSuccessListener listener = new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void a(ConsentForm consentForm) {
                MainActivity.this.consentForm = consentForm;
                if(consentInformation.b() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.a(MainActivity.this,
                            new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void a(FormError formError) {
                                    // Consent has been gathered.
                                    if (consentInformation.b() == ConsentInformation.ConsentStatus.OBTAINED) {
                                        consentAllowed = true;
                                    }
                                    // This recursion ends on its own: once the status differs from
                                    // REQUIRED, the next success listener stores the form and does
                                    // nothing more.
                                    loadConsentForm();
                                }
                            }
                    );
                }
            }};
        UserMessagingPlatform.OnConsentFormLoadFailureListener failureListener = new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void b(FormError formError) {}
        };

        zzba formLoader = zzd.a(this).c();
        Objects.requireNonNull(formLoader);
        // The null check runs before the thread check, so a missing loader throws
        // NullPointerException even when the call is off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }

        final zzbc formResource = formLoader.b.get();
        // With no form resource, the method returns before any WebView exists. The zzj built with
        // code 3 has its a() called, and neither listener is passed to it on this path.
        if (formResource == null) {
            new zzj(3, "No available form can be built.").a();
            return;
        }
        zzas formBuilder = (zzas) formLoader.a.a();


        formBuilder.b(formResource);



        final zzay form = formBuilder.a().zza();
        // The view from form.e becomes form.g, gets a transparent background and JavaScript, and
        // then loads the HTML in form.d.b with form.d.a as its base URL.
        zzbg webView = ((zzbh) form.e).a();
        form.g = webView;
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new k(webView));
        // form.i is set before loadDataWithBaseURL, so the listener pair is already in place when
        // the page starts loading.
        form.i.set(new i(listener,failureListener));
        form.g.loadDataWithBaseURL(form.d.a, form.d.b, "text/html", "UTF-8", null);



        // A zzau for this form is posted on zzcd.a to run 10000 ms, that is 10 seconds, after the
        // load begins.
        zzcd.a.postDelayed(new zzau(form), 10000L);
    }
    /**
     * Called from onCreate and from the runnable scheduled by onEvent(ShowInterstitialEvent). The
     * field is null after a failed load and after callback c() of the loaded ad runs, which is why
     * the show path checks it for null. A request made while an ad is still held replaces it when
     * the new callback b arrives.
     */
    public final void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        InterstitialAd.a(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest(builder),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void a(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void b(Object o) {
                        interstitialAd = (InterstitialAd) o;
                        // The loaded ad gets the callback that drops it once dismissed.
                        interstitialAd.b(new FullScreenContentCallback() {
                                  @Override
                                  public void a() {
                                  }
                                  @Override
                                  public void b(AdError adError) {
                                  }
                                  @Override
                                  public void c() {
                                      interstitialAd = null;
                                  }
                              }
                        );
                    }
                });
    }
    /**
     * The result comes back under request code 1. Only the two storage permissions in
     * REQUIRED_PERMISSIONS are asked for.
     */
    public void requestPermissions() {
        AppUtils.requestPermissions(this, "The APP requires the following permissions", 1, REQUIRED_PERMISSIONS);
    }
    /**
     * item.path is either the file under getFilesDir() or, for an item not yet downloaded, the
     * relative team/name/name.mp4 form set in onCreate. PreviewActivity gets whichever one it
     * holds.
     */
    @Override
    public void onItemSelected(LiveItem item) {
        if(!previewLocked){
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("path",item.path);
            startActivity(intent);
        }
    }


    /**
     * The constant 1 and the shared videoAdapters list go to DownloadDialog along with the grid
     * position.
     */
    @Override
    public void onItemDownload(LiveItem item, int pos) {
        if(!previewLocked) {
            new DownloadDialog(this, 1, item, videoAdapters, pos).show();
        }
    }

    /**
     * The order matters. EventBus is registered before any setup, views are looked up before
     * updateDefaultDialerUi touches them, and the remote config value is read before the fetch at
     * the end starts. The home scroll view and the grid start disabled and stay so until the grid
     * is unlocked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_main);
        // Field a of the builder is set false before the parameters are built. The update result
        // goes to ConsentUpdateSuccessListener or ConsentUpdateFailureListener, and both hold this
        // activity.
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        paramsBuilder.a = false;
        ConsentRequestParameters params = new ConsentRequestParameters(paramsBuilder);

        zzk consentInfo = zzd.a(this).b();
        consentInformation = consentInfo;
        consentInfo.c(
                this,
                params,
                new ConsentUpdateSuccessListener(this),
                new ConsentUpdateFailureListener(this));
        requestPermissions();

        adView = findViewById(R.id.adView);
        homeScrollView = findViewById(R.id.home_scrollview);
        homeScrollView.setEnabled(false);
        videoRecyclerView = findViewById(R.id.home_recyclerview);
        defaultDialerContainer = findViewById(R.id.switch_default_phone_call);
        callListenerContainer =  findViewById(R.id.switch_call_listenr);
        defaultDialerSwitch = findViewById(R.id.default_phone_switch);
        callListenerSwitch =  findViewById(R.id.call_listenr_switch);
        openSetCloseIcon =  findViewById(R.id.open_set_close);
        openSetLayout =  findViewById(R.id.open_set);
        Window window =  getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        display.getRealSize(realSize);

        // A visible frame smaller than the real display means a navigation bar is shown
        View decorView = window.getDecorView();
        boolean isVirtualShow = false;
        // In landscape the content width is compared with the real display width; in portrait the
        // visible frame bottom is compared with the real height.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            isVirtualShow = realSize.x != contentView.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            isVirtualShow = rect.bottom != realSize.y;
        }

        // When the navigation bar shows, the settings panel gets a bottom margin of
        // AppUtils.dpToPx(this, 40) to stay clear of the bar.
        navigationBarShown = isVirtualShow;
        if(navigationBarShown){
            // The layout params are changed in place and then set again, so the new margin is
            // applied.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) openSetLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, (int) AppUtils.dpToPx(this,40.0F));
            openSetLayout.setLayoutParams(layoutParams);
        }
        homeSetIcon = findViewById(R.id.home_set);
        homeProIcon =  findViewById(R.id.home_pro);

        videoRecyclerView.setEnabled(false);
        homeProIcon.setOnClickListener(new OpenSubActivityListener(this));
        homeSetIcon.setOnClickListener(new OpenSettingsListener(this));
        openSetCloseIcon.setOnClickListener(new ConfirmSettingListener(this));

        photoIcon=findViewById(R.id.home_photo_icon_icon);
        videoIcon=findViewById(R.id.home_video_icon_icon);
        allIcon=findViewById(R.id.home_all_icon);
        allIcon.setOnClickListener(new OpenLiveListener(this));
        lineIcon1=findViewById(R.id.line_icon_1);
        lineIcon2=findViewById(R.id.line_icon_2);
        lineIcon3=findViewById(R.id.line_icon_3);
        lineIcon4=findViewById(R.id.line_icon_4);
        lineIcon5=findViewById(R.id.line_icon_5);
        lineIcon6=findViewById(R.id.line_icon_6);
        lineIcon7=findViewById(R.id.line_icon_7);
        lineIcon8=findViewById(R.id.line_icon_8);
        lineIcon9=findViewById(R.id.line_icon_9);
        // Read before today's number is computed, so the comparison below uses the day saved by an
        // earlier run.
        lastDay = getSharedPreferences("time", Context.MODE_PRIVATE).getInt("time", 0);
        Date currentDate = new Date(System.currentTimeMillis());
        // The date as yyyyMMdd, so a stored 0 means no day was ever saved.
        int date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(currentDate));
        // The daily counters are kept only on the same day, otherwise reset
        if(date == lastDay && lastDay != 0) {
            rewardCount = getSharedPreferences("reward_count", Context.MODE_PRIVATE).getInt("reward_count", 0);
            downCount = getSharedPreferences("down_count", Context.MODE_PRIVATE).getInt("down_count", 0);
        } else {
            rewardCount = 0;
            downCount = 0;
            // Each of the three values goes to its own preferences file with its own editor. apply
            // writes in the background, and the statics already hold the reset values for the rest
            // of this run.
            timeEditor = getSharedPreferences("time", MODE_PRIVATE).edit();
            timeEditor.putInt("time", date);
            timeEditor.apply();

            rewardCountEditor = getSharedPreferences("reward_count", MODE_PRIVATE).edit();
            rewardCountEditor.putInt("reward_count", rewardCount);
            rewardCountEditor.apply();

            downCountEditor = getSharedPreferences("down_count", MODE_PRIVATE).edit();
            downCountEditor.putInt("down_count", downCount);
            downCountEditor.apply();
        }

        // The theme in use, so the grid can mark it from the start.
        bgVideoPath = getSharedPreferences("bgVideo_path", MODE_PRIVATE).getString("bgVideo_path", null);
        videoList = new ArrayList<>();
        try {
            // Lines are joined without separators. JSON parsing does not need the line breaks.
            InputStream inputStream = getAssets().open("live_list.json");
            InputStreamReader isr=new InputStreamReader(inputStream,"utf-8");
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            isr.close();
            JSONObject jsonObject = new JSONObject(sb.toString());
            JSONArray jsonArray=jsonObject.getJSONArray("data");
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jo = jsonArray.getJSONObject(i);
                String groupName=jo.getString("groupname");
                JSONArray groupData=jo.getJSONArray("groupdata");
                // Only the group named "Recommend" is used, and every other group in "data" is
                // skipped.
                if(groupName.equals("Recommend")) {
                    for (int j = 0; j < groupData.length(); j++) {
                        LiveItem liveItem = new LiveItem();
                        // Only the first 84 entries of the group become items. For example, 100
                        // entries give 84 items, and the other 16 are skipped.
                        if (j < 84) {
                            JSONObject groupDatum = groupData.getJSONObject(j);
                            String name = groupDatum.getString("name");
                            String icon_url = groupDatum.getString("icon");
                            int pro_type = groupDatum.getInt("pro");
                            String teamName = groupDatum.getString("team");
                            liveItem.subtitle = teamName;
                            liveItem.type = pro_type;
                            liveItem.title = name;
                            liveItem.iconUrl = icon_url;
                            // isDownloaded is called while path points under
                            // getFilesDir()/.colorscreen. For team "Art" and name "Wave", that is
                            // .colorscreen/Art/Wave/Wave.mp4. If it returns false, the path is
                            // replaced by Art/Wave/Wave.mp4 and the item is not owned.
                            liveItem.path =
                                    getFilesDir() + "/.colorscreen" + "/" + teamName + "/" + name + "/" + name + ".mp4";
                            if (!liveItem.isDownloaded()) {
                                liveItem.isOwned = false;
                                liveItem.path = teamName + "/" + name + "/" + name + ".mp4";
                            } else {
                                liveItem.isOwned = true;
                            }
                            videoList.add(liveItem);
                        }
                    }

                }
            }
        }catch (Exception e) {
        // A parse error stops the loop, and whatever items were added before it stay in videoList.
        e.printStackTrace();
        }
        // The shuffle runs before the bundled videos are inserted, so those always lead the list
        // no matter how the JSON entries were ordered.
        Collections.shuffle(videoList);
        String videoPath = getFilesDir() + "/.colorscreen" +"/"+"video";
        String[] list = null;
        try {
            // The folder names are listed first, then copied into videoPath. Each copied folder is
            // expected to hold name.mp4 and name.jpg.
            list = getAssets().list("video");
            AssetCopier assetCopier = new AssetCopier();
            assetCopier.copyAssets(this,"video",videoPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because every item goes in at index 0, folders listed as a, b, c end up as c, b, a at
        // the front. They are type 0 and owned, and empty names are skipped.
        for(int i=0;i<list.length;i++){
            String subtitle = list[i];
            if(!list[i].equals("")) {
                LiveItem liveItem = new LiveItem();
                liveItem.title = subtitle;
                liveItem.type = 0;
                liveItem.isOwned = true;
                liveItem.path = videoPath + "/" + subtitle + "/" +subtitle +".mp4";
                liveItem.iconUrl = videoPath + "/" + subtitle + "/" +subtitle +".jpg";
                // Each non-empty asset folder name is inserted at the head.
                videoList.add(0,liveItem);
            }
        }
        startHandler = new Handler();
        // The runnable is kept in startRunnable so that onDestroy can remove it if the activity
        // ends within the 25000 ms, that is 25 seconds.
        startHandler.postDelayed(startRunnable = new MainDelayedInitRunnable(this), 25000);
        // Runs after every view it uses has been found, and also sets previewLocked on this first
        // pass.
        updateDefaultDialerUi();

        ViewGroup.LayoutParams gridParams = videoRecyclerView.getLayoutParams();
            // Two columns, so the row count is the item count divided by two, rounded up. For
            // example, 85 items give 43 rows. Each row is AppUtils.dpToPx(this, 342) high. The full
            // height is set here because the grid's own scrolling is turned off below, and the outer
            // ScrollView scrolls instead.
            if (videoList.size() % 2 == 0) {
                gridParams.height = (int) ((videoList.size() / 2) * AppUtils.dpToPx(this, 342.0F));
            } else {
                gridParams.height = (int) (( videoList.size() / 2 + 1) * AppUtils.dpToPx(this, 342.0F));
            }
        videoRecyclerView.setLayoutParams(gridParams);
        // The listener is set to this activity, so item taps reach onItemSelected, onItemDownload
        // and onItemLocked.
        videoAdapter = new LiveItemAdapter(videoList, this);
        videoAdapter.listener=  this;
        videoAdapters = new ArrayList<>();
        videoAdapters.add(videoAdapter);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.scrollEnabled = false;
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
        // Posted to the scroll view's queue, so it runs after onCreate returns and the views have
        // been laid out.
        homeScrollView.post(new ScrollToTopRunnable(this));

        photoIcon.setOnClickListener(new PhotoGalleryClickListener(this));
        videoIcon.setOnClickListener(new VideoGalleryClickListener(this));
        lineIcon1.setOnClickListener(new MainOption1Listener(this));
        lineIcon2.setOnClickListener(new MainOption2Listener(this));
        lineIcon3.setOnClickListener(new MainOption3Listener(this));
        lineIcon4.setOnClickListener(new MainOption4Listener(this));
        lineIcon5.setOnClickListener(new MainOption5Listener(this));
        lineIcon6.setOnClickListener(new MainOption6Listener(this));
        lineIcon7.setOnClickListener(new MainOption7Listener(this));
        lineIcon8.setOnClickListener(new MainOption8Listener(this));
        lineIcon9.setOnClickListener(new MainOption9Listener(this));

        // Unless purchasesUpdated is set, the interstitial and banner are requested when adLoaded
        // is false, or when adLoaded and consentAllowed are both true. If adLoaded is true without
        // consent, neither is requested. With purchasesUpdated set, the banner is only hidden.
        if (!AppApplication.purchasesUpdated) {
            if (!adLoaded) {
                loadInterstitialAd();
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                adView.a(adRequest);
            } else if (adLoaded && consentAllowed) {
                loadInterstitialAd();
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                adView.a(adRequest);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
        FirebaseExecutors.DirectExecutor executor = FirebaseExecutors.DirectExecutor.INSTANCE;
             FirebaseApp firebaseApp = FirebaseApp.b();
        firebaseApp.a();
        // The first FirebaseApp instance is used. The interval of 3600 goes into
        // settingsBuilder.b, and the settings are applied through Tasks.call on the executor
        // frc.c.
        FirebaseRemoteConfig frc = firebaseApp.f.a(RemoteConfigComponent.class).c();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        long fetchInterval = 3600;
        settingsBuilder.b = fetchInterval;
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(settingsBuilder, null);
        Tasks.call(frc.c, new c.d.c.o.a_2(frc, settings));
        Context context = frc.a;
        // Read the remote config defaults from XML
        final int resourceId = R.xml.remote_config_defaults;
        HashMap<String, String> defaultsMap = new HashMap<>();
        try {
            Resources res = context.getResources();
            if (res == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser parser = res.getXml(resourceId);
                int xmlEventType = parser.getEventType();
                String currentKey = null;
                String currentValue = null;
                String currentTag = null;
                while (true) {
                    if (xmlEventType == 1) {
                        break;
                    } else if (xmlEventType == 2) {
                        currentTag = parser.getName();
                    } else if (xmlEventType != 3) {
                        if (xmlEventType != 4) {
                        } else if (currentTag != null) {
                            int tagIndex = -1;
                            int hashCode = currentTag.hashCode();
                            if (hashCode != 106079) {
                                if (hashCode == 111972721 && currentTag.equals("value")) {
                                    tagIndex = 1;
                                }
                            } else if (currentTag.equals("key")) {
                                tagIndex = 0;
                            }
                            if (tagIndex == 0) {
                                currentKey = parser.getText();
                            } else if (tagIndex != 1) {
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                            } else {
                                currentValue = parser.getText();
                            }
                        }
                    } else {
                        // An entry is stored only when it closes with both parts set. For example,
                        // key ad_load_time with value 1500 puts that pair in the map. Then both
                        // are cleared, so one entry's key never pairs with the next entry's value.
                        // A repeated key keeps the later value.
                        if (parser.getName().equals("entry")) {
                            if (currentKey == null || currentValue == null) {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            } else {
                                defaultsMap.put(currentKey, currentValue);
                            }
                            currentKey = null;
                            currentValue = null;
                        }
                        // Clearing the tag at every end tag keeps the whitespace between elements
                        // from being read as a key or value.
                        currentTag = null;
                    }
                    xmlEventType = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }
        try {
            // The parsed pairs become a JSONObject inside a ConfigContainer and are handed to
            // frc.f.c. Its follow-up step runs on the direct executor.
            ConfigContainer.Builder containerBuilder = ConfigContainer.b();
            containerBuilder.a = new JSONObject(defaultsMap);
            ConfigContainer defaultsContainer = containerBuilder.a();
            frc.f.c(defaultsContainer).onSuccessTask(executor, c.d.c.o.c_2.a);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // The task made on failure is not kept, so a defaults error only leaves a log line.
            Tasks.forResult(null);
        }
        ConfigGetParameterHandler configGetParameterHandler = frc.h;
        // The active config is checked first, then the defaults container, and otherwise the value
        // is 0 with a warning. When an active value exists, each listener in handler b receives
        // the key and the config through executor c. The fetch started below begins only after
        // this read, so anything it brings is not seen here.
        Long activeValue = ConfigGetParameterHandler.b(configGetParameterHandler.d, "ad_load_time");
        long loadTime;
        if (activeValue != null) {
            ConfigContainer config = ConfigGetParameterHandler.a(configGetParameterHandler.d);
            if (config != null) {
                synchronized (configGetParameterHandler.b) {
                    for (BiConsumer<String, ConfigContainer> listener : configGetParameterHandler.b) {
                        configGetParameterHandler.c.execute(new c.d.c.o.l.i(listener, "ad_load_time", config));
                    }
                }
            }
            loadTime = activeValue;
        } else {
            Long defaultValue = ConfigGetParameterHandler.b(configGetParameterHandler.e, "ad_load_time");
            if (defaultValue != null) {
                loadTime = defaultValue;
            } else {
                Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", Long.class.getSimpleName(), "ad_load_time"));
                loadTime = 0L;
            }
        }
        adLoadTime = loadTime;
        // A missing, zero or negative value becomes 1000, the delay in milliseconds before
        // onEvent(ShowInterstitialEvent) reloads an interstitial.
        if (adLoadTime <= 0) {
            adLoadTime=1000;
        }
        ConfigFetchHandler configFetchHandler = frc.g;
            // The stored "minimum_fetch_interval_in_seconds" value is used when present, and
            // ConfigFetchHandler.a otherwise. The headers are a copy of k plus the fetch type
            // header.
            long minimumFetchInterval = configFetchHandler.j.c.getLong("minimum_fetch_interval_in_seconds", ConfigFetchHandler.a);
            HashMap fetchHeaders = new HashMap<>(configFetchHandler.k);
            fetchHeaders.put("X-Firebase-RC-Fetch-Type", ConfigFetchHandler.FetchType.BASE.c() + "/1");
            // The completion listener is tied to this activity, so the Tasks API drops it when the
            // activity stops. The result reaches RemoteConfigCompleteListener only while the
            // screen is active.
            configFetchHandler.h.b().continueWithTask(configFetchHandler.e, new c.d.c.o.l.f_2(configFetchHandler, minimumFetchInterval, fetchHeaders))
                    .onSuccessTask(executor, c.d.c.o.b_2.a)
                    .onSuccessTask(frc.c, new c.d.c.o.d_2(frc))
                    .addOnCompleteListener(this, new RemoteConfigCompleteListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both handlers would otherwise still run their runnables after the activity is gone. Every
        // pending ad runnable is cancelled, as each onEvent(ShowInterstitialEvent) posts on the
        // same adHandler.
        if (adHandler != null && adRunnable != null) {
            adHandler.removeCallbacksAndMessages(null);
        }
        if (startHandler != null && startRunnable != null) {
            startHandler.removeCallbacks(startRunnable);
        }
        // Pairs with the registration in onCreate, so a destroyed instance gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes the flag to the "isRated" file that checkRateDialog reads. A true value stops all
     * further counting and dialogs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RatedEvent event) {
        isRated = event.rated;
        rateEditor = getSharedPreferences("isRated", MODE_PRIVATE).edit();
        rateEditor.putBoolean("isRated", isRated);
        rateEditor.apply();
    }

    /**
     * Runs again after returning from system settings, so granting the dialer role or the
     * permission updates the switches and can unlock the grid.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDefaultDialerUi();
    }

    /**
     * Opens the pro dialog whether or not previewLocked is set.
     */
    @Override
    public void onItemLocked(LiveItem item, int pos) {
        new ProDialog(MainActivity.this, true).show();
    }

    /**
     * Each branch needs a non-null list with enough entries, plus subscriptionsLoaded. It then
     * stores the chosen SkuDetails in AppApplication, wraps it in a one-element list for a
     * c.a.a.a.f_2, and passes that with this activity to billingClient.a.
     * CloseSubscriptionEvent(1) follows. For example, a list of two entries and plan 1 uses index
     * 1. Other plan values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlanChoice event) {
        // Plan 1 buys the entry at index 1 and plan 0 the entry at index 0.
        if (event.plan == 1) {
            if (AppApplication.skuDetailsList != null && AppApplication.skuDetailsList.size() > 1 && AppApplication.subscriptionsLoaded) {
                AppApplication.skuDetails = AppApplication.skuDetailsList.get(1);
                String sub = AppApplication.skuDetails.a;
                if (AppApplication.subscriptionsLoaded) {
                    c.a.a.a.f_2.a_2 builder = new c.a.a.a.f_2.a_2();
                    SkuDetails subskudetails = AppApplication.skuDetails;
                    ArrayList<SkuDetails> list = new ArrayList<>();
                    list.add(subskudetails);
                    builder.a = list;
                    c.a.a.a.f_2 bf = builder.a();
                    AppApplication.billingClient.a(MainActivity.this,bf);
                    EventBus.getDefault().post(new CloseSubscriptionEvent(1));
                } else {
                    Toast.makeText(this,"Network connection failed",Toast.LENGTH_SHORT);
                }
            }
        } else if (event.plan == 0) {
            if (AppApplication.skuDetailsList != null && AppApplication.skuDetailsList.size() > 0 && AppApplication.subscriptionsLoaded) {
                AppApplication.skuDetails = AppApplication.skuDetailsList.get(0);
                String sub = AppApplication.skuDetails.a;
                if (AppApplication.subscriptionsLoaded) {
                    c.a.a.a.f_2.a_2 builder = new c.a.a.a.f_2.a_2();
                    SkuDetails subskudetails = AppApplication.skuDetails;
                    ArrayList<SkuDetails> list = new ArrayList<>();
                    list.add(subskudetails);
                    builder.a = list;
                    c.a.a.a.f_2 bf = builder.a();
                    AppApplication.billingClient.a(MainActivity.this,bf);
                    EventBus.getDefault().post(new CloseSubscriptionEvent(1));
                } else {
                    Toast.makeText(this,"Network connection failed",Toast.LENGTH_SHORT);
                }
            }else{
                // Plan 0 with its conditions unmet still posts CloseSubscriptionEvent(1). Plan 1
                // in the same case posts nothing.
                int s = AppApplication.skuDetailsList.size();
                boolean loaded = AppApplication.subscriptionsLoaded;
                EventBus.getDefault().post(new CloseSubscriptionEvent(1));
            }
        }

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemListConfig event){

    }

    /**
     * A held ad has d(this) called on it. The reload is then scheduled whether or not an ad was
     * held. With no remote value, adLoadTime is 1000, so loading starts one second later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowInterstitialEvent event){
        if(interstitialAd != null){
        interstitialAd.d(MainActivity.this);
        }
        if (adHandler == null) {
            adHandler = new Handler();
        }
        // Each event posts another runnable on the same handler, and adRunnable keeps only the
        // newest. That is why onDestroy clears the whole queue.
        adHandler.postDelayed(adRunnable=new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        }, adLoadTime);

    }

    /**
     * A null path is ignored, so the previous theme stays both in the static field and in the
     * "bgVideo_path" file that onCreate reads back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThemeAppliedEvent event){
        if(event.path != null) {
            bgVideoPath=event.path;
            bgVideoEditor = getSharedPreferences("bgVideo_path", MODE_PRIVATE).edit();
        bgVideoEditor.putString("bgVideo_path", bgVideoPath);
        bgVideoEditor.apply();
        }
    }

    /**
     * Every finished preview advances the rate counter by one call of checkRateDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreviewDoneEvent event){
        checkRateDialog();
    }

    /**
     * A value of 0 never overwrites the stored count. The static downCount is not changed here;
     * the stored value takes effect when onCreate next reads it on the same day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownCountEvent event){
        if(event.value!= 0) {
            downCountEditor = getSharedPreferences("down_count", MODE_PRIVATE).edit();
            downCountEditor.putInt("down_count", event.value);
            downCountEditor.apply();
        }
    }

}
