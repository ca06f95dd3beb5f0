/*
 * Selects the color-adjust tab of VideoActivity's edit toolbar. Only the adjust icon gets its
 * pressed image, the tailor, crop, effect and filter panels and the crop overlay are hidden, and
 * the color adjust view is shown if it exists.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

/** 编辑工具栏-调色按钮点击监听 */
public class EditAdjustTabListener implements View.OnClickListener {
    private final VideoActivity activity;

    public EditAdjustTabListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tailorIcon.setImageResource(R.mipmap._common_icon_tailor);
        activity.cropIcon.setImageResource(R.mipmap._common_icon_crop);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust_pressed);

        activity.tailorLayout.setVisibility(View.GONE);
        activity.cropLayout.setVisibility(View.GONE);
        activity.effectList.setVisibility(View.GONE);
        activity.filterList.setVisibility(View.GONE);
        activity.cropView.setVisibility(View.GONE);
        // adjustContainer is passed to show as the panel's host. When colorAdjustView is null, the
        // icons still switch but no panel appears.
        if (activity.colorAdjustView != null) activity.colorAdjustView.show(activity.adjustContainer);
    }
}
