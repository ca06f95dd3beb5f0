/*
 * Opens SetActivity from MainActivity on each click.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.SetActivity;

public class OpenSettingsListener implements View.OnClickListener {
    private final MainActivity activity;

    public OpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An explicit intent with no extras or flags, so the settings screen receives nothing from
        // this listener, and repeated taps each start it.
        Intent intent = new Intent(activity, SetActivity.class);
        activity.startActivity(intent);
    }
}
