/*
 * Reports the outcome of an asynchronous fetch-and-activate task to the user as a short toast on
 * MainActivity.
 */
package app.ui.handlers;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;

public class RemoteConfigCompleteListener implements OnCompleteListener<Boolean> {
    private final MainActivity activity;

    public RemoteConfigCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // A toast is shown for either result of task.isSuccessful(); nothing else changes here.
        if (task.isSuccessful()) {
            // getResult is read only in the success branch, because on a failed task it throws
            // instead of returning a value.
            boolean updated = task.getResult();
            Toast.makeText(activity, "Fetch and activate succeeded", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "Fetch failed", Toast.LENGTH_SHORT).show();
        }
    }
}
