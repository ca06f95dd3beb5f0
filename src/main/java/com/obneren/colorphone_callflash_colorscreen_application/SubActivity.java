/*
 * Runs the subscription screen. onCreate registers the activity on the default EventBus, inflates
 * the layout, starts chosenPlan at PlanChoice(0) and gives this activity to four click listeners:
 * free plan, no-free plan, continue and close. onDestroy unregisters from the bus. The views and
 * the plan are public fields that the listeners can reach.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.handlers.SubCloseClickListener;
import app.ui.handlers.SubPlanFreeClickListener;
import app.ui.handlers.SubPlanNoFreeClickListener;
import app.ui.handlers.SubPurchaseClickListener;
import app.config.PlanChoice;
import app.config.CloseSubscriptionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscription screen; any CloseSubscriptionEvent posted on the default bus closes it.
 */
public class SubActivity extends AppCompatActivity {

    public ConstraintLayout freeButton, purchaseButton;
    public ImageView closeButton, choiceTrueIcon, choiceFalseIcon;
    public PlanChoice chosenPlan;
    public TextView continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy. The bus holds a reference
        // to this activity until then.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_sub);
        freeButton = findViewById(R.id.sub_btn_free);
        purchaseButton = findViewById(R.id.sub_btn_purchase);
        choiceTrueIcon = findViewById(R.id.choice_ture);
        choiceFalseIcon = findViewById(R.id.choice_false);
        continueButton = findViewById(R.id.sub_btn_continue);
        closeButton = findViewById(R.id.sub_close);
        // The plan state exists before any listener is attached, so a tap never finds it null.
        chosenPlan = new PlanChoice(0);
        freeButton.setOnClickListener(new SubPlanFreeClickListener(this));
        purchaseButton.setOnClickListener(new SubPlanNoFreeClickListener(this));
        continueButton.setOnClickListener(new SubPurchaseClickListener(this));
        closeButton.setOnClickListener(new SubCloseClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs finish() on the UI thread even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseSubscriptionEvent payEvent) {
        finish();
    }
}
