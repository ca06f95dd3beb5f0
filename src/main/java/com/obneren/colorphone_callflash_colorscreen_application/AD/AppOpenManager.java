/*
 * Keeps at most one app open ad loaded and shows it whenever the whole app comes to the
 * foreground. The constructor registers for both activity callbacks, which keep currentActivity on
 * the latest started or resumed screen, and the process lifecycle, whose start event reaches
 * onStart. loadAd fills appOpenAd and loadTime through its callback, and isAdAvailable treats that
 * ad as usable for four hours. showAdIfAvailable either presents the ad or asks for a new one, and
 * a finished ad is cleared and replaced by a fresh load.
 */
package com.obneren.colorphone_callflash_colorscreen_application.AD;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.zzb;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbcn;
import com.google.android.gms.internal.ads.zzbhq;
import com.google.android.gms.internal.ads.zzbhy;
import com.google.android.gms.internal.ads.zzbjm;
import com.google.android.gms.internal.ads.zzcex;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import java.util.Date;

/** Loads and shows app open ads. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks  {

    public AppOpenAd appOpenAd = null;
    /**
     * Static, so the showing state is shared by every instance; the full-screen callback sets it
     * in c and clears it in a, and showAdIfAvailable checks it before any show.
     */
    public static boolean isShowingAd = false;

    /** Callback that receives the loaded ad. */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * The latest activity reported started or resumed, and the one showAdIfAvailable presents on;
     * it is set to null when any activity is destroyed.
     */
    public Activity currentActivity;
    public final AppApplication appApplication;

    /**
     * Constructor.
     */
    public AppOpenManager(AppApplication appApplication) {
        this.appApplication = appApplication;
        // Both registrations are needed: without the first currentActivity is never set, and
        // without the second onStart is never called.
        this.appApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /** Request an ad. */
    public void loadAd(){
        // Do not load an ad if an unexpired one is already loaded.
        if (isAdAvailable()) {
            // An ad still inside its four-hour window is kept, so repeated calls do nothing,
            // including calls made while that ad is on screen.
            return;
        }

        // Create a loadCallback.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void a(LoadAdError loadAdError) {
                    }

                    @Override
                    public void b(AppOpenAd ad) {
                        // When b delivers an ad, it replaces appOpenAd and stamps loadTime in
                        // epoch milliseconds, which is the value isAdAvailable measures age from.
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }
                };

        // Request an ad.
        AdRequest request = new AdRequest.Builder().build();

        // Any failing check throws before a request starts, so loadAd must run on the main thread.
        Preconditions.checkNotNull(appApplication, "Context cannot be null.");
        Preconditions.checkNotNull("ca-app-pub-0000000000000000/0000000000", "adUnitId cannot be null.");
        Preconditions.checkNotNull(request, "AdRequest cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        zzbhy.c(appApplication);
        if ((Boolean) zzbjm.d.e()) {
            zzbhq flag = zzbhy.F7;
            if ((Boolean) zzay.a.d.a(flag)) {
                // Load on the SDK's background executor when this flag is enabled.
                zzcex.b.execute(new zzb(appApplication, "ca-app-pub-0000000000000000/0000000000", request, 1, loadCallback));
                return;
            }
        }
        // This path is taken when either flag is off, with the same unit id, request and callback
        // as the executor path.
        new zzbcn(appApplication, "ca-app-pub-0000000000000000/0000000000", request.a(), 1, loadCallback).a();
    }

    /** Time at which the current ad was loaded. */
    public long loadTime = 0;

    /** Whether a loaded ad exists and was loaded less than four hours ago. */
    public boolean isAdAvailable() {
        // While loadTime is still 0 this difference is huge, but appOpenAd is also null then, so
        // the result is false either way.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Four hours is 14,400,000 ms: an ad loaded 3 h 59 min ago passes, and one loaded exactly
        // 4 h ago does not.
        return (appOpenAd != null) && (dateDifference < (numMilliSecondsPerHour * 4));
    }

    /** Shows the ad if one isn't already showing. */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            // a clears the ad and the showing flag and starts the next load, c marks the ad as
            // showing, and b ignores the error and leaves appOpenAd set.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void a() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void b(AdError adError) {}

                        @Override
                        public void c() {
                            isShowingAd = true;
                        }
                    };
            // The callback is attached before b shows the ad on currentActivity, so the later c
            // and a calls update this instance.
            appOpenAd.a(fullScreenContentCallback);
            appOpenAd.b(currentActivity);
        }else{
            // When an ad is showing or none is ready, a load is tried instead; loadAd returns at
            // once if a fresh ad is still held.
            loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Nothing is shown once purchasesUpdated is set. Otherwise the ad is shown when adLoaded
        // is false, or when adLoaded and consentAllowed are both true; adLoaded true with
        // consentAllowed false skips it.
        if(!AppApplication.purchasesUpdated) {
            if (MainActivity.adLoaded == false) {
                showAdIfAvailable();
            } else if (MainActivity.adLoaded == true && MainActivity.consentAllowed == true) {
                showAdIfAvailable();
            }
        }
    }
}
