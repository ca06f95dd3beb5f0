/*
 * Toggles VideoActivity's player on click, pausing when its ticker is running and playing
 * otherwise.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

import app.effect.VideoPlayer;

public class PlaybackSwitchListener implements View.OnClickListener {
    private final VideoActivity activity;

    public PlaybackSwitchListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike PlaybackToggleListener, the player is not null-checked here, so it must exist
        // before this listener can be clicked.
        VideoPlayer player = activity.player;
        if (player.ticker.running) player.pause();
        else player.play();
    }
}
