package app.dialog;

import android.view.View;

import app.config.CounterHolder;

import org.greenrobot.eventbus.EventBus;

public class ResultDismissClick implements View.OnClickListener {
    public final ProDialog dialog;

    public ResultDismissClick(ProDialog proDialog) {
        this.dialog = proDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Posts CounterHolder(0) before closing. The plain close path skips this event.
        EventBus.getDefault().post(new CounterHolder(0));
        this.dialog.dismiss();
    }
}
