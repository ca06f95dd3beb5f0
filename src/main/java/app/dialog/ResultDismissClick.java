package app.dialog;

import android.view.View;

import app.config.CounterHolder;

public class ResultDismissClick implements View.OnClickListener {
    public final ProDialog dialog;

    public ResultDismissClick(ProDialog proDialog) {
        this.dialog = proDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Posts CounterHolder(0) before closing. The plain close path skips this event.
        e.a.a.c_2.b().f(new CounterHolder(0));
        this.dialog.dismiss();
    }
}
