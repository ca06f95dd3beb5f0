/*
 * Click handler for the download dialog's apply button; a click only dismisses the dialog it was
 * built with.
 */
package app.dialog;

import android.view.View;

public class ApplyClickListener implements View.OnClickListener {

    public final DownloadDialog dialog;

    public ApplyClickListener(DownloadDialog downloadDialog) {
        dialog = downloadDialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
