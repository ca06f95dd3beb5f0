package app.video.decode;

import android.content.Context;

import app.effect.VideoPipelineSetupTask;
import app.effect.CropRotateInfo;
import app.effect.VideoRenderer;
import app.effect.OverlayInitTask;
import app.effect.ui.ColorFilter;
import app.effect.ui.FilterGroup;

import java.util.List;

/**
 * Exports the editor's clips: VideoDecoder decodes them one after another, each within its trim
 * window, and every decoded frame is drawn through VideoRenderer's export path with the clip's crop,
 * the colour parameters, the LUT filter and the effect overlay, then encoded. It starts at once on
 * its own thread.
 */
public class VideoExporter extends EncoderWriter implements PreviewProvider, CropQuadProvider {
    public final VideoProject project;
    public final List<CropRotateInfo> clips;
    public VideoRenderer videoRenderer;
    public VideoDecoder decoder;
    public int textureId = -1;
    public int clipIndex = 0;

    public VideoExporter(final VideoProject project, int width, int height, ExportCallback callback, final Context context, List list) {
        super(context, width, height, totalDurationUs(list), project.music, callback);
        this.project = project;
        this.clips = list;
        start(new Runnable() {
            @Override
            public void run() {
                // Slot 0 is replaced by the renderer's OES filter when it draws.
                FilterGroup group = new FilterGroup();
                group.addFilter(new ColorFilter());
                videoRenderer = new VideoRenderer(group, VideoExporter.this.width, VideoExporter.this.height);
                videoRenderer.frameSource = VideoExporter.this;
                videoRenderer.cropProvider = VideoExporter.this;
                if (project.background != null && project.background.items != null) {
                    videoRenderer.pendingTasks.add(new VideoPipelineSetupTask(videoRenderer, project.background));
                }
                if (project.transitions != null && project.transitions.size() > 0) {
                    videoRenderer.queueFilterChange(project.transitions.get(0), context, VideoExporter.this.width, VideoExporter.this.height);
                }
                if (effectDecoder != null) {
                    videoRenderer.pendingTasks.add(new OverlayInitTask(videoRenderer));
                }
                // The decoder's callbacks come on this thread, where the EGL context is current.
                decoder = new VideoDecoder(clips);
                decoder.listener = VideoExporter.this;
                decoder.advanceClip();
            }
        });
    }

    /**
     * Sum of the clips' trimmed durations, in microseconds.
     */
    public static long totalDurationUs(List list) {
        long total = 0;
        for (Object clip : list) {
            total += ((CropRotateInfo) clip).getDuration();
        }
        return total * 1000;
    }

    @Override
    public void draw(long presentationTimeUs, int textureId, int clipIndex) {
        this.textureId = textureId;
        this.clipIndex = clipIndex;
        videoRenderer.overlayIndex = effectFrame(presentationTimeUs);
        videoRenderer.onDrawFrame(null);
    }

    @Override
    public boolean isReady() {
        return textureId != -1;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public float[] getVertices(int width, int height) {
        return clipIndex < clips.size() ? clips.get(clipIndex).vertexCoords2 : null;
    }

    @Override
    public float[] getTextureCoords() {
        return clipIndex < clips.size() ? clips.get(clipIndex).textureCoords : null;
    }
}
