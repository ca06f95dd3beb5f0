/*
 * Keeps its VideoActivity privately and calls showExitDialog on every click; what happens next is
 * up to the activity.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

public class VideoExitListener implements View.OnClickListener {
    private final VideoActivity activity;

    public VideoExitListener(VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the activity's exit dialog instead of acting directly.
     */
    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
