/*
 * Routes the on-screen back button into onBackPressed, so any change to the activity's back
 * handling applies to both.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

/**
 * The back button leaves the same way as the system back: stop the preview, then ask.
 */
public class VideoMakerExitListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public VideoMakerExitListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
