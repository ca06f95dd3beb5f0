/*
 * On click, selects the effect tab of the video editor. Only the effect icon shows its pressed
 * image, and the effect list becomes the only visible panel among tailor, crop, effect and filter.
 * The crop view and any color adjust panel are hidden.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

public class TailorTabClickListener implements View.OnClickListener {

    public final VideoActivity activity;

    public TailorTabClickListener(VideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.tailorIcon.setImageResource(R.mipmap._common_icon_tailor);
        activity.cropIcon.setImageResource(R.mipmap._common_icon_crop);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect_pressed);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.tailorLayout.setVisibility(View.GONE);
        activity.cropLayout.setVisibility(View.GONE);
        activity.effectList.setVisibility(View.VISIBLE);
        activity.filterList.setVisibility(View.GONE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
        // The crop view is hidden separately from cropLayout, so both crop parts leave the screen.
        activity.cropView.setVisibility(View.GONE);
    }
}
