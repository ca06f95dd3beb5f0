/*
 * Runs the main screen's rate-dialog check and then sets rateDialogShown to true, whatever the
 * check decided.
 */
package app.ui.handlers;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class MainDelayedInitRunnable implements Runnable {

    public final MainActivity activity;

    public MainDelayedInitRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.checkRateDialog();
        activity.rateDialogShown = true;
    }
}
