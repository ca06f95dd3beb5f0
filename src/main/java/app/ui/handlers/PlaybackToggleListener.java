/*
 * Toggles VideoActivity's player on click, pausing while its ticker runs and playing otherwise.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

import app.effect.VideoPlayer;

/** 预览页-播放/暂停按钮点击监听 */
public class PlaybackToggleListener implements View.OnClickListener {
    private final VideoActivity activity;

    public PlaybackToggleListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoPlayer player = activity.player;
        // A null player makes the click a no-op, so the button can be wired up before the player
        // is created.
        if (player != null && player.ticker.running) player.pause();
        else if (player != null) player.play();
    }
}
