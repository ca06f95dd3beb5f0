package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

/**
 * Selects the filter tab. Only the filter icon shows pressed and only the filter layout is
 * visible. colorAdjustView is hidden when it exists.
 */
public class FilterTabClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public FilterTabClickListener(VideoMakerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.transIcon.setImageResource(R.mipmap.edit_trans);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter_pressed);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust);
        activity.transLayout.setVisibility(android.view.View.GONE);
        activity.effectLayout.setVisibility(android.view.View.GONE);
        activity.filterLayout.setVisibility(android.view.View.VISIBLE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
    }
}
