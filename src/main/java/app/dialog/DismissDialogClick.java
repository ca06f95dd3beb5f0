package app.dialog;

import android.view.View;

public class DismissDialogClick implements View.OnClickListener {
    public final ProDialog dialog;

    public DismissDialogClick(ProDialog proDialog) {
        this.dialog = proDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Plain close. Unlike FreeTrialClick, no event is posted first.
        this.dialog.dismiss();
    }
}
