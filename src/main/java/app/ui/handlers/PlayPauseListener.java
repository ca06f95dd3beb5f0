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
        // Toggles the timeline, pausing while it plays and resuming otherwise; with a null
        // timeline the click is ignored.
        if (activity.timeline != null) {
            if (activity.timeline.isPlaying()) {
                activity.timeline.pause();
                return;
            }
            activity.timeline.resume();
        }
    }
}
