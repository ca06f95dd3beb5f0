package app.video.decode;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Releases a replaced effect mixer off the main thread.
 */
public class EffectPrepareTask extends ThreadUtils.SimpleTask<Object> {
    public final AudioMixer mixer;

    public EffectPrepareTask(AudioMixer mixer) {
        this.mixer = mixer;
    }

    @Override
    public Object doInBackground() {
        mixer.release();
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }
}
