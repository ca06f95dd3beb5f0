package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

/**
 * Highlights the adjust icon and shows the filter layout. When colorAdjustView exists, it is shown
 * inside adjustContainer.
 */
public class AdjustTabClickListener implements View.OnClickListener {

    public final VideoMakerActivity activity;
    public AdjustTabClickListener(VideoMakerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.transIcon.setImageResource(R.mipmap.edit_trans);
        activity.effectIcon.setImageResource(R.mipmap.edit_effect);
        activity.filterIcon.setImageResource(R.mipmap.edit_filter);
        activity.adjustIcon.setImageResource(R.mipmap.edit_adjust_pressed);
        activity.transLayout.setVisibility(View.GONE);
        activity.effectLayout.setVisibility(View.GONE);
        activity.filterLayout.setVisibility(View.VISIBLE);
        if (this.activity.colorAdjustView != null) this.activity.colorAdjustView.show(this.activity.adjustContainer);
    }
}
