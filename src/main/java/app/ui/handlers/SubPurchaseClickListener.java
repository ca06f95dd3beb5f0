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
        int plan = activity.subscriptionHelper.count;
        // Purchases through the shared BillingManager, passing the helper that holds the plan
        // chosen by the plan listeners.
        BillingManager.getInstance().purchase(activity.subscriptionHelper);
    }
}
