/*
 * Tests the settings screen, the subscription screen and the pro dialog, all reached from a
 * MainActivity that setUp starts. The test object registers itself on the default EventBus and
 * records each PlanChoice plan in purchases, so tests can check which plans the screens posted and
 * in what order. open() clicks a home button on main, checks which activity the resulting intent
 * names and starts that activity from the intent. Controllers are kept newest first, so tearDown
 * destroys the child screens before main.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.config.PlanChoice;
import app.dialog.ProDialog;
import app.dialog.RateDialog;

import com.obneren.colorphone_callflash_colorscreen_application.util.AppApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    /**
     * Plans in the order the screens posted them.
     */
    private final List<Integer> purchases = new ArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;

    /**
     * EventBus calls this on the posting thread; the test posts from the main thread, so entries
     * appear as soon as a click returns.
     */
    @Subscribe
    public void onEvent(PlanChoice event) {
        purchases.add(event.plan);
    }

    @Before
    public void setUp() {
        // Registered before any screen starts, so no PlanChoice is missed.
        EventBus.getDefault().register(this);
        main = start(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> controller : started) controller.destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Inserting at index 0 makes tearDown destroy screens in reverse start order.
        started.add(0, controller);
        return controller.get();
    }

    private <T extends Activity> T open(int homeButton, Class<T> type) {
        main.findViewById(homeButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails at once if the button launched some other screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void settingsRows() {
        SetActivity activity = open(R.id.home_set, SetActivity.class);
        // The privacy-policy row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.top_privacyPolicy).getVisibility());
        activity.findViewById(R.id.top_rating).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.top_contact_us).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The contact row starts a chooser; the mail intent itself travels inside it as
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 is the MIME type for an email message.
        assertEquals("message/rfc822", mail.getType());
        activity.findViewById(R.id.setting_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void planRowsSwitchAndContinueReachesUnpaidBilling() {
        SubActivity activity = open(R.id.home_pro, SubActivity.class);
        // Tapping purchase selects plan 1: the two choice icons swap and the purchase button gets
        // the pressed background.
        activity.findViewById(R.id.sub_btn_purchase).performClick();
        assertEquals(R.mipmap.sub_free_btn, iconOf(activity.choiceFalseIcon));
        assertEquals(R.mipmap.sub_nofree_btn, iconOf(activity.choiceTrueIcon));
        assertEquals(R.drawable.sub_btn_pressed, shadowOf(activity.purchaseButton.getBackground()).getCreatedFromResId());
        // No store service: no plans were loaded, so plan 1 has nothing to buy and the screen stays.
        activity.findViewById(R.id.sub_btn_continue).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.sub_btn_free).performClick();
        assertEquals(R.mipmap.sub_free_btn, iconOf(activity.choiceTrueIcon));
        assertEquals(R.drawable.sub_btn_pressed, shadowOf(activity.freeButton.getBackground()).getCreatedFromResId());
        // Plan 0 with no plans loaded closes the screen unpaid.
        activity.findViewById(R.id.sub_btn_continue).performClick();
        // Each continue posted its current plan, first 1 and then 0, even though nothing was
        // bought.
        assertEquals(Arrays.asList(1, 0), purchases);
        assertTrue(activity.isFinishing());
        // No purchase completed, so the static purchase flag stays false.
        assertFalse(AppApplication.purchasesUpdated);
    }

    @Test
    public void proDialogOffersTrialOrRewardVideo() {
        // onItemLocked with no item still shows the pro dialog. That dialog offers the free trial
        // but neither the reward video nor the hot icon.
        main.onItemLocked(null, 0);
        ProDialog pro = (ProDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, pro.freeTryButton.getVisibility());
        assertEquals(View.GONE, pro.watchVideoButton.getVisibility());
        assertEquals(View.GONE, pro.hotIcon.getVisibility());
        // The trial button posts plan 0 and closes the dialog.
        pro.freeTryButton.performClick();
        assertEquals(Arrays.asList(0), purchases);
        assertFalse(pro.isShowing());
        // rewardCount is static and is read when a ProDialog is built. At 2, the reward text ends
        // in 3.
        MainActivity.rewardCount = 2;
        ProDialog hot = new ProDialog(main, false);
        hot.show();
        assertEquals(main.getString(R.string.pro_cont) + 3, hot.rewardCountText.getText().toString());
        hot.watchVideoButton.performClick();
        assertFalse(hot.isShowing());
        // At 5, the watch-video button is hidden.
        MainActivity.rewardCount = 5;
        ProDialog spent = new ProDialog(main, false);
        spent.show();
        assertEquals(View.GONE, spent.watchVideoButton.getVisibility());
        spent.closeButton.performClick();
        assertFalse(spent.isShowing());
        // Only the trial button posted a plan; the watch-video and close buttons posted none.
        assertEquals(1, purchases.size());
    }

    /**
     * Reads the resource id that the shadowed drawable was inflated from, so icons can be compared
     * by resource.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
