/*
 * CropModeListener posts this to run after its click. The computed size is stored in renderWidth
 * and renderHeight, which SaveVideoListener later sends as video_W and video_H. The size is then
 * applied to glParent, followed by a posted GL redraw.
 */
package app.ui.handlers;

import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;

/**
 * Sizes the GL parent to the largest box with aspect clipRatio that fits the screen's width by
 * height area.
 */
public class VideoCropLayoutUpdater implements Runnable {
    private final VideoActivity activity;

    public VideoCropLayoutUpdater(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int activityWidth = ScreenUtils.getScreenWidth();
        int activityHeight = ScreenUtils.getScreenHeight();

        int newContainerWidth = activityWidth;
        int newContainerHeight;
        // A clip wider than the screen fills the width. For example, a 1080x2340 screen with
        // clipRatio 1.78 keeps width 1080, and the height becomes 1080/1.78, truncated to 606.
        if (VideoActivity.clipRatio > (float) activityWidth / activityHeight) {
            newContainerHeight = (int) (newContainerWidth / VideoActivity.clipRatio);
        } else {
            // keep the height even
            newContainerHeight = activityHeight;
            if (newContainerHeight % 2 != 0) {
                newContainerHeight--;
            }
            // The width derived from the even height is truncated and not forced even. For
            // example, a 1080x2341 screen with clipRatio 0.4 gives height 2340 and width 936.
            newContainerWidth = (int) (newContainerHeight * VideoActivity.clipRatio);
        }

        activity.renderWidth = newContainerWidth;
        activity.renderHeight = newContainerHeight;
        if (activity.glParent != null) {
            ViewGroup.LayoutParams params = activity.glParent.getLayoutParams();
            if (params != null) {
                params.width = newContainerWidth;
                params.height = newContainerHeight;
                newContainerWidth = activity.renderWidth;

                activity.glParent.setLayoutParams(params);
                // The redraw is posted to glParent so it runs after the new layout params are
                // queued, letting the GL view draw at the new size.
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
