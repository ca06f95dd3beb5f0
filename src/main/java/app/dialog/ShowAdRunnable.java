package app.dialog;

import org.greenrobot.eventbus.EventBus;

import app.config.ShowInterstitialEvent;

public class ShowAdRunnable implements Runnable {

    public ShowAdRunnable(DownloadDialog downloadDialog) {

    }

    /**
     * Posts ShowInterstitialEvent(1) on the default EventBus. The dialog argument is not used.
     */
    @Override
    public void run() {
        ShowInterstitialEvent params = new ShowInterstitialEvent(1);
        EventBus.getDefault().post(params);
    }
}
