/*
 * Each test starts the app, taps the settings button on the home screen, builds the started
 * SetActivity and taps its rate row, taking the shown RateDialog. Star clicks choose between a
 * feedback button for fewer than five stars and a rate button for five. Both actions record
 * isRated in preferences and close the dialog; close dismisses it without that record.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate dialog as the settings screen's rate row opens it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private ActivityController<MainActivity> main;
    private ActivityController<SetActivity> settings;
    private RateDialog dialog;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.home_set).performClick();
        settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        settings.get().findViewById(R.id.top_rating).performClick();
        // The rate row shows the dialog, so the most recently shown dialog is the one under test.
        dialog = (RateDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        // Destroys settings before main, the reverse of the order they were built.
        settings.destroy();
        main.destroy();
    }

    private boolean rated() {
        // The preferences file and the key are both named isRated; an absent key reads as false.
        return main.get().getSharedPreferences("isRated", 0).getBoolean("isRated", false);
    }

    @Test
    public void eachStarCountLightsItsStarsAndOffersFeedbackOrRate() {
        // Read before any star click, as the baseline for the height check.
        int startHeight = dialog.starHeight;
        assertEquals(View.GONE, dialog.feedbackButton.getVisibility());
        assertEquals(View.GONE, dialog.rateButton.getVisibility());
        ImageView[] stars = {dialog.star1, dialog.star2, dialog.star3, dialog.star4, dialog.star5};
        for (int count = 1; count <= 5; count++) {
            stars[count - 1].performClick();
            for (int i = 0; i < 5; i++) {
                // Stars up to the clicked one use the light image, the rest the dark one.
                int expected = i < count ? R.mipmap.rate_star_light : R.mipmap.rate_star_dark;
                assertEquals("star " + (i + 1) + " of " + count, expected, shadowOf(stars[i].getBackground()).getCreatedFromResId());
            }
            assertEquals(count < 5 ? View.VISIBLE : View.GONE, dialog.feedbackButton.getVisibility());
            assertEquals(count == 5 ? View.VISIBLE : View.GONE, dialog.rateButton.getVisibility());
            // The container grows to startHeight / 0.85, for example 170 to 200. The same value
            // every round means repeated clicks do not grow it further.
            assertEquals((int) (startHeight / 0.85), dialog.starContainer.getLayoutParams().height);
        }
    }

    @Test
    public void feedbackMarksRatedAndSendsMail() {
        dialog.star2.performClick();
        dialog.feedbackButton.performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser intent does, so
        // it is unwrapped first.
        Intent mail = shadowOf(settings.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(rated());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateMarksRatedAndOpensStorePage() {
        dialog.star5.performClick();
        dialog.rateButton.performClick();
        Intent store = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page URI is built from the app's own package name.
        assertEquals("market://details?id=" + settings.get().getPackageName(), store.getDataString());
        assertTrue(rated());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closeDismissesWithoutRating() {
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rated());
    }
}
