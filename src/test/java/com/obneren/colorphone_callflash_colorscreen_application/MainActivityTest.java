/*
 * Runs MainActivity in Robolectric to check its video grid, click routing, dialer and
 * call-listener switches, remote-config ad timing, daily counters and EventBus-driven theme and
 * rate handling. Every test gets its activity from start(), which records the controller so
 * tearDown can destroy it and takes the permission request off the started-activity queue. row()
 * and itemOf() connect grid child views to their LiveItem through the adapter position. setUp and
 * tearDown reset the static fields and the system property, because these outlive any single
 * activity.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.RatedEvent;
import app.config.PreviewDoneEvent;
import app.config.ThemeAppliedEvent;
import app.dialog.DownloadDialog;
import app.dialog.ProDialog;
import app.dialog.RateDialog;
import app.livelist.LiveItem;

import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Names the system property from which the remote-config fetch reads its JSON file. When it is
     * unset, the fetch fails and the defaults apply.
     */
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    @Before
    public void setUp() {
        // These fields are static, so they carry over from one test to the next; resetting them
        // gives every test first-launch state.
        MainActivity.bgVideoPath = null;
        MainActivity.isDefaultDialer = false;
        AppApplication.purchasesUpdated = false;
        AppApplication.hasBackgroundPermission = false;
        // A cleared property makes every fetch fail unless a test points it at a file.
        System.clearProperty(FILE_PROPERTY);
    }

    @After
    public void tearDown() {
        // Cleared again so that a file set by one test never affects the next.
        System.clearProperty(FILE_PROPERTY);
        // Destroying unregisters each activity from the shared EventBus.
        for (ActivityController<MainActivity> controller : started) {
            controller.destroy();
        }
    }

    /**
     * Holds every controller that start() built, in start order, so none is left registered after
     * a test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its views are attached
        // and laid out when it returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        // The start asks for storage permissions first.
        shadowOf(controller.get()).getNextStartedActivity();
        return controller.get();
    }

    /**
     * Searches only the children the RecyclerView has laid out and returns the first whose backing
     * item passes the predicate. It throws AssertionError when none match, so an item off screen
     * fails the test.
     */
    private static View row(MainActivity activity, Predicate<LiveItem> which) {
        // Lets the grid lay out again after a click rebound it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView grid = activity.videoRecyclerView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // The child's adapter position indexes videoList, so the predicate works on the data
            // and not on the view.
            if (which.test(activity.videoList.get(grid.getChildAdapterPosition(child)))) {
                return child;
            }
        }
        throw new AssertionError("no such row");
    }

    private static LiveItem itemOf(MainActivity activity, View row) {
        return activity.videoList.get(activity.videoRecyclerView.getChildAdapterPosition(row));
    }

    @Test
    public void gridShowsBundledVideosThenTheRecommendGroup() throws Exception {
        MainActivity activity = start();
        // The host lists the files inside assets/video/<n>/ too, so count what it lists.
        int bundled = activity.getAssets().list("video").length;
        // For example, if assets/video lists 4 entries, the adapter holds 13 items and all 13 have
        // child views.
        assertEquals(bundled + 9, activity.videoAdapter.getItemCount());
        assertEquals(bundled + 9, activity.videoRecyclerView.getChildCount());
        HashSet<String> recommended = new HashSet<>();
        for (int i = 0; i < bundled + 9; i++) {
            LiveItem item = activity.videoList.get(i);
            // Bundled items come first, are owned, and have been copied under the files directory.
            if (i < bundled) {
                assertTrue(item.isOwned);
                assertTrue(item.path.startsWith(activity.getFilesDir() + "/.colorscreen/video/"));
            } else {
                recommended.add(item.title);
            }
        }
        // A set is used, so the order inside the recommend group is not checked.
        assertEquals(new HashSet<>(Arrays.asList("Art1", "Comic2", "Movie3", "Funny1", "Animal2",
                "Universe3", "Plant1", "Scenery2", "Science3")), recommended);
        LiveItem movie = itemOf(activity, row(activity, item -> "Movie3".equals(item.title)));
        // A recommend item keeps a relative path whose first folder is also its subtitle. Type 2
        // is the value that the click test routes to the pro dialog.
        assertEquals("Movie/Movie3/Movie3.mp4", movie.path);
        assertEquals("Movie", movie.subtitle);
        assertEquals(2, movie.type);
    }

    @Test
    public void gridIgnoresClicksUntilUnlockedThenRoutesEachItem() {
        MainActivity activity = start();
        // While the open-set panel is showing, previewLocked blocks the click: no dialog appears
        // and no activity starts.
        row(activity, item -> item.isOwned).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Closing the panel both hides it and clears previewLocked, which the routing below
        // depends on.
        activity.findViewById(R.id.open_set_close).performClick();
        assertEquals(View.GONE, activity.openSetLayout.getVisibility());
        assertFalse(activity.previewLocked);

        View owned = row(activity, item -> item.isOwned);
        String path = itemOf(activity, owned).path;
        owned.performClick();
        // An owned item opens PreviewActivity with its own path in the "path" extra.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(path, preview.getStringExtra("path"));

        row(activity, item -> !item.isOwned && item.type == 2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
        // Dismissed so it is not left showing when the next click opens its own dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // An item that is not owned and has type 0 asks to download, where type 2 asked for pro.
        row(activity, item -> !item.isOwned && item.type == 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void switchesFireTheirIntentsAndTheCallListenerSwitchUnlocks() {
        MainActivity activity = start();
        // The app is not yet the default dialer, so the switch asks the system to make this
        // package the default.
        activity.defaultDialerContainer.performClick();
        Intent dialer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, dialer.getAction());
        assertEquals(activity.getPackageName(),
                dialer.getStringExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME));

        // The call-listener switch opens this app's settings page and also unlocks the grid, just
        // as the close button does.
        activity.callListenerContainer.performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.previewLocked);
        assertEquals(View.GONE, activity.openSetLayout.getVisibility());

        // Once the app is the default dialer, the switch opens the default-apps settings.
        TelecomManager telecom = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        // The shadow makes the telecom service report this package as the default dialer. The test
        // then calls updateDefaultDialerUi directly so the switch reads the new state before the
        // click.
        shadowOf(telecom).setDefaultDialerPackage(activity.getPackageName());
        activity.updateDefaultDialerUi();
        activity.defaultDialerContainer.performClick();
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void adLoadTimeComesFromTheDefaultsUntilAFetchedValueIsActivated() throws Exception {
        // With no file property set, the fetch fails and the 2000 ms default stays in force.
        assertEquals(2000L, start().adLoadTime);
        assertEquals("Fetch failed", ShadowToast.getTextOfLatestToast());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "remote_config.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"ad_load_time\": 5000}");
        }
        System.setProperty(FILE_PROPERTY, file.getPath());
        // The fetched value is activated only after this activity has read adLoadTime, so it still
        // sees 2000. The next start reads 5000.
        assertEquals(2000L, start().adLoadTime);
        assertEquals("Fetch and activate succeeded", ShadowToast.getTextOfLatestToast());
        assertEquals(5000L, start().adLoadTime);
    }

    @Test
    public void dailyCountersAreKeptOnlyOnTheSameDay() {
        Context context = RuntimeEnvironment.getApplication();
        // Today's date as an eight-digit yyyyMMdd integer, the form stored under "time".
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        // commit() writes synchronously, so the activity started next reads the value.
        context.getSharedPreferences("time", 0).edit().putInt("time", today).commit();
        context.getSharedPreferences("down_count", 0).edit().putInt("down_count", 3).commit();
        start();
        // The stored day equals today, so the saved count of 3 is kept.
        assertEquals(3, MainActivity.downCount);

        // A stored day that differs from today makes the next start reset downCount to 0 and store
        // today.
        context.getSharedPreferences("time", 0).edit().putInt("time", today - 100).commit();
        start();
        assertEquals(0, MainActivity.downCount);
        assertEquals(today, context.getSharedPreferences("time", 0).getInt("time", 0));
    }

    @Test
    public void appliedThemeIsStoredAndMarkedInTheGridFromTheStart() {
        MainActivity activity = start();
        String path = activity.videoList.get(0).path;
        // The default bus delivers the event to the registered activity, which saves the path
        // under "bgVideo_path".
        EventBus.getDefault().post(new ThemeAppliedEvent(path));
        assertEquals(path, activity.getSharedPreferences("bgVideo_path", 0).getString("bgVideo_path", null));

        // With the static cleared, the second activity can get the path only from the saved
        // preference.
        MainActivity.bgVideoPath = null;
        MainActivity again = start();
        View applied = row(again, item -> path.equals(item.path));
        // The row of the applied theme hides both its apply and download buttons.
        assertEquals(View.GONE, applied.findViewById(R.id.home_apply_btn).getVisibility());
        assertEquals(View.GONE, applied.findViewById(R.id.home_down_btn).getVisibility());
    }

    @Test
    public void ratePromptCyclesEveryThirdCallUntilRated() {
        MainActivity activity = start();
        // The first preview-done event shows the rate prompt.
        EventBus.getDefault().post(new PreviewDoneEvent(0));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // reset() clears the latest dialog, so the null check below shows that the second event
        // opened none.
        ShadowDialog.reset();
        EventBus.getDefault().post(new PreviewDoneEvent(0));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // shareEntries counts preview-done events: 1 after the first, 2 after the second.
        assertEquals(2, activity.getSharedPreferences("rate", 0).getInt("shareEntries", 0));

        // Once rated, isRated is stored and further preview-done events no longer increase
        // shareEntries, which stays at 2.
        EventBus.getDefault().post(new RatedEvent(true));
        EventBus.getDefault().post(new PreviewDoneEvent(0));
        assertEquals(2, activity.getSharedPreferences("rate", 0).getInt("shareEntries", 0));
        assertTrue(activity.getSharedPreferences("isRated", 0).getBoolean("isRated", false));
    }
}
