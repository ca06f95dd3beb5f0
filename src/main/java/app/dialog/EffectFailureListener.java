package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public   class EffectFailureListener implements OnFailureListener {

    public EffectFailureListener(DownloadDialog downloadDialog) {

    }

    @Override
    public void onFailure(Exception exception) {

    }
}
