/*
 * Toggles playback on the activity's timeline according to its state at the moment of the tap.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

/**
 * A tap on the preview pauses a playing timeline and resumes a paused one.
 */
public class VideoPlayToggleListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public VideoPlayToggleListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps that come before a timeline exists are ignored.
        if (activity.timeline == null) {
            return;
        }
        // isPlaying is checked on every tap, so repeated taps alternate between pause and resume.
        if (activity.timeline.isPlaying()) {
            activity.timeline.pause();
        } else {
            activity.timeline.resume();
        }
    }
}
