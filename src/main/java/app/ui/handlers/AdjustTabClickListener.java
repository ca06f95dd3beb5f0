/*
 * Switches the video maker's bottom bar to the adjust tab when clicked. Only the adjust icon gets
 * its pressed image, and the transition and effect lists are hidden while the filter list is made
 * visible. The color adjust panel, if one exists, is shown inside adjustContainer.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

public class AdjustTabClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;
    public AdjustTabClickListener(VideoMakerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.botTransIcon.setImageResource(R.mipmap.edit_trans);
        activity.botEffectIcon.setImageResource(R.mipmap.edit_effect);
        activity.botFilterIcon.setImageResource(R.mipmap.edit_filter);
        activity.botAdjustIcon.setImageResource(R.mipmap.edit_adjust_pressed);
        activity.transRecyclerView.setVisibility(View.GONE);
        activity.effectRecyclerView.setVisibility(View.GONE);
        activity.filterRecyclerView.setVisibility(View.VISIBLE);
        if (this.activity.colorAdjustView != null) this.activity.colorAdjustView.show(this.activity.adjustContainer);
    }
}
