/*
 * Click handler for one main-screen option. It passes the stored MainActivity to the static
 * openSpecies, which does the work.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class MainOption1Listener implements View.OnClickListener {

    public final MainActivity activity;
    public MainOption1Listener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Opens the category screen through openSpecies with index 1.
        MainActivity.openSpecies(activity, 1);
    }
}
