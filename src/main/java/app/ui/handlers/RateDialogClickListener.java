/*
 * Shows a rate dialog styled with rate_style over the SetActivity whenever its view is clicked. A
 * fresh RateDialog is built on every click rather than reused.
 */
package app.ui.handlers;

import android.view.View;

import app.dialog.RateDialog;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.SetActivity;

public class RateDialogClickListener implements View.OnClickListener {

    public final SetActivity activity;
    public RateDialogClickListener(SetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // popup rate dialog
        new RateDialog(activity, R.style.rate_style).show();
    }
}
