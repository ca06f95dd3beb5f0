package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class ShowTabClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public ShowTabClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Switches the main screen through openSpecies with index 1.
        MainActivity.openSpecies(activity, 1);
    }
}
