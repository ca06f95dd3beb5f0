/*
 * Tab click handler that switches the editor's bottom bar by writing directly into public views of
 * VideoMakerActivity. Those views must exist before the first click, since only colorAdjustView is
 * null-checked.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;

/**
 * Selects the transition tab. Only the transition icon shows pressed and only the transition list
 * is visible. colorAdjustView is hidden when it exists.
 */
public class EditTabListener implements View.OnClickListener {

    public final VideoMakerActivity activity;

    public EditTabListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every icon is set explicitly, so the result is the same whichever tab was active before.
        activity.botTransIcon.setImageResource(R.mipmap.edit_trans_pressed);
        activity.botEffectIcon.setImageResource(R.mipmap.edit_effect);
        activity.botFilterIcon.setImageResource(R.mipmap.edit_filter);
        activity.botAdjustIcon.setImageResource(R.mipmap.edit_adjust);
        // Visibility is set for all three lists, so repeated taps leave the same state.
        activity.transRecyclerView.setVisibility(View.VISIBLE);
        activity.effectRecyclerView.setVisibility(View.GONE);
        activity.filterRecyclerView.setVisibility(View.GONE);
        if (activity.colorAdjustView != null) activity.colorAdjustView.hide();
    }
}
