/*
 * On click, selects the filter tab of the video editor. Only the filter icon shows its pressed
 * image, and the filter list becomes the only visible panel among tailor, crop, effect and filter.
 * The crop view and any color adjust panel are hidden.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

public class EffectPressedTabClickListener implements View.OnClickListener {

    public final VideoActivity activity;

    public EffectPressedTabClickListener(VideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.tailorIcon.setImageResource(R.mipmap._common_icon_tailor);
        activity.cropIcon.setImageResource(R.mipmap._common_icon_crop);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter_pressed);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.tailorLayout.setVisibility(android.view.View.GONE);
        activity.cropLayout.setVisibility(android.view.View.GONE);
        activity.effectList.setVisibility(android.view.View.GONE);
        activity.filterList.setVisibility(android.view.View.VISIBLE);
        // The color adjust view is hidden only when it is not null.
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
        activity.cropView.setVisibility(android.view.View.GONE);
    }
}
