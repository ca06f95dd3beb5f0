package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

public class PlayPauseListener implements View.OnClickListener {
    private final VideoMakerActivity activity;

    public PlayPauseListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Toggles the renderer, pausing while it is active and resuming otherwise; with a null
        // renderer the click is ignored.
        if (activity.timeline != null) {
            if (activity.timeline.isPlaying()) {
                activity.timeline.pause();
                return;
            }
            activity.timeline.resume();
        }
    }
}
