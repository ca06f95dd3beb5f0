/*
 * Redraws the video maker's OpenGL preview whenever a color adjustment changes.
 */
package app.ui.handlers;

import android.opengl.GLSurfaceView;

import com.obneren.colorphone_callflash_colorscreen_application.VideoMakerActivity;
import com.obneren.colorphone_callflash_colorscreen_application.view.ColorAdjustView;

public final class VideoMakerRenderListener implements ColorAdjustView.ColorAdjustListener {
    public final VideoMakerActivity activity;

    public VideoMakerRenderListener(VideoMakerActivity videoMakerActivity) {
        this.activity = videoMakerActivity;
    }

    @Override
    public final void onAdjusted() {
        GLSurfaceView glView = this.activity.glView;
        // Before the GL view exists, an adjustment triggers no redraw. requestRender only queues a
        // frame and does not draw on this thread.
        if (glView != null) {
            glView.requestRender();
        }
    }
}
