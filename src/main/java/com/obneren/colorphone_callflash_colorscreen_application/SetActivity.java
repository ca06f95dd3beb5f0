/*
 * Sets up the settings screen. It inflates the layout, hides the privacy policy row and shows a
 * fixed version string. It then hands this activity to three click listeners: one for the contact
 * row, one for the back button and one for the rating row. All work happens once, in onCreate.
 */
package com.obneren.colorphone_callflash_colorscreen_application;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.handlers.FinishClickListener;
import app.ui.handlers.RateDialogClickListener;
import app.ui.handlers.SuggestionEmailListener;

public class SetActivity extends AppCompatActivity {

    public static final int DEFAULT_STATE=0;
    public ConstraintLayout ratingLayout, privacyPolicyLayout, contactUsLayout;
    public ImageView backButton;
    public TextView versionText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_set);
        backButton = findViewById(R.id.setting_back);
        privacyPolicyLayout = findViewById(R.id.top_privacyPolicy);
        // The privacy policy row is hidden and takes up no layout space.
        privacyPolicyLayout.setVisibility(View.GONE);
        ratingLayout = findViewById(R.id.top_rating);
        contactUsLayout = findViewById(R.id.top_contact_us);
        versionText = findViewById(R.id.app_version);
        // The version shown is a hard-coded literal, not read from the installed package.
        versionText.setText("2.6.1");
        // Each listener receives this activity as its context.
        contactUsLayout.setOnClickListener(new SuggestionEmailListener(this));
        backButton.setOnClickListener(new FinishClickListener(this));
        ratingLayout.setOnClickListener(new RateDialogClickListener(this));
    }
}
