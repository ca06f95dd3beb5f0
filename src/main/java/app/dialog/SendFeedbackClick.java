/*
 * Handles the feedback button: it announces a rating on the EventBus, opens an app chooser for a
 * prefilled email, then closes the rating dialog.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import app.config.RatedEvent;

import org.greenrobot.eventbus.EventBus;

public class SendFeedbackClick implements View.OnClickListener {
    public final RateDialog dialog;

    public SendFeedbackClick(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            // The RatedEvent(true) event is posted before the chooser opens, even if no email app
            // can handle the intent.
            RatedEvent ratedEvent = new RatedEvent(true);
            EventBus.getDefault().post(ratedEvent);
            Intent intent = new Intent("android.intent.action.SEND");
            // The message/rfc822 type limits the chooser to apps that handle email messages.
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            intent.putExtra("android.intent.extra.SUBJECT", "Suggestion for Color Phone");
            intent.putExtra("android.intent.extra.TEXT", "Please input your suggestions and we will listen carefully!");
            this.dialog.context.startActivity(Intent.createChooser(intent, "Select email application."));
        } catch (Exception ex) {
            // Any failure, such as no activity to handle the chooser, is only logged.
            ex.printStackTrace();
        }
        // This is outside the try, so the dialog closes whether or not the chooser opened.
        this.dialog.dismiss();
    }
}
