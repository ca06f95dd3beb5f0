/*
 * Handles a successful UMP consent-info update for MainActivity. When the check on
 * consentInformation passes, it sets the static adLoaded flag and then asks the activity to load
 * the consent form.
 */
package app.ui.handlers;

import com.google.android.ump.ConsentInformation;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

/** 启动-合规成功监听 (UMP) */
public class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    private final MainActivity activity;

    public ConsentUpdateSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (activity.consentInformation.a()) {
            // The flag is static, so it is visible to all MainActivity instances, and it is set
            // before the form load starts.
            MainActivity.adLoaded = true;
            activity.loadConsentForm();
        }
    }
}
