/*
 * Opens the first category from the home screen, picks the first visible theme row that can be
 * downloaded, and taps it to get the DownloadDialog. A system property points the download source
 * at a temporary folder, so each test decides whether the remote file exists. A present file gives
 * a finished download and an absent one a failure; a used-up daily count shows the limit note
 * instead. MainActivity.downCount is static, so the checks compare against the value read before
 * the tap.
 */
package app.dialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.livelist.LiveItem;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.activity.SpeciesActivity;
import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A theme download (DownloadDialog type 1) from a category screen, served by the storage stand-in
 * from a temporary folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogTest {
    /**
     * Where a finished download should land, under the app's files directory.
     */
    private final String ROOT = RuntimeEnvironment.getApplication().getFilesDir() + "/.colorscreen/";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private MainActivity home;
    private SpeciesActivity species;
    private View row;
    private LiveItem item;

    @Before
    public void openCategory() {
        // Set before any activity is built so the download reads from the temporary folder;
        // cleared again after each test.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.line_icon_1).performClick();
        // The category click starts SpeciesActivity, and its recorded intent is used to build and
        // resume it.
        species = Robolectric.buildActivity(SpeciesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs pending main-thread work so the list has bound its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A theme that is not owned and free (type 0 or 1) downloads on a tap.
        for (int i = 0; i < species.recyclerView.getChildCount() && item == null; i++) {
            // Maps the child view back to its adapter position, since visible children need not
            // start at position 0.
            LiveItem candidate = species.videos.get(species.recyclerView.getChildAdapterPosition(species.recyclerView.getChildAt(i)));
            if (!candidate.isOwned && candidate.type < 2) {
                row = species.recyclerView.getChildAt(i);
                item = candidate;
            }
        }
    }

    @After
    public void clearStorage() {
        System.clearProperty("firebase.storage.dir");
    }

    private DownloadDialog tap() {
        row.performClick();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Idling after the click lets the download finish before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void downloadsWithProgressCountsAndOpensPreview() throws Exception {
        // The remote layout the download reads: Art/<title>/<title>.mp4 under the temporary root.
        File remote = new File(storage.getRoot(), "Art/" + item.title + "/" + item.title + ".mp4");
        remote.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(remote)) {
            out.write(new byte[20000]);
        }
        int before = MainActivity.downCount;

        DownloadDialog dialog = tap();
        // The note shows 10 minus the count before this download, so with before = 3 it reads
        // Remaining times of today:7.
        assertEquals("Remaining times of today:" + (10 - before), dialog.noteCountText.getText().toString());
        assertEquals(100, dialog.progressBar.getProgress());
        assertEquals(View.VISIBLE, dialog.applyButton.getVisibility());
        assertEquals(item.title, dialog.nameText.getText().toString());
        assertEquals(before + 1, MainActivity.downCount);
        // The new count is also written to the down_count preferences.
        assertEquals(before + 1, home.getSharedPreferences("down_count", 0).getInt("down_count", -1));
        assertTrue(item.isOwned);
        assertEquals(ROOT + "Art/" + item.title + "/" + item.title + ".mp4", item.path);
        assertEquals(20000, new File(item.path).length());

        dialog.applyButton.performClick();
        assertFalse(dialog.isShowing());
        // With the theme now owned, a second tap opens PreviewActivity with the saved path instead
        // of the dialog.
        row.performClick();
        Intent preview = shadowOf(species).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(item.path, preview.getStringExtra("path"));
    }

    @Test
    public void tenADayUnpaid() {
        // Ten downloads already used: the note says so, no apply button appears, and nothing is
        // counted or owned.
        MainActivity.downCount = 10;
        DownloadDialog dialog = tap();
        assertTrue(dialog.noteCountText.getText().toString().startsWith("Today's download times have been used up"));
        assertEquals(View.GONE, dialog.applyButton.getVisibility());
        assertFalse(item.isOwned);
        assertEquals(10, MainActivity.downCount);
    }

    @Test
    public void missingRemoteFileShowsTheFailure() {
        int before = MainActivity.downCount;
        DownloadDialog dialog = tap();
        assertTrue(dialog.isShowing());
        assertEquals("Download failed！", dialog.stateText.getText().toString());
        assertEquals(View.GONE, dialog.progressBar.getVisibility());
        assertEquals(View.GONE, dialog.applyButton.getVisibility());
        assertFalse(item.isOwned);
        assertEquals(before, MainActivity.downCount);
    }
}
