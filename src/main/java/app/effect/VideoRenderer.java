/*
 * Draws one source texture through a filter chain, then an optional LUT effect, on the GL thread.
 * Each frame it drains its own task queue and the attached player's queue, initializes filters
 * lazily, copies crop vertices and texture coordinates from cropProvider into its buffers, and
 * draws frameSource's texture through filterGroup. One constructor builds on a given filter group
 * and appends its mask filter again at the end; the other configures a GLSurfaceView and starts a
 * default chain with oesFilter. A frame is drawn only when the source is ready, has a texture and
 * reports status 0.
 */
package app.effect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.effect.ui.ColorFilter;
import app.effect.ui.FilterGroup;
import app.effect.ui.FilterFactory;
import app.effect.ui.LutFilter;
import app.effect.ui.PorterDuffRenderFilter;
import app.effect.ui.TextureBlendFilter;
import app.util.BufferUtil;
import app.video.decode.CropQuadProvider;
import app.video.decode.PlaybackInfo;
import app.video.decode.PreviewProvider;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Draws a frame source through a filter chain on the GL thread. Other threads pass work in through
 * pendingTasks, which onDrawFrame drains before it draws.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {


    /**
     * Full-screen quad as four x,y pairs in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right.
     */
    public static final float[] CUBE_VERTICES = {
            -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F
    };

    /**
     * Supplies the texture to draw; nothing is drawn while it is null or not ready.
     */
    public PreviewProvider frameSource;
    /**
     * Optional; read every frame for crop vertices and texture coordinates.
     */
    public CropQuadProvider cropProvider;
    /**
     * Must be a VideoPlayer when set, since onDrawFrame casts it to drain that player's queue.
     */
    public PlaybackInfo taskGroup;
    public boolean skipNextFrame = false;

    /**
     * Tasks queued here run on the GL thread at the start of the next onDrawFrame, so they may
     * make GL calls. Other threads add to it while that thread drains it.
     */
    public final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();



    /**
     * Optional LUT pass after the chain; null draws the chain only. Replaced through
     * queueFilterChange.
     */
    public LutFilter effectFilter;
    /**
     * Optional; when set it is initialized if needed and given overlayIndex every frame.
     */
    public TextureBlendFilter overlayFilter;
    public final GPUImageFilter passthroughFilter;


    /**
     * Receives filterTexBuffer as its secondary vertices every frame; stays null when the given
     * chain held no PorterDuffRenderFilter.
     */
    public PorterDuffRenderFilter maskFilter;
    public FilterGroup filterGroup = new FilterGroup();
    /**
     * Copied into overlayFilter.bitmapId on every frame and stays -1 until assigned.
     */
    public int overlayIndex = -1;

    /**
     * Direct buffers, since GL reads vertex data from native memory. cubeBuffer keeps the
     * full-screen quad, textureBuffer the current texture coordinates and filterTexBuffer the crop
     * quad.
     */
    public final FloatBuffer cubeBuffer;
    public final FloatBuffer textureBuffer;
    public final FloatBuffer filterTexBuffer;

    public FloatBuffer rotatedBuffer;
    public float[] rotatedCoords;

    public int surfaceWidth;
    public int surfaceHeight;

    public final ColorFilter oesFilter = new ColorFilter(); // leads the filter chain

    /**
     * Texture the effect pass last returned; unchanged on frames without an initialized effect.
     */
    public int outputTexture;
    public ActivityManager activityManager;

    public VideoRenderer(FilterGroup filterGroup, int outWidth, int outHeight) {
        this.passthroughFilter = new GPUImageFilter();

        // Used only as the effect filter's texture coordinates. The other draws use the unrotated
        // textureBuffer.
        this.rotatedCoords = TextureRotationUtil.getRotation(Rotation.ROTATION_180, true, false);
        // Sized exactly to the coordinates, unlike the doubled buffers below.
        this.rotatedBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(this.rotatedCoords.length * 4));

        float[] defaultTexCoords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        // 8 floats * 4 bytes * 2 = 64 bytes, twice what the quad needs, so longer vertex arrays
        // written later must still fit.
        this.cubeBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4 * 2));
        // Rewinding to 0 after put makes GL read from the first vertex.
        this.cubeBuffer.put(CUBE_VERTICES).position(0);
        this.textureBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(defaultTexCoords.length * 4 * 2));
        this.textureBuffer.put(defaultTexCoords).position(0);
        this.filterTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4 * 2));
        // filterTexBuffer starts with the full quad, so maskFilter has vertices before any crop
        // arrives.
        this.filterTexBuffer.put(CUBE_VERTICES).position(0);

        this.rotatedBuffer.put(this.rotatedCoords).position(0);

        // The last PorterDuffRenderFilter in the list becomes maskFilter, which is then appended
        // to the chain a second time.
        for (int i = 0; i < filterGroup.filters.size(); i++) {
            GPUImageFilter chainFilter = filterGroup.filters.get(i);

            if (chainFilter instanceof PorterDuffRenderFilter) {
                this.maskFilter = (PorterDuffRenderFilter) chainFilter;
            }
        }

        filterGroup.addFilter(this.maskFilter);
        this.filterGroup = filterGroup;

        this.surfaceHeight = outHeight;
        // Kept until onSurfaceChanged overwrites them with the real surface size.
        this.surfaceWidth = outWidth;

        // Sizing is deferred to the first draw so the filters are resized on the GL thread.
        this.pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                FilterGroup chain = filterGroup;
                VideoRenderer renderer = VideoRenderer.this;
                chain.onOutputSizeChanged(renderer.surfaceWidth, renderer.surfaceHeight);
            }
        });
    }

    /**
     * Preview constructor that picks the GL ES client version from the device configuration and
     * draws only on request.
     */
    public VideoRenderer(GLSurfaceView view, Context context, ActivityManager am) {
        this.passthroughFilter = new GPUImageFilter();


        this.rotatedCoords = TextureRotationUtil.getRotation(
                Rotation.ROTATION_180, true, false);
        this.rotatedBuffer = BufferUtil.toFloatBuffer(
                ByteBuffer.allocateDirect(this.rotatedCoords.length * 4));


        this.activityManager = am;
        // Without a view no renderer is attached to anything here.
        if (view != null) {
            ConfigurationInfo cfg = am.getDeviceConfigurationInfo();
            // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 is 2.0 and
            // 0x30000 is 3.0.
            boolean isGLES2 = cfg.reqGlEsVersion >= 0x20000;
            // Example: a device reporting 0x30002 passes both checks and gets client version 3.
            boolean isGLES3 = cfg.reqGlEsVersion >= 0x30000;

            try {
                if (isGLES3) view.setEGLContextClientVersion(3);
                else if (isGLES2) view.setEGLContextClientVersion(2);
                else view.setEGLContextClientVersion(1);

                // GLSurfaceView needs the client version set before setRenderer, hence this order.
                view.setRenderer(this);
                // Frames are drawn only when a render is requested, not continuously.
                view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            } catch (Exception e) {
                // A failure is only logged and can leave the view without this renderer.
                e.printStackTrace();
            }
        }

        float[] defaultTexCoords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        this.cubeBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4 * 2));
        this.cubeBuffer.put(CUBE_VERTICES).position(0);
        this.textureBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(defaultTexCoords.length * 4 * 2));
        this.textureBuffer.put(defaultTexCoords).position(0);
        this.filterTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4 * 2));
        this.filterTexBuffer.put(CUBE_VERTICES).position(0);


        this.rotatedBuffer.put(this.rotatedCoords).position(0);

        // oesFilter takes slot 0, which onDrawFrame also resets to it on every frame.
        this.filterGroup.addFilter(oesFilter);
        // Add 2 extra filter slots
        this.filterGroup.addFilter(FilterFactory.createFilter(0));
        this.filterGroup.addFilter(FilterFactory.createFilter(0));

    }


    /**
     * Swaps the LUT effect on the GL thread. The entry named "Original" clears it, and info.name
     * must not be null.
     */
    public void queueFilterChange(final MaterialInfo info, final Context context, final int width, final int height) {
        this.pendingTasks.add(new Runnable() {
            @Override
            public void run() {
                // The old filter is destroyed before replacement so its GL resources are released
                // on the GL thread.
                GPUImageFilter current = effectFilter;
                if (current != null) current.destroy();

                // Any name other than "Original" loads the LUT named by info.fileName.
                if (!info.name.equals("Original")) {
                    effectFilter = new LutFilter(context, info.fileName);
                    // Initialized here because this task already runs with the GL context current.
                    effectFilter.ifNeedInit();
                    Objects.requireNonNull(effectFilter);
                } else {
                    effectFilter = null;
                }
            }
        });
    }



    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // Each pass runs up to two tasks until the queue is empty. A task that throws ends the
            // drain and leaves the rest for the next frame.
            synchronized (pendingTasks) {
                while (pendingTasks.size() > 0) {
                    Runnable task = pendingTasks.poll();
                    if (task != null) task.run();
                    if (pendingTasks.size() > 0) {
                        pendingTasks.poll().run();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The player's queued tasks also run here so they execute with the GL context current.
        if (this.taskGroup != null) {
            VideoPlayer player = (VideoPlayer) this.taskGroup;

            try {
                // Unlike the renderer's own queue, this drain runs the player's tasks one at a
                // time until the queue is empty or a task throws.
                while (player.pendingTasks != null && player.pendingTasks.size() > 0) {
                    player.pendingTasks.poll().run();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set through SkipFrameTask. It drops exactly one frame, after the queued tasks above have
        // already run.
        if (this.skipNextFrame) {
            this.skipNextFrame = false;
            return;
        }


        // Drawing waits for the source to be ready, but queued tasks have still run.
        if (frameSource != null && !frameSource.isReady()) {
            return;
        }


        // Crop vertices replace the quad in filterTexBuffer, which maskFilter reads as its
        // secondary vertices. When none are returned, the previous contents stay.
        float[] cropVertices = null;
        if (cropProvider != null) {
            cropVertices = cropProvider.getVertices(surfaceWidth, surfaceHeight);
            if (cropVertices != null) {
                // clear() restores position 0 and the full limit, so put starts at the front; up
                // to 16 floats fit and a longer array throws BufferOverflowException.
                filterTexBuffer.clear();
                filterTexBuffer.put(cropVertices).position(0);
            }
        }

        if (this.maskFilter != null) {
            this.maskFilter.secondaryVertices = this.filterTexBuffer;
        }

        float[] texCoords = null;
        if (cropProvider != null) {
            texCoords = cropProvider.getTextureCoords();
            if (texCoords != null) {
                // Same reset as above, and textureBuffer also holds at most 16 floats.
                textureBuffer.clear();
                textureBuffer.put(texCoords).position(0);
            }
        }

        // Initialization happens lazily here because GL objects can be created only while this
        // thread holds the context.
        if (!filterGroup.isInitialized()) {
            filterGroup.ifNeedInit();
        }

        if (!oesFilter.isInitialized()) {
            oesFilter.ifNeedInit();
        }


        if (!passthroughFilter.isInitialized())  {
            passthroughFilter.ifNeedInit();
        }

        TextureBlendFilter overlay = overlayFilter;
        if (overlay != null) {
            if (!overlay.isInitialized())  {
                overlayFilter.ifNeedInit();
            }
            // Pushed every frame, so a changed overlayIndex takes effect on the next draw.
            overlayFilter.setBitmapId(overlayIndex);
        }

        // Checked after initialization, so filters get set up even with no source attached.
        if (frameSource == null) return;

        int textureId = frameSource.getTextureId();
        // -1 means the source has no texture yet.
        if (textureId == -1) return;

        // Only status 0 draws; VideoPlayer reports 0 once a clip index is loaded.
        if (frameSource.getStatus() == 0) {
            // Slot 0 is forced back to oesFilter before the chain draws.
            filterGroup.filters.set(0, oesFilter);

            GLES20.glClearColor(0F, 0F, 0F, 0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The chain draws the source with cubeBuffer and the crop-updated textureBuffer and
            // leaves its result in outputTextureId for the effect pass.
            filterGroup.onDraw(textureId, cubeBuffer, textureBuffer);


            // outputTexture changes only when the effect was already initialized. On the frame
            // that initializes it, the effect draws but the previous value is kept.
            if (effectFilter != null) {
                if (effectFilter.isInitialized()) {
                    outputTexture = effectFilter.renderTexture(
                            filterGroup.outputTextureId, cubeBuffer, rotatedBuffer);
                } else {
                    effectFilter.ifNeedInit();
                    effectFilter.renderTexture(
                            filterGroup.outputTextureId, cubeBuffer, rotatedBuffer);
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport and the chain's output size both follow the surface.
        GLES20.glViewport(0, 0, width, height);
        // Stored so later size pushes, such as from VideoPipelineSetupTask, use the current
        // surface.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.filterGroup.onOutputSizeChanged(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Starts white, but every drawn frame clears to transparent black.
        GLES20.glClearColor(1F, 1F, 1F, 1F);
    }




}
