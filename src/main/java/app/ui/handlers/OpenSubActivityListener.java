/*
 * Opens SubActivity from MainActivity on each click.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.SubActivity;

public class OpenSubActivityListener implements View.OnClickListener {
    private final MainActivity activity;

    public OpenSubActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An explicit intent with no extras or flags, so SubActivity gets no data from this
        // listener, and every tap issues a fresh start request.
        Intent intent = new Intent(activity, SubActivity.class);
        activity.startActivity(intent);
    }
}
