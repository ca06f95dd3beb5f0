/*
 * Failure callback for an effect download: it calls showFailure and leaves the effect's exists
 * flag and previewImage unchanged.
 */
package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public   class EffectFailureListener implements OnFailureListener {

    public final DownloadDialog dialog;

    public EffectFailureListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onFailure(Exception exception) {
        dialog.showFailure();
    }
}
