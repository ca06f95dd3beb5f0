/*
 * Redraws the video editor's OpenGL preview after each color adjustment by requesting a render
 * from its GLSurfaceView, skipping the request while that view is null.
 */
package app.ui.handlers;

import android.opengl.GLSurfaceView;

import com.obneren.colorphone_callflash_colorscreen_application.VideoActivity;
import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

public final class VideoRenderListener implements ColorAdjustView.ColorAdjustListener {
    public final VideoActivity activity;

    public VideoRenderListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void onAdjusted() {
        GLSurfaceView glView = this.activity.glView;
        if (glView != null) {
            glView.requestRender();
        }
    }
}
