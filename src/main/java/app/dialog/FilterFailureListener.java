package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public class FilterFailureListener implements OnFailureListener {

    public final DownloadDialog dialog;

    /**
     * A failed download leaves the filter not downloaded and shows the failure in the dialog.
     */
    public FilterFailureListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onFailure(Exception exception) {
        dialog.showFailure();
    }
}
