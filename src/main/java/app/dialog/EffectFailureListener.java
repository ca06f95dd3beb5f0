package app.dialog;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;

public   class EffectFailureListener implements OnFailureListener {

    public final DownloadDialog dialog;

    public EffectFailureListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onFailure(Exception exception) {
        dialog.stateText.setText("Download failed！");
        dialog.progressText.setVisibility(View.GONE);
        dialog.progressBar.setVisibility(View.GONE);
    }
}
