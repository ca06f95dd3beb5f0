/*
 * Forwards a click to MainActivity.openSpecies with this activity and the fixed option number 8.
 * The other MainOption listeners differ only in that number.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class MainOption8Listener implements View.OnClickListener {
    private final MainActivity activity;

    public MainOption8Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.openSpecies(activity, 8);
    }
}
