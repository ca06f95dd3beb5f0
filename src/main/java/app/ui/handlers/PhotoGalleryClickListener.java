package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;
import com.obneren.colorphone_callflash_colorscreen_application.MainActivity;
import com.obneren.colorphone_callflash_colorscreen_application.maker.gallery.GalleryActivity;

public class PhotoGalleryClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PhotoGalleryClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // When AppUtils.hasPermissions accepts REQUIRED_PERMISSIONS, opens the gallery in photo
        // mode with data 0.
        // Otherwise it requests permissions, and nothing here reopens the gallery afterwards.
        if (AppUtils.hasPermissions(activity, MainActivity.REQUIRED_PERMISSIONS)) {
            Intent intent = new Intent(activity, GalleryActivity.class);
            intent.putExtra("activity", "photo");
            intent.putExtra("data", 0);
            activity.startActivity(intent);
        } else {
            activity.requestPermissions();
        }
    }
}
