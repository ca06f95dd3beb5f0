/*
 * On click, selects the effect tab of the video maker's bottom bar. The effect icon alone shows
 * its pressed image, and the effect list is shown while the transition and filter lists are
 * hidden. An existing color adjust panel is hidden.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

public class EffectTabClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public EffectTabClickListener(VideoMakerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.botTransIcon.setImageResource(R.mipmap.edit_trans);
        activity.botEffectIcon.setImageResource(R.mipmap.edit_effect_pressed);
        activity.botFilterIcon.setImageResource(R.mipmap.edit_filter);
        activity.botAdjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.transRecyclerView.setVisibility(android.view.View.GONE);
        activity.effectRecyclerView.setVisibility(android.view.View.VISIBLE);
        activity.filterRecyclerView.setVisibility(android.view.View.GONE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
    }
}
