/*
 * On click, shows VideoActivity's crop tab and its prompt, with only the crop icon pressed, and
 * hides the tailor, effect and filter panels and the color adjust view.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

public class EffectTabListener implements View.OnClickListener {
    private final VideoActivity activity;

    public EffectTabListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropPromptText.setVisibility(View.VISIBLE);
        activity.tailorIcon.setImageResource(R.mipmap._common_icon_tailor);
        activity.cropIcon.setImageResource(R.mipmap._common_icon_crop_pressed);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust);
        // Unlike CropModeListener, this leaves cropView, the continue button and the enabled state
        // of the tabs untouched, so only panels and icons change.
        activity.tailorLayout.setVisibility(View.GONE);
        activity.cropLayout.setVisibility(View.VISIBLE);
        activity.effectList.setVisibility(View.GONE);
        activity.filterList.setVisibility(View.GONE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
    }
}
