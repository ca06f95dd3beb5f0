/*
 * Success callback for one file of a theme folder download. Through outer, each instance shares
 * the succeeded counter of the ListSuccessListener that started the downloads. The call that
 * brings that counter up to the number of listed items marks the theme downloaded, refreshes the
 * theme adapter and switches the dialog to its completed state.
 */
package app.dialog;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.ListResult;

public class ListItemSuccessListener implements OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    public final ListSuccessListener outer;
    public final int index;
    public final ListResult result;

    public ListItemSuccessListener(ListSuccessListener listSuccessListener, int i, ListResult listResult) {
        this.outer = listSuccessListener;
        this.index = i;
        this.result = listResult;
    }

    @Override
    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
        // Completion runs once every listed file has succeeded, in whatever order they finish.
        // directory becomes absolute here, so it must not be prefixed again.
        if (++outer.succeeded == result.getItems().size()) {
            // Reached by one call only, e.g. three listed files raise the counter to 1, 2 and 3
            // and only the third gets here; a failed file never counts, so this block is then
            // never reached.
            outer.dialog.listInfo.downloaded = true;
            outer.dialog.listInfo.directory = outer.dialog.context.getFilesDir() + "/.colorscreen/" + outer.dialog.listInfo.directory + "/";
            outer.dialog.listAdapter.updater.refresh();
            outer.dialog.stateText.setText("Download complete！");
            outer.dialog.nameText.setVisibility(View.VISIBLE);
            outer.dialog.nameText.setText(outer.dialog.listInfo.name);
            outer.dialog.progressText.setVisibility(View.GONE);
            outer.dialog.applyButton.setVisibility(View.VISIBLE);
            outer.dialog.progressBar.setVisibility(View.GONE);
        }
    }
}
