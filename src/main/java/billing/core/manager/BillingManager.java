/*
 * Passes a plan purchase on as a posted PlanChoice event on the default EventBus, through one
 * shared instance created at class load; nothing is stored here.
 */
package billing.core.manager;

import app.config.PlanChoice;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the chosen plan to the billing flow: MainActivity.onEvent(PlanChoice) buys it.
 */
public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void purchase(PlanChoice plan) {
        EventBus.getDefault().post(plan);
    }
}
