package app.dialog;

import com.google.android.gms.tasks.OnFailureListener;

public class FilterFailureListener implements OnFailureListener {

    /**
     * The dialog argument is not stored, and onFailure does nothing with the exception.
     */
    public FilterFailureListener(DownloadDialog downloadDialog) {

    }

    @Override
    public void onFailure(Exception exception) {

    }
}
