/*
 * Selects the free plan on the subscription screen. The two choice icons and button backgrounds
 * change so that the free button shows as pressed, and chosenPlan.plan is set to 0, the value the
 * purchase listener later passes to the billing manager.
 */
package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.R;
import com.obneren.colorphone_callflash_colorscreen_application.SubActivity;

public class SubPlanFreeClickListener implements View.OnClickListener {

    public final SubActivity activity;
    public SubPlanFreeClickListener(SubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.choiceTrueIcon.setImageResource(R.mipmap.sub_free_btn);
        activity.choiceFalseIcon.setImageResource(R.mipmap.sub_nofree_btn);
        activity.freeButton.setBackgroundResource(R.drawable.sub_btn_pressed);
        activity.purchaseButton.setBackgroundResource(R.drawable.sub_free_btn);
        activity.chosenPlan.plan = 0;
    }
}
