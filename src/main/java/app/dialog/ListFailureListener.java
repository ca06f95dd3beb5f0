package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public class ListFailureListener  implements OnFailureListener {

    public final DownloadDialog dialog;

    /**
     * A failed listing downloads nothing and shows the failure in the dialog.
     */
    public ListFailureListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }

    @Override
    public void onFailure(Exception exception) {
        dialog.showFailure();
    }
}
