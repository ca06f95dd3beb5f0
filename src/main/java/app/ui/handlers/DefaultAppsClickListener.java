/*
 * Opens the system screen for choosing default apps when clicked.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

import java.util.Objects;

public final class DefaultAppsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DefaultAppsClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // A listener built with a null activity fails here with a NullPointerException at click
        // time, not at construction.
        Objects.requireNonNull(mainActivity);
        mainActivity.startActivity(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"));
    }
}
