/*
 * Asks the system to make this app the default phone dialer when clicked.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

import java.util.Objects;

public final class DefaultDialerClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DefaultDialerClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
        // The extra names this app's own package, so the telecom prompt offers this app as the new
        // default dialer.
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", mainActivity.getPackageName());
        mainActivity.startActivity(intent);
    }
}
