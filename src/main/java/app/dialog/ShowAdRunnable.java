package app.dialog;

import org.greenrobot.eventbus.EventBus;

import app.config.IntParams;

public class ShowAdRunnable implements Runnable {

    public ShowAdRunnable(DownloadDialog downloadDialog) {

    }

    /**
     * Posts IntParams(1) on the default EventBus. The dialog argument is not used.
     */
    @Override
    public void run() {
        IntParams params = new IntParams(1);
        EventBus.getDefault().post(params);
    }
}
