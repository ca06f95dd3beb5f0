/*
 * VideoCropDoneListener posts this after a crop is confirmed. It writes the full-screen size to
 * renderWidth and renderHeight, which SaveVideoListener later sends as video_W and video_H, then
 * applies that size to glParent and requests a GL redraw.
 */
package app.ui.handlers;

import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

/**
 * Sizes the GL parent to the whole screen width by height area, ignoring clipRatio, and stores
 * that as the render size.
 */
public class VideoLayoutUpdater implements Runnable {

    private final VideoActivity activity;

    public VideoLayoutUpdater(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int activityWidth = ScreenUtils.getScreenWidth();
        int activityHeight = ScreenUtils.getScreenHeight();
        int containerWidth = activityWidth;
        int containerHeight = activityHeight;

        // These are set even when glParent or its params are null, so the render size changes even
        // if no view is resized.
        activity.renderWidth = containerWidth;
        activity.renderHeight = containerHeight;
        if (activity.glParent != null) {
            ViewGroup.LayoutParams params = activity.glParent.getLayoutParams();
            if (params != null) {
                params.width = containerWidth;
                params.height = containerHeight;
                containerWidth = activity.renderWidth;

                activity.glParent.setLayoutParams(params);
                // The redraw is posted so it runs after the new layout params are queued and the
                // GL view draws at full size.
                activity.glParent.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.glView.requestRender();
                    }
                });
            }
        }
    }

}
