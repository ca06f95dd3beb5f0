/*
 * Selects the other plan, mirroring the free-plan listener. The icons and button backgrounds swap
 * the other way so that the purchase button shows as pressed, and chosenPlan.plan is set to 1 for
 * the purchase listener to pass to the billing manager.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.SubActivity;

public class SubPlanNoFreeClickListener implements View.OnClickListener {

    public final SubActivity activity;
    public SubPlanNoFreeClickListener(SubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.choiceTrueIcon.setImageResource(R.mipmap.sub_nofree_btn);
        activity.choiceFalseIcon.setImageResource(R.mipmap.sub_free_btn);
        activity.freeButton.setBackgroundResource(R.drawable.sub_free_btn);
        activity.purchaseButton.setBackgroundResource(R.drawable.sub_btn_pressed);
        activity.chosenPlan.plan = 1;
    }
}
