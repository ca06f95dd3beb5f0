/*
 * Click handler that opens the system's default apps settings screen from PreviewActivity through
 * the settings action string; the clicked view is not used.
 */
package app.livelist;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.video.PreviewActivity;

public final class OpenDefaultAppsClick implements View.OnClickListener {
    public final PreviewActivity activity;

    @Override
    public final void onClick(View v) {
        PreviewActivity activity = this.activity;
        activity.startActivity(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"));
    }

    public OpenDefaultAppsClick(PreviewActivity activity) {
        super();
        this.activity = activity;
    }
}
