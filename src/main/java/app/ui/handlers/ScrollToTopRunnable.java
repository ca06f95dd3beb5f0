/*
 * Smoothly scrolls the main screen's home scroll view back to its top-left corner, at offset 0, 0,
 * when run.
 */
package app.ui.handlers;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class ScrollToTopRunnable implements Runnable {

    public final MainActivity activity;

    public ScrollToTopRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.homeScrollView.smoothScrollTo(0, 0);
    }
}
