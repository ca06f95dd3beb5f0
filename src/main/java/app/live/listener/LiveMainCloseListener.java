/*
 * Click handler that finishes the LiveMainActivity given at construction. It keeps a reference to
 * that activity for as long as the view holds the listener.
 */
package app.live.listener;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.activity.LiveMainActivity;

/**
 * The back button of LiveMainActivity: closes the screen.
 */
public class LiveMainCloseListener implements View.OnClickListener {

    public final LiveMainActivity activity;

    public LiveMainCloseListener(LiveMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
