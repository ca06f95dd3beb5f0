/*
 * Receives UMP consent-info update failures for MainActivity and drops them: the constructor keeps
 * no reference and the callback body is empty.
 */
package app.ui.handlers;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public ConsentUpdateFailureListener(MainActivity activity) {
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
