/*
 * Finishes the SubActivity when the close view is clicked, leaving without changing the chosen
 * plan or starting a purchase.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.SubActivity;

public class SubCloseClickListener implements View.OnClickListener {

    public final SubActivity activity;

    public SubCloseClickListener(SubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
