/*
 * Click handler that finishes the SpeciesActivity given at construction. It keeps a reference to
 * that activity for as long as the view holds the listener.
 */
package app.live.listener;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.activity.SpeciesActivity;

/**
 * The back button of SpeciesActivity: closes the screen.
 */
public class SpeciesCloseListener implements View.OnClickListener {

    public final SpeciesActivity activity;

    public SpeciesCloseListener(SpeciesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
