package app.ui.handlers;

import android.view.View;

import com.obneren.colorphone_callflash_colorscreen_application.SubActivity;

import billing.core.manager.BillingManager;

public class SubPurchaseClickListener implements View.OnClickListener {

    public final SubActivity activity;
    public SubPurchaseClickListener(SubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Purchases through the shared BillingManager, passing chosenPlan, which holds the plan
        // chosen by the plan listeners.
        BillingManager.getInstance().purchase(activity.chosenPlan);
    }
}
