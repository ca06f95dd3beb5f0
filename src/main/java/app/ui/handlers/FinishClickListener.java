/*
 * Finishes the given SetActivity when its view is clicked, closing that screen; no other state is
 * touched.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.SetActivity;

public class FinishClickListener implements View.OnClickListener {

    public final SetActivity activity;

    public FinishClickListener(SetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
