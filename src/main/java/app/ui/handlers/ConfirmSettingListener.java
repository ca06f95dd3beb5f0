/*
 * Closes the setting overlay on MainActivity on click, turns scrolling of the home view and video
 * list back on, clears previewLocked, and shows a short reminder toast.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class ConfirmSettingListener implements View.OnClickListener {
    private final MainActivity activity;

    public ConfirmSettingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSetLayout.setVisibility(View.GONE);
        activity.homeScrollView.setEnabled(true);
        activity.videoRecyclerView.setEnabled(true);
        // This flag is reset together with re-enabling the views, so the lock state and the UI
        // agree once the overlay is gone.
        activity.previewLocked = false;

        Toast.makeText(activity, "Confirm the setting is complete, otherwise it will affect the use \uff01", Toast.LENGTH_SHORT).show();
    }
}
