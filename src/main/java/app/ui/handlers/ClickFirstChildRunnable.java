/*
 * Simulates a tap on the first child of the activity's transRecyclerView when run, and does
 * nothing if that view or its first child is absent.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;

import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

public class ClickFirstChildRunnable implements Runnable {
    private final VideoMakerActivity activity;

    public ClickFirstChildRunnable(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ViewGroup group = activity.transRecyclerView;
        if (group != null) {
            // getChildAt returns null for an index past the last child, so an empty group falls
            // through without a click.
            View firstChild = group.getChildAt(0);
            if (firstChild != null) {
                firstChild.performClick();
            }
        }
    }
}
