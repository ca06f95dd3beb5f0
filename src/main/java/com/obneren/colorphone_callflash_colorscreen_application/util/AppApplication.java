/*
 * Runs at process startup. It first records a background-start permission flag using a check
 * chosen by Build.MANUFACTURER, then builds a billing client, stores it in static fields and
 * connects it through connectBilling. When setup reports success, connectBilling queries details
 * for two subscription ids and then the existing subscription purchases, sending each result to
 * its own handler. onCreate then starts ads initialization and an app-open manager, and in the
 * main process only creates the "Saver" notification channel.
 */
package com.obneren.colorphone_callflash_colorscreen_application.util;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import c.a.a.a.a0;
import c.a.a.a.b0;
import c.a.a.a.b_2;
import c.a.a.a.c0;
import c.a.a.a.c_2;
import c.a.a.a.d_2;
import c.a.a.a.e_2;
import c.a.a.a.g;
import c.a.a.a.i;
import c.a.a.a.k;
import c.a.a.a.n;
import c.a.a.a.q;
import c.a.a.a.u;
import c.a.a.a.v;
import c.a.a.a.x;

import app.billing.PurchaseAcknowledger;
import app.billing.PurchaseStateHandler;
import app.billing.SkuDetailsHandler;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.zzee;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;
import com.obneren.colorphone_callflash_colorscreen_application.AD.AppOpenManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppApplication extends Application {
    /**
     * Static state set in onCreate and connectBilling and held for the life of the process.
     */
    public static i appHelper;
    public static SkuDetails skuDetails;
    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Computed once in onCreate. It is false for unmatched manufacturers and whenever a check
     * fails.
     */
    public static boolean hasBackgroundPermission;
    /**
     * Set true only when billing setup returns a result whose a field is 0, before the queries
     * run. Nothing here resets it.
     */
    public static boolean subscriptionsLoaded = false;
    public static boolean purchasesUpdated = false;
    /**
     * Sets purchasesUpdated when a result's a field is 0; any other result leaves it unchanged.
     */
    public b_2 purchasesUpdatedListener = new b_2() {
        public void a(g result) {
            if (result.a == 0) {
                AppApplication.purchasesUpdated = true;
            }
        }
    };

    public static Context appContext;

    /**
     * Assigned in onCreate before connectBilling runs. The setup listener reads this static field,
     * and connectBilling can call that listener synchronously.
     */
    public static c_2 billingClient;

    @Override
    public void onCreate() {
        boolean granted;
        super.onCreate();
        // Looks up this package's row in a manufacturer permission provider. i starts at 1, so a
        // missing provider, an empty cursor or a failed query leaves the flag false. Only a
        // currentstate of 0 grants it.
        if (Build.MANUFACTURER.equals("vivo")) {
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            String[] selectionArgs = {getPackageName()};
            int i = 1;
            try (Cursor cursor = getContentResolver().query(uri, (String[]) null, "pkgname = ?", selectionArgs, (String) null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    i = cursor.getInt(cursor.getColumnIndex("currentstate"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i == 0) {
                granted = true;
            } else {
                granted = false;
            }
            hasBackgroundPermission = granted;
        } else if (Build.MANUFACTURER.equals("Xiaomi")) {
            // Calls checkOpNoThrow through reflection with a fixed op code and the calling uid. A
            // result of 0, AppOpsManager's MODE_ALLOWED, grants the flag. A missing method or any
            // other exception logs and leaves it false.
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            hasBackgroundPermission = false;
            try {
                if (((Integer) appOpsManager.getClass().getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class}).invoke(appOpsManager, new Object[]{10021, Integer.valueOf(Binder.getCallingUid()), getPackageName()})).intValue() == 0) {
                    hasBackgroundPermission = true;
                }
            } catch (Exception unused) {
                hasBackgroundPermission = false;
                Log.e("===", "not support");
            }
        } else if (Build.MANUFACTURER.equals("Huawei")) {
            hasBackgroundPermission = false;
        } else if (Build.MANUFACTURER.equals("OPPO")) {
            // This branch grants the flag only when overlay drawing is allowed.
            hasBackgroundPermission = Settings.canDrawOverlays(this);
        } else {
            hasBackgroundPermission = false;
        }
        // The acknowledger is kept in appHelper and also given to the client. The assignment
        // inside the argument sets billingClient before connectBilling reads it.
        PurchaseAcknowledger helper = new PurchaseAcknowledger(this);
        appHelper = helper;
        connectBilling(billingClient = new d_2(true, this, helper));
        appContext = this;
        zzee.c().e(this,null,null);
        zzee.c().e(this,null,new OnInitializationCompleteListener() {
            @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
            public void a(InitializationStatus initializationStatus) {

            }
        });
        new AppOpenManager(this);
        String processName = null;
        try {
            // /proc/<pid>/cmdline holds the process name. The channel is created only in the main
            // process, whose name equals the package name. If readLine returns null, the catch
            // leaves processName null and no channel is made.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/proc/" + android.os.Process.myPid() + "/cmdline")));
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (Exception e2) {
            e2.printStackTrace();
            processName = null;
        }
        // Notification channels need API 26 (O) or later, which the SDK check ensures.
        if (!TextUtils.isEmpty(processName) && getPackageName().equals(processName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Default importance, with sound, vibration and badge turned off. Notifications must
            // post to the id "Saver".
            NotificationChannel notificationChannel = new NotificationChannel("Saver", "Saver", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Either starts a connection or reports at once. If client.b() is already true, the listener
     * gets v.k immediately; a equal to 1 or 3 reports v.d or v.l without binding. Otherwise a is
     * set to 1, the receiver is registered, and a service bind is attempted. Only a successful
     * bind returns without calling the listener here.
     */
    public final void connectBilling(c_2 billing) {
        e_2 setupListener = new e_2() {
            // On a result whose a field is 0, marks subscriptions as loaded and runs two
            // independent queries; any other result does nothing.
            public void a(g result) {
                if (result.a == 0) {
                    AppApplication.subscriptionsLoaded = true;
                    AppApplication appApplication = AppApplication.this;
                    Objects.requireNonNull(appApplication);
                    // The two subscription ids are copied into a second list and wrapped one by
                    // one. An empty id would throw IllegalArgumentException before any query is
                    // sent.
                    ArrayList skuList = new ArrayList();
                    skuList.add("callscreen_sub_year");
                    skuList.add("callscreen_sub_month");
                    ArrayList arrayList = new ArrayList(skuList);
                    c_2 destination = AppApplication.billingClient;
                    SkuDetailsHandler listener = new SkuDetailsHandler(appApplication);
                    d_2 skuClient = (d_2) destination;
                    // If client.b() is false, the handler gets v.l with a null list and no query
                    // is made.
                    if (!skuClient.b()) {
                        listener.a(v.l, (List) null);
                    } else if (TextUtils.isEmpty("subs")) {
                        zzb.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        listener.a(v.f, (List) null);
                    } else {
                        ArrayList arrayList2 = new ArrayList();
                        for (String str : (ArrayList<String>) arrayList) {
                            if (!TextUtils.isEmpty(str)) {
                                arrayList2.add(new x(str));
                            } else {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                        }
                        // When g returns null, the handler is called at once with e() and a null
                        // list.
                        if (skuClient.g(new c0(skuClient, "subs", arrayList2, listener), 30000, new k(listener), skuClient.c()) == null) {
                            listener.a(skuClient.e(), (List) null);
                        }
                    }
                    // The purchases query is sent whatever happened to the details query above.
                    // Each failure branch passes zzaa.n to PurchaseStateHandler as the list.
                    AppApplication appApplication2 = AppApplication.this;
                    Objects.requireNonNull(appApplication2);
                    c_2 destination2 = AppApplication.billingClient;
                    PurchaseStateHandler listener2 = new PurchaseStateHandler(appApplication2);
                    d_2 purchasesClient = (d_2) destination2;
                    if (!purchasesClient.b()) {
                        g notConnected = v.l;
                        zzai i = zzu.m;
                        listener2.a(notConnected, zzaa.n);
                    } else if (TextUtils.isEmpty("subs")) {
                        zzb.f("BillingClient", "Please provide a valid product type.");
                        g invalidType = v.g;
                        zzai i2 = zzu.m;
                        listener2.a(invalidType, zzaa.n);
                    } else if (purchasesClient.g(new q(purchasesClient, "subs", listener2), 30000, new n(listener2), purchasesClient.c()) == null) {
                        g failure = purchasesClient.e();
                        zzai i3 = zzu.m;
                        listener2.a(failure, zzaa.n);
                    }
                }
            }
        };
        d_2 client = (d_2) billing;
        if (client.b()) {
            zzb.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.a(v.k);
        } else if (client.a == 1) {
            zzb.f("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.a(v.d);
        } else if (client.a == 3) {
            zzb.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.a(v.l);
        } else {
            client.a = 1;
            b0 broadcastManager = client.d;
            Objects.requireNonNull(broadcastManager);
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            // The receiver's c_4 flag makes registration happen once per receiver, even across
            // repeated connect attempts.
            a0 receiver = broadcastManager.b;
            Context context = broadcastManager.a;
            if (!receiver.c_4) {
                context.registerReceiver(receiver.d.b, intentFilter);
                receiver.c_4 = true;
            }
            zzb.e("BillingClient", "Starting in-app billing setup.");
            client.g = new u(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is used, and only if it belongs to the store package
            // and has a class name. The intent is then made explicit with that component and
            // carries client.b as the version extra.
            List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String str = serviceInfo.packageName;
                    String str2 = serviceInfo.name;
                    if ("com.android.vending".equals(str) && str2 != null) {
                        ComponentName componentName = new ComponentName(str, str2);
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        intent2.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE.
                        if (client.e.bindService(intent2, client.g, 1)) {
                            zzb.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.f("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        zzb.f("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Every failure above ends here. The state returns to 0, so a later call takes the
            // connect branch again, and the listener is told v.c.
            client.a = 0;
            zzb.e("BillingClient", "Billing service unavailable on device.");
            setupListener.a(v.c);
        }
    }
}
