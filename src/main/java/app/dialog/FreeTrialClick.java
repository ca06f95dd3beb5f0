/*
 * Click handler that posts plan 0 on the default EventBus and then dismisses the given ProDialog;
 * the post is always made before the dismissal.
 */
package app.dialog;

import android.view.View;

import app.config.PlanChoice;

import org.greenrobot.eventbus.EventBus;

public class FreeTrialClick implements View.OnClickListener {
    public final ProDialog dialog;

    public FreeTrialClick(ProDialog proDialog) {
        this.dialog = proDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Posts PlanChoice(0) before closing. The plain close path skips this event.
        EventBus.getDefault().post(new PlanChoice(0));
        this.dialog.dismiss();
    }
}
