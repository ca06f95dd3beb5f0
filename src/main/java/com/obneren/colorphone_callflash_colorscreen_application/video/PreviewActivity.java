/*
 * Plays the video named by the "path" intent extra in a looping preview, with a settings panel
 * whose two switches show whether the app is the default dialer and whether
 * AppApplication.hasBackgroundPermission is set. Tapping apply posts a ThemeAppliedEvent with the
 * path and shows a completion panel. After 3000 ms a done button appears; it shows the
 * interstitial if one is held, posts PreviewDoneEvent(1) and finishes. onResume re-reads the
 * switch states, so they update after the user comes back from system settings, and onRestart runs
 * setupPreview again. onDestroy cancels the delayed completion step.
 */
package com.obneren.colorphone_callflash_colorscreen_application.video;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.PreviewDoneEvent;
import app.config.ThemeAppliedEvent;
import app.livelist.AdFullScreenCallback;
import app.livelist.AdLoadCallback;
import app.livelist.OpenDefaultAppsClick;
import app.livelist.SetDefaultDialerClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import org.greenrobot.eventbus.EventBus;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Shown from the done button only when non-null; stays null when
     * AppApplication.purchasesUpdated is true, because loading is skipped then.
     */
    public InterstitialAd adInterstitialAd;
    public VideoView videoView;
    public TextView applyButton;
    public TextView cancelButton;
    /**
     * Read from the "path" intent extra in onCreate and onRestart; it is both played and posted in
     * ThemeAppliedEvent, so the applied theme is the video the user previewed.
     */
    public String videoPath;
    public ProgressBar progressBar;
    public ConstraintLayout defaultPhoneSwitchLayout;
    public ConstraintLayout callListenerSwitchLayout;
    public ImageView defaultPhoneSwitch;
    public ImageView callListenerSwitch;
    public ConstraintLayout settingPanel;
    public ImageView closeSettingButton;
    public ConstraintLayout completeParent;
    public TextView settingText;
    public ImageView completeIcon;
    public TextView doneButton;
    public ConstraintLayout videoParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);
        // Interstitial loading runs only while purchasesUpdated is false; otherwise
        // adInterstitialAd stays null and the done button skips the ad.
        if(!AppApplication.purchasesUpdated){
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            //彩屏特效插屏广告
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new AdLoadCallback(this));
            // The full-screen callback is attached only if the field already holds an ad when this
            // line runs.
            if (adInterstitialAd != null) {
                adInterstitialAd.b(new AdFullScreenCallback(this));
            }

        }
        videoView = findViewById(R.id.bg_view);
        applyButton = findViewById(R.id.apply_btn);
        cancelButton = findViewById(R.id.CANCLE_btn);
        progressBar = findViewById(R.id.preview_gif_progress);
        defaultPhoneSwitchLayout = findViewById(R.id.switch_default_phone_call);
        callListenerSwitchLayout = findViewById(R.id.switch_call_listenr);
        defaultPhoneSwitch = findViewById(R.id.default_phone_switch);
        callListenerSwitch = findViewById(R.id.call_listenr_switch);
        closeSettingButton = findViewById(R.id.open_set_close);
        settingPanel = findViewById(R.id.p_open_set);
        completeParent = findViewById(R.id.complete_parent);
        // The completion panel stays hidden until apply is tapped; the icon and done button use
        // INVISIBLE so they keep their space until the 3000 ms step reveals them.
        completeParent.setVisibility(View.GONE);
        completeIcon = findViewById(R.id.preview_set_complete);
        completeIcon.setVisibility(View.INVISIBLE);
        doneButton = findViewById(R.id.preview_setting_done);
        doneButton.setVisibility(View.INVISIBLE);
        settingText = findViewById(R.id.preview_setting_text);
        videoParent = findViewById(R.id.pre_video_parent);

        // With a navigation bar, the settings panel gets a 40 dp bottom margin and the video
        // container 44 dp, keeping both above the bar; the casts need both views to sit in a
        // ConstraintLayout.
        if(MainActivity.navigationBarShown){
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) settingPanel.getLayoutParams();
            params.setMargins(0, 0, 0, (int) AppUtils.dpToPx(this, 40));//4个参数按顺序分别是左上右下
            settingPanel.setLayoutParams(params);

            params = (ConstraintLayout.LayoutParams) videoParent.getLayoutParams();
            params.setMargins(0, 0, 0, (int) AppUtils.dpToPx(this, 44));//4个参数按顺序分别是左上右下
            videoParent.setLayoutParams(params);
        }

        // The value is null if the extra is absent; setVideoPath is called inside setupPreview's
        // try block.
        videoPath = this.getIntent().getStringExtra("path");

        setupPreview();
        // Asks for the storage permissions listed in the permissions field, with request code 1
        // and the toast_1 text.
        AppUtils.requestPermissions(this,getResources().getString(R.string.toast_1), 1,permissions);


    }

    /**
     * Runs from onCreate and again from onRestart; each run refreshes the switches, restarts
     * playback and sets new click listeners in place of the previous ones.
     */
    public final void setupPreview() {
        //设置开关状态
        refreshSwitchStates();
        try{
            videoView.setVideoPath(videoPath);
            videoView.start();
            // The first playback runs once; when it ends, looping is turned on and play restarts,
            // so from then on the player loops by itself.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        //取消预览
        cancelButton.setOnClickListener(v -> {finish();});
        //关闭设置面板
        closeSettingButton.setOnClickListener(v -> {
            settingPanel.setVisibility(View.GONE);
            Toast.makeText(this, getResources().getString(R.string.toast_3), Toast.LENGTH_SHORT).show();
        });
        // The event is posted at once, while the completion UI waits 3000 ms; the Handler and
        // Runnable go into fields so onDestroy can remove the pending step.
        applyButton.setOnClickListener(v -> {
            completeParent.setVisibility(View.VISIBLE);

            EventBus.getDefault().post(new ThemeAppliedEvent(videoPath));

            handler = new Handler();
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // 显示完成按钮
                    completeIcon.setVisibility(View.VISIBLE);
                    settingText.setText(getResources().getString(R.string.preview_complete));
                    progressBar.setVisibility(View.INVISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finish() runs straight after show(), so the ad is displayed over an
                            // activity that is already finishing.
                            if (adInterstitialAd != null) {
                                adInterstitialAd.show(PreviewActivity.this);
                            }

                            EventBus.getDefault().post(new PreviewDoneEvent(1));

                            finish();
                        }
                    });
                }
            };
            handler.postDelayed(pendingRunnable, 3000);
        });

    }

    /**
     * Called from setupPreview and onResume; it sets the static MainActivity.isDefaultDialer from
     * the system's default dialer and picks each switch's image and tap action from the current
     * state.
     */
    public final void refreshSwitchStates() {
        //检查是否是系统默认来电应用
        TelecomManager telecomManager;
        telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
        String defaultDialerPackage = telecomManager.getDefaultDialerPackage();
        // Matches only when the default dialer package equals this exact package string; a null
        // package counts as not default.
        if (defaultDialerPackage != null && defaultDialerPackage.equals("com.obneren.colorphone_callflash_colorscreen_application")) {
            // The flag follows the system's default dialer. The settings panel is hidden only when
            // the app is the default dialer and background permission is also granted.
            MainActivity.isDefaultDialer = true;
            //权限设置完成则直接预览
            if(AppApplication.hasBackgroundPermission)
                settingPanel.setVisibility(View.GONE);
        } else {
            MainActivity.isDefaultDialer = false;
        }

        //检查是否是系统默认来电应用
        if (MainActivity.isDefaultDialer) {
            defaultPhoneSwitch.setImageResource(R.mipmap.notification_on);
            // When already default, tapping opens the default-apps handler; otherwise it goes to
            // the set-default-dialer handler.
            defaultPhoneSwitchLayout.setOnClickListener(new OpenDefaultAppsClick(this));
        } else {
            defaultPhoneSwitch.setImageResource(R.mipmap.notification_off);
            defaultPhoneSwitchLayout.setOnClickListener(new SetDefaultDialerClick(this));
        }
        //检查是否获取后台权限
        if (AppApplication.hasBackgroundPermission) {
            callListenerSwitch.setImageResource(R.mipmap.notification_on);
            // Both branches open app settings; only the not-granted branch also hides the settings
            // panel first.
            callListenerSwitchLayout.setOnClickListener(view -> {AppUtils.openAppSettings(PreviewActivity.this);});
        } else {
            callListenerSwitch.setImageResource(R.mipmap.notification_off);
            callListenerSwitchLayout.setOnClickListener(view -> {
                //关闭设置面板
                settingPanel.setVisibility(View.GONE);
                AppUtils.openAppSettings(PreviewActivity.this);
            });
        }
        if (AppApplication.hasBackgroundPermission) {

        }
    }

    /**
     * Set on each apply tap and read in onDestroy; both stay null if apply is never tapped, and
     * onDestroy then skips the removal.
     */
    public Handler handler=null;
    public Runnable pendingRunnable=null;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除传入的 Handler 对象中的消息
        if (handler != null&&pendingRunnable!=null) {
            // Removing the delayed step keeps it from touching the views or calling finish after
            // the activity is destroyed.
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reads the same intent's extra again, then setupPreview sets the path and starts playback
        // anew; onResume runs after this and refreshes the switches a second time.
        videoPath = this.getIntent().getStringExtra("path");

        //重新设置
        setupPreview();

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitchStates();
    }
    /**
     * Both storage permissions are passed to AppUtils.requestPermissions in onCreate.
     */
    public final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

}
