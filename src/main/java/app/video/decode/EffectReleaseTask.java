/*
 * Frees one EffectPlayer's media player and surfaces in ThreadUtils' background pool; the result
 * is unused, so onSuccess does nothing.
 */
package app.video.decode;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Releases a replaced effect player off the main thread.
 */
public class EffectReleaseTask extends ThreadUtils.SimpleTask<Object> {
    public final EffectPlayer player;

    public EffectReleaseTask(EffectPlayer player) {
        this.player = player;
    }

    @Override
    public Object doInBackground() {
        player.release();
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
