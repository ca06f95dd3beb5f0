/*
 * Builds a send intent for a preset feedback mail and starts it through a system chooser, launched
 * from the settings activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.SetActivity;

/**
 * Settings "contact us" row: opens a chooser for a feedback mail, like the rate dialog's feedback
 * button.
 */
public class SuggestionEmailListener implements View.OnClickListener {

    public final SetActivity activity;

    public SuggestionEmailListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // message/rfc822 limits the chooser to apps that handle mail.
            intent.setType("message/rfc822");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
            intent.putExtra("android.intent.extra.SUBJECT", "Suggestion for Color Phone");
            intent.putExtra("android.intent.extra.TEXT", "Please input your suggestions and we will listen carefully!");
            // Any exception from starting the chooser is printed; the tap otherwise does nothing.
            activity.startActivity(Intent.createChooser(intent, "Select email application."));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
