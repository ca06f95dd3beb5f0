/*
 * Progress callback for a filter download (type 4), working like the effect one: transferred /
 * total × 100, truncated, drives the text and bar. Reaching 100 hides the progress views and shows
 * filterInfo.name and the apply button.
 */
package app.dialog;

import android.view.View;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.OnProgressListener;

public class FilterProgressListener implements OnProgressListener<FileDownloadTask.TaskSnapshot> {

    public final DownloadDialog dialog;

    public FilterProgressListener(DownloadDialog downloadDialog) {
       dialog = downloadDialog;

    }

    @Override
    public void onProgress(FileDownloadTask.TaskSnapshot snapshot) {
        // Observe state change events such as progress, pause, and resume
        double progress = (double) snapshot.getBytesTransferred() / snapshot.getTotalByteCount() * 100.0;
        int pro = (int) progress;
        dialog.progressText.setText(pro + "%");
        dialog.progressBar.setProgress(pro);
        // E.g. 1 of 3 bytes gives 33.33, so 33; only a fully transferred file reaches the
        // completed state.
        if (pro >= 100) {
            dialog.stateText.setText("Download complete！");
            dialog.nameText.setVisibility(View.VISIBLE);
            dialog.nameText.setText(dialog.filterInfo.name);
            dialog.progressText.setVisibility(View.GONE);
            dialog.applyButton.setVisibility(View.VISIBLE);
            dialog.progressBar.setVisibility(View.GONE);
        }
    }
}
