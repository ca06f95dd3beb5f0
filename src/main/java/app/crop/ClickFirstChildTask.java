/*
 * Simulates a tap on the first child view currently attached to a RecyclerView; when no child is
 * attached, nothing happens.
 */
package app.crop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ClickFirstChildTask implements Runnable {
    public final RecyclerView recyclerView;

    public ClickFirstChildTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        View v = this.recyclerView.getChildAt(0);
        if (v != null) {
            v.performClick();
        }
    }
}
