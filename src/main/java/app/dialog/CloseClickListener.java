/*
 * Click handler for the download dialog's close button; like the apply handler, a click only
 * dismisses the dialog it holds.
 */
package app.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final DownloadDialog dialog;

    public CloseClickListener(DownloadDialog downloadDialog) {
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
