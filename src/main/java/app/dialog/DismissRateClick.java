/*
 * Click listener that only dismisses the RateDialog it holds; RateDialog attaches it to its close
 * icon.
 */
package app.dialog;

import android.view.View;

public class DismissRateClick implements View.OnClickListener {
    public final RateDialog dialog;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissRateClick(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }
}
