/*
 * Returns VideoActivity's edit toolbar to the tailor tab. The tailor icon gets its pressed image
 * and its layout becomes visible, while the crop, effect, filter and color adjust panels and the
 * crop overlay are hidden.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

public class EditTabResetListener implements View.OnClickListener {
    private final VideoActivity activity;

    public EditTabResetListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every icon is set explicitly, so whichever tab was pressed before loses its pressed
        // image whatever the prior state.
        activity.tailorIcon.setImageResource(R.mipmap._common_icon_tailor_pressed);
        activity.cropIcon.setImageResource(R.mipmap._common_icon_crop);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.tailorLayout.setVisibility(View.VISIBLE);
        activity.cropLayout.setVisibility(View.GONE);
        activity.effectList.setVisibility(View.GONE);
        activity.filterList.setVisibility(View.GONE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
        activity.cropView.setVisibility(View.GONE);
    }
}
