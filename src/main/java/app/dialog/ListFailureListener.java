package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public class ListFailureListener  implements OnFailureListener {

    /**
     * The dialog argument is unused. A failed listing leaves the dialog unchanged.
     */
    public ListFailureListener(DownloadDialog downloadDialog) {

    }

    @Override
    public void onFailure(Exception exception) {

    }
}
