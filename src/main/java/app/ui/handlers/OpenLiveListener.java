/*
 * Opens LiveMainActivity from MainActivity on each click.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.activity.LiveMainActivity;

public class OpenLiveListener implements View.OnClickListener {
    private final MainActivity activity;

    public OpenLiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An explicit intent with no extras or flags, so the opened screen gets no data from this
        // listener, and each click starts it again.
        Intent intent = new Intent(activity, LiveMainActivity.class);
        activity.startActivity(intent);
    }
}
