/*
 * Robolectric tests that walk from the home screen into the catalogue screens and through the
 * preview's apply flow. startApp builds a fresh, resumed MainActivity before each test. click taps
 * one of its views and returns the intent that tap started, and each test then builds the started
 * activity from that same intent. The tests check the titles, tabs and list contents, that owned
 * items open the preview, that apply stores the chosen path, and that the back and done buttons
 * finish their screens.
 */
package com.obneren.colorphone_callflash_colorscreen_application.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.livelist.LiveItemAdapter;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue screens reached from the home screen, and the preview's apply. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Rebuilt before every test, so each test starts with a new home screen and an empty queue of
     * started intents.
     */
    private MainActivity home;

    @Before
    public void startApp() {
        // setup moves the activity through create, start and resume, so its views exist and
        // respond to clicks.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null if the tap started nothing. getNextStartedActivity removes the intent from the
     * queue, so a second call sees only a later start.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void lineIconOpensItsCategoryAndBackCloses() {
        Intent intent = click(R.id.line_icon_1);
        // A null intent would fail here with a NullPointerException rather than an assertion
        // message.
        assertEquals(SpeciesActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the started intent gives SpeciesActivity exactly the extras the home
        // screen put in it.
        SpeciesActivity species = Robolectric.buildActivity(SpeciesActivity.class, intent).setup().get();
        assertEquals("Art", species.titleView.getText().toString());
        assertTrue(species.videos.size() > 0);
        // The list shows one row per video, with none dropped or added by the adapter.
        assertEquals(species.videos.size(), species.recyclerView.getAdapter().getItemCount());
        species.backButton.performClick();
        assertTrue(species.isFinishing());
    }

    @Test
    public void allIconOpensTabsWhoseOwnedItemOpensPreview() {
        Intent intent = click(R.id.home_all_icon);
        assertEquals(LiveMainActivity.class.getName(), intent.getComponent().getClassName());
        LiveMainActivity live = Robolectric.buildActivity(LiveMainActivity.class, intent).setup().get();
        // There is one tab per category name, and Recommend is tab 0.
        assertEquals(live.categoryNames.size(), live.tabLayout.getTabCount());
        assertEquals("Recommend", live.tabLayout.getTabAt(0).getText().toString());
        assertTrue(live.categoryNames.contains("Art"));

        // The Recommend page holds the bundled videos, which are owned: a tap opens the preview.
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper has idled, pager child 0 is the Recommend page's list.
        RecyclerView page = (RecyclerView) live.viewPager.getChildAt(0);
        assertEquals(live.recommendVideos, ((LiveItemAdapter) page.getAdapter()).items);
        int owned = 0;
        // Scans for the first owned item. If none is owned, get runs past the end and throws,
        // which fails the test.
        while (!live.recommendVideos.get(owned).isOwned) {
            owned++;
        }
        assertTrue(live.recommendVideos.get(owned).path.startsWith(live.getFilesDir() + "/.colorscreen/video/"));
        page.scrollToPosition(owned);
        // RecyclerView binds rows only after measure and layout. Without this,
        // findViewHolderForAdapterPosition below would return null.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        page.findViewHolderForAdapterPosition(owned).itemView.performClick();
        Intent preview = shadowOf(live).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the item's file path as the "path" extra.
        assertEquals(live.recommendVideos.get(owned).path, preview.getStringExtra("path"));
        live.backButton.performClick();
        assertTrue(live.isFinishing());
    }

    @Test
    public void applyStoresThePathAndDoneFinishes() {
        // The file need not exist, because only the storing of the path is checked.
        String path = home.getFilesDir() + "/.colorscreen/Art/a/a.mp4";
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(home, PreviewActivity.class).putExtra("path", path)).setup().get();
        assertEquals(View.GONE, preview.completeParent.getVisibility());
        preview.applyButton.performClick();
        assertEquals(View.VISIBLE, preview.completeParent.getVisibility());
        // Apply writes the path in two places: the static MainActivity.bgVideoPath and the
        // "bgVideo_path" preferences file under a key of the same name. Mode 0 is MODE_PRIVATE.
        assertEquals(path, MainActivity.bgVideoPath);
        assertEquals(path, home.getSharedPreferences("bgVideo_path", 0).getString("bgVideo_path", null));

        assertEquals(View.INVISIBLE, preview.doneButton.getVisibility());
        // Done is still invisible right after apply. It turns visible once the clock has moved
        // 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, preview.doneButton.getVisibility());
        assertEquals(preview.getString(R.string.preview_complete), preview.settingText.getText().toString());
        preview.doneButton.performClick();
        assertTrue(preview.isFinishing());
    }
}
