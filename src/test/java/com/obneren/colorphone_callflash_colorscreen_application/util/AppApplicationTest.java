/*
 * Tests AppApplication's billing start-up and its handling of purchases with a billing client that
 * never finds a store. The first test checks the state the Application leaves after its own start,
 * then brings the process lifecycle to STARTED. connectBillingBranches calls connectBilling with a
 * fresh client in each connection state. The last test feeds purchases to the app's listeners.
 * AppApplication keeps its results in static fields, so the flags are reset after every test and
 * the lifecycle test stops its activity.
 */
package com.obneren.colorphone_callflash_colorscreen_application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.billing.PurchaseStateHandler;
import c.a.a.a.d_2;
import c.a.a.a.v;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** App start: the manifest's Application connects billing (none on the device) and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    /**
     * The action connectBilling binds to. connectBillingBranches first registers a service for it
     * and later declares it unbindable.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    @After
    public void resetStatics() {
        // Both flags are static on AppApplication, so a true set in one test would carry into
        // later tests without this reset.
        AppApplication.subscriptionsLoaded = false;
        AppApplication.purchasesUpdated = false;
    }

    /** Reconnects with a fresh client in the given state; returns it. */
    private static d_2 connect(AppApplication app, int state) {
        // A new client for every call, so state left by an earlier connect never carries over;
        // appHelper becomes its purchases listener.
        d_2 client = new d_2(true, app, AppApplication.appHelper);
        // The state is set by hand before connecting, to enter connectBilling in that branch.
        client.a = state;
        // Also stored as AppApplication.billingClient, so the app's static reference and the
        // argument are the same client.
        AppApplication.billingClient = client;
        app.connectBilling(client);
        return client;
    }

    @Test
    public void startFindsNoBillingServiceAndStaysUnpaid() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // The client the Application created when Robolectric started it before this test.
        d_2 client = (d_2) AppApplication.billingClient;
        // No store service resolves: "unavailable", state back to 0, receiver registered once.
        assertEquals(0, client.a);
        assertTrue(client.d.b.c_4);
        assertFalse(AppApplication.subscriptionsLoaded);
        assertFalse(AppApplication.purchasesUpdated);
        assertEquals(app, AppApplication.appContext);
        // Android starts lifecycle-process through its provider; the app-open observer then
        // hears ON_START when the first activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // ProcessLifecycleOwner moves to STARTED as soon as the first activity starts, so no
        // idling is needed before this check.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // Coming to the foreground does not mark the app paid while no store answers.
        assertFalse(AppApplication.purchasesUpdated);
        // The process owner is static: leave it stopped for the tests after this one.
        activity.pause().stop().destroy();
        // ProcessLifecycleOwner sends its ON_STOP a short delay after the last activity stops; a
        // second of looper time lets it run before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void connectBillingBranches() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // Connecting (1) or closed (3): no new bind, the state stays.
        assertEquals(1, connect(app, 1).a);
        assertEquals(3, connect(app, 3).a);
        assertFalse(AppApplication.subscriptionsLoaded);
        // A store service that binds: the client waits connecting for the connection.
        Intent intent = new Intent(BIND).setPackage("com.android.vending");
        // One resolvable service for exactly this intent, so the lookup for BIND finds it.
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        assertEquals(1, connect(app, 0).a);
        // Binding blocked: back to 0 so a later call can try again.
        shadowOf(app).declareActionUnbindable(BIND);
        assertEquals(0, connect(app, 0).a);
        assertFalse(AppApplication.subscriptionsLoaded);
        // Already connected: the subscriptions are queried, and still nothing is owned.
        connect(app, 2);
        assertTrue(AppApplication.subscriptionsLoaded);
        assertFalse(AppApplication.purchasesUpdated);
    }

    @Test
    public void purchaseUpdatesNeedAConnectedStore() throws Exception {
        // A purchased, unacknowledged purchase in state 1, parsed from its JSON.
        Purchase bought = new Purchase("{\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t\"}");
        // Delivered while the client is not connected: the acknowledgement fails, still unpaid.
        AppApplication.appHelper.a(v.k, Collections.singletonList(bought));
        assertFalse(AppApplication.purchasesUpdated);
        new PurchaseStateHandler(null).a(v.k, Collections.singletonList(new Purchase("{\"purchaseState\":2}")));
        assertFalse(AppApplication.purchasesUpdated);
        // Only an owned purchase in state 1 marks the app paid.
        new PurchaseStateHandler(null).a(v.k, Collections.singletonList(bought));
        assertTrue(AppApplication.purchasesUpdated);
    }
}
