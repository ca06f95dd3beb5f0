/*
 * When an effect file has downloaded, this marks the effect as existing and prefixes previewImage
 * with <filesDir>/.colorscreen/ so that it names the file just written. It then refreshes the
 * effect adapter, leaving the completion views to the progress listener.
 */
package app.dialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

public class EffectSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    public final DownloadDialog dialog;

    public EffectSuccessListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;

    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
        dialog.effectInfo.exists = true;
        dialog.effectInfo.previewImage = dialog.context.getFilesDir() + "/.colorscreen/" + dialog.effectInfo.previewImage;
        dialog.effectAdapter.updater.refresh();
    }
}
