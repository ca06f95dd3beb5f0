/*
 * The event is posted first, so the rated flag goes out even when no store app can open the link.
 * Any exception from the post or the launch is only printed, and the dialog is dismissed in every
 * case.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.config.RatedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Rate button (five stars): marks the app as rated, opens its store page and closes the dialog.
 */
public class RateButtonClick implements View.OnClickListener {
    public final RateDialog dialog;

    public RateButtonClick(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            EventBus.getDefault().post(new RatedEvent(true));
            // The market-scheme URI is built from the dialog context's own package name, so it
            // points at the app that is running.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.dialog.context.getPackageName()));
            this.dialog.context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.dialog.dismiss();
    }
}
