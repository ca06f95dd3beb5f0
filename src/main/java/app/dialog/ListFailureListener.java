package app.dialog;

import android.view.View;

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
        dialog.stateText.setText("Download failed！");
        dialog.progressText.setVisibility(View.GONE);
        dialog.progressBar.setVisibility(View.GONE);
    }
}
