/*
 * Receives the listing of a theme folder and starts one download per listed file into
 * <filesDir>/.colorscreen/<directory>/, the folder onCreate created. Each download gets a
 * ListItemSuccessListener, which counts successes in succeeded, and a ListItemFailureListener.
 */
package app.dialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import java.io.File;

public  class ListSuccessListener implements OnSuccessListener<ListResult> {

    public final DownloadDialog dialog;
    /** Listed files downloaded so far. */
    public int succeeded;

    public ListSuccessListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onSuccess(ListResult listResult) {
        // getItems holds only files, not subfolders; an empty listing starts nothing, so the
        // completed state is never reached.
        for (int i = 0; i < listResult.getItems().size(); i++) {
            StorageReference storageReference = listResult.getItems().get(i);
            // Keep only the last path segment as the local file name
            String name = storageReference.getPath();
            // E.g. "/neon/a.png" gives "a.png"; a path without '/' is kept whole.
            int index = name.lastIndexOf('/');
            if (index != -1) {
                index++;
                name = name.substring(index);
            }
            // directory is still relative here; it becomes absolute only after the last file
            // succeeds.
            String filePath = dialog.context.getFilesDir() + "/.colorscreen/" + dialog.listInfo.directory + "/" + name;
            File file = new File(filePath);
            StorageTask task = storageReference.getFile(file);
            task.addOnSuccessListener(new ListItemSuccessListener(this, i, listResult));
            task.addOnFailureListener(new ListItemFailureListener(this));
        }
    }
}
