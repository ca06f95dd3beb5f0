package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public class ListItemFailureListener implements OnFailureListener {

    public final ListSuccessListener outer;

    /**
     * A failed item download shows the failure; the theme is not completed, as not every listed
     * file has succeeded.
     */
    public ListItemFailureListener(ListSuccessListener listener) {
        outer = listener;
    }

    @Override
    public void onFailure(Exception exception) {
        outer.dialog.showFailure();
    }
}
