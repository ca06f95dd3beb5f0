/*
 * Click handler on PreviewActivity that sends the telecom change-default-dialer request naming
 * this app's own package.
 */
package app.livelist;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

public final class SetDefaultDialerClick implements View.OnClickListener {
    public final PreviewActivity activity;

    @Override
    public final void onClick(View v) {
        PreviewActivity activity = this.activity;
        // Ask the system to make this app the default dialer
        Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
        // The package extra names the app the system should offer as the new default, which here
        // is always the activity's own package.
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME", activity.getPackageName());
        activity.startActivity(intent);
    }

    public SetDefaultDialerClick(PreviewActivity activity) {
        super();
        this.activity = activity;
    }
}
