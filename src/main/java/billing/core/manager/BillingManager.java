package billing.core.manager;

import app.config.CounterHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the chosen plan to the billing flow: MainActivity.onEvent(CounterHolder) buys it.
 */
public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public void purchase(CounterHolder plan) {
        EventBus.getDefault().post(plan);
    }
}
