/*
 * Forwards a click to MainActivity.openSpecies with this activity and the fixed option number 7.
 * The other MainOption listeners differ only in that number.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class MainOption7Listener implements View.OnClickListener {
    private final MainActivity activity;

    public MainOption7Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openSpecies(activity, 7);
    }
}
