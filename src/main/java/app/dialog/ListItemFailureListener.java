package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public class ListItemFailureListener implements OnFailureListener {

    /**
     * The argument is unused. A failed item download changes nothing in the dialog.
     */
    public ListItemFailureListener(ListSuccessListener listener) {


    }

    @Override
    public void onFailure(Exception exception) {

    }
}
