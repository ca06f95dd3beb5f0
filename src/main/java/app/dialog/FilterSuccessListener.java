/*
 * On a finished filter download this sets downloaded, turns fileName into the local path
 * <filesDir>/.colorscreen/<fileName> the file was written to, and refreshes the filter adapter's
 * updater. Dialog views are changed only by the progress listener.
 */
package app.dialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

public class FilterSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    public final DownloadDialog dialog;

    public FilterSuccessListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
        dialog.filterInfo.downloaded = true;
        dialog.filterInfo.fileName = dialog.context.getFilesDir() + "/.colorscreen/" + dialog.filterInfo.fileName;
        dialog.filterAdapter.updater.refresh();
    }
}
