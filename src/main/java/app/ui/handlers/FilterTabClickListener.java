/*
 * On click, selects the filter tab of the video maker's bottom bar. Only the filter icon shows its
 * pressed image, and the filter list is shown while the transition and effect lists are hidden. An
 * existing color adjust panel is hidden.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

public class FilterTabClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public FilterTabClickListener(VideoMakerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.botTransIcon.setImageResource(R.mipmap.edit_trans);
        activity.botEffectIcon.setImageResource(R.mipmap.edit_effect);
        activity.botFilterIcon.setImageResource(R.mipmap.edit_filter_pressed);
        activity.botAdjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.transRecyclerView.setVisibility(android.view.View.GONE);
        activity.effectRecyclerView.setVisibility(android.view.View.GONE);
        activity.filterRecyclerView.setVisibility(android.view.View.VISIBLE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
    }
}
