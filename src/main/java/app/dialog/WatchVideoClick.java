/*
 * Click handler that turns the ProDialog's numeric mode into an EventBus event type and then
 * closes the dialog. Mode 1 maps to FilterConfig, 2 to PlayerConfig, 3 to FilterPairConfig and 4
 * to ItemListConfig. Subscribers can tell the modes apart only by the event's class, since none of
 * these constructors keep their arguments.
 */
package app.dialog;

import android.view.View;

import app.config.FilterConfig;
import app.config.FilterPairConfig;
import app.config.ItemListConfig;
import app.config.PlayerConfig;

import org.greenrobot.eventbus.EventBus;

public class WatchVideoClick implements View.OnClickListener {
    public final ProDialog dialog;

    public WatchVideoClick(ProDialog proDialog) {
        this.dialog = proDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The mode is read once before anything is posted, so a subscriber that changes it during
        // the post cannot change which event this click sends.
        ProDialog dialog = this.dialog;
        // Mode picks which config event is posted, each built with null, null, 0. A mode outside 1
        // to 4 posts nothing but still dismisses.
        int mode = dialog.mode;
        // Post the event that matches the dialog's mode
        if (mode == 1) {
            FilterConfig filterConfig = new FilterConfig(null, null, 0);
            EventBus.getDefault().post(filterConfig);
        } else if (mode == 2) {
            PlayerConfig playerConfig = new PlayerConfig(null, null, 0);
            EventBus.getDefault().post(playerConfig);
        } else if (mode == 3) {
            FilterPairConfig filterPairConfig = new FilterPairConfig(null, null, 0);
            EventBus.getDefault().post(filterPairConfig);
        } else if (mode == 4) {
            ItemListConfig itemListConfig = new ItemListConfig(null, null, 0);
            EventBus.getDefault().post(itemListConfig);
        }
        this.dialog.dismiss();
    }
}
