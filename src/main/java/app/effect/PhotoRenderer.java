/*
 * Implements a GLSurfaceView renderer that draws the textures of the shape exposed by an
 * EffectController through a FilterGroup, optionally followed by a LUT pass. The group's
 * CompositeFilter slot switches blend layer from frame to frame. Other threads never touch GL
 * directly: queueEvent, setFilter and setSkipFrame add Runnables to taskQueue, and onDrawFrame
 * drains it before drawing. Each frame reads the controller's state and shape, takes the input
 * texture and up to three extra textures from the shape's textureIds, and configures the composite
 * filter. State -1 first renders texture 0 into an offscreen texture kept as cachedTexture, which
 * later frames can reference through the id -200.
 */
package app.effect;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.util.BufferUtil;
import app.effect.ui.ColorFilter;
import app.effect.ui.FilterGroup;
import app.effect.ui.LutFilter;
import app.effect.ui.TextureBlendFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Renders the current shape's textures through a filter group and an optional LUT pass. All GL
 * work, including queued tasks, runs on the thread calling onDrawFrame.
 */
public class PhotoRenderer implements GLSurfaceView.Renderer {
    /**
     * Null means no LUT pass; it is replaced only from a queued task, so creation and destruction
     * happen on the GL thread.
     */
    public LutFilter lutFilter;
    /**
     * Initialised lazily in onDrawFrame and given lastTexture as its bitmap id on every drawn
     * frame.
     */
    public TextureBlendFilter filter;
    /**
     * Supplies the per-frame state and shape; while null no shape textures are read, so nothing is
     * drawn.
     */
    public EffectController timeline;
    public boolean skipFrame = false;
    /**
     * Also the lock for every add and for draining; being final, the lock object never changes.
     */
    public final LinkedList<Runnable> taskQueue;
    /**
     * Last size from onSurfaceChanged or the sized constructor; it sizes the offscreen texture and
     * is re-sent by pipeline tasks.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    public ActivityManager activityManager;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FloatBuffer normalTexBuffer;
    public FilterGroup filterGroup;
    public CompositeFilter modeFilter;
    /**
     * Passed to filter as its bitmap id on each drawn frame; -1 until something assigns it.
     */
    public int lastTexture;
    /**
     * Offscreen copy of texture 0 made in state -1; a -200 in a shape's fourth texture slot
     * resolves to this id.
     */
    public int cachedTexture;
    /**
     * Set to the group's output texture only when the LUT filter was already initialised on that
     * frame.
     */
    public int outputTexture;
    /**
     * Filled in the static block and read by both constructors to fill the vertex buffer.
     */
    public static final float[] VERTEX_COORDS;
    /**
     * A 180-degree rotation with both flips, used only for the LUT filter's initialising pass
     * through flippedTexBuffer.
     */
    public float[] rotatedTexCoords;
    /**
     * Sized exactly to its data at four bytes per float, unlike the other buffers, which allocate
     * double.
     */
    public FloatBuffer flippedTexBuffer;

    /**
     * Attaches itself to the given view as its renderer and picks the highest GLES client version
     * the device reports; a null view leaves it unattached.
     */
    public PhotoRenderer(GLSurfaceView glSurfaceView, ActivityManager activityManager) {
        super();
        // -1 marks "no texture" for the three texture fields.
        this.lastTexture = -1;
        this.cachedTexture = -1;
        this.outputTexture = -1;
        this.rotatedTexCoords = TextureRotationUtil.getRotation(Rotation.ROTATION_180, true, true);
        // Four bytes per float; after filling, the position is rewound to 0 so GL reads from the
        // start.
        this.flippedTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(this.rotatedTexCoords.length * 4));
        this.flippedTexBuffer.put(this.rotatedTexCoords).position(0);
        this.taskQueue = new LinkedList<>();
        this.filterGroup = new FilterGroup();
        this.modeFilter = new CompositeFilter();
        this.activityManager = activityManager;
        if (glSurfaceView != null) {
            // The upper 16 bits of reqGlEsVersion hold the GLES major version, so 131072 (0x20000)
            // means at least 2.x and 196608 (0x30000) at least 3.x.
            final boolean isGles2 = (this.activityManager.getDeviceConfigurationInfo().reqGlEsVersion & -65536) >= 131072;
            final boolean isGles3 = (this.activityManager.getDeviceConfigurationInfo().reqGlEsVersion & -65536) >= 196608;
            try {
                // The higher version is checked first, since a 3.x device also passes the 2.x
                // test.
                if (isGles3) {
                    glSurfaceView.setEGLContextClientVersion(3);
                } else if (isGles2) {
                    glSurfaceView.setEGLContextClientVersion(2);
                } else {
                    glSurfaceView.setEGLContextClientVersion(1);
                }
                // GLSurfaceView requires setEGLContextClientVersion before setRenderer, and
                // setRenderMode after it. A wrong order would throw, and the exception would only
                // be printed.
                glSurfaceView.setRenderer(this);
                // Frames are drawn only when a render is requested.
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Allocates twice the bytes the data needs. For the 8 vertex floats that is 8*4*2 = 64
        // bytes (16 floats), of which 8 are written before rewinding to 0.
        this.vertexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(PhotoRenderer.VERTEX_COORDS.length * 4 * 2));
        this.vertexBuffer.put(PhotoRenderer.VERTEX_COORDS).position(0);
        this.textureBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4 * 2));
        this.textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        // Normal orientation flipped vertically; used for the offscreen copy and for the prepared
        // LUT pass.
        final float[] rotation = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        (this.normalTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(rotation.length * 4 * 2))).put(rotation).position(0);
        // The composite filter is placed in the group here, before any wrapper a pipeline task
        // adds later.
        filterGroup.addFilter(this.modeFilter);
        // Registered so stopAll can reach it; the weak set does not keep it alive.
        ACTIVE.add(this);
    }

    /**
     * Renderers made for a screen, held weakly so a finished screen's renderer can be collected.
     */
    public static final Set<PhotoRenderer> ACTIVE = Collections.newSetFromMap(new WeakHashMap<PhotoRenderer, Boolean>());

    /**
     * Pauses the frame chain of every on-screen renderer.
     */
    public static void stopAll() {
        // Iterates over a snapshot, so adding a renderer meanwhile cannot break the loop. Only
        // PhotoTimeline controllers are paused; any other controller is left untouched.
        for (PhotoRenderer renderer : new ArrayList<>(ACTIVE)) {
            if (renderer.timeline instanceof PhotoTimeline) {
                ((PhotoTimeline) renderer.timeline).pause();
            }
        }
    }

    /**
     * The task is not run here. It runs on the GL thread at the start of the next drawn frame and
     * does not request that frame.
     */
    public void queueEvent(final Runnable runnable) {
        // A caller on another thread blocks here while a frame is draining, so its task lands in
        // the next frame's drain.
        synchronized (this.taskQueue) {
            this.taskQueue.add(runnable);
        }
    }

    /**
     * The old LUT filter is destroyed on the GL thread before it is replaced. The name "Original"
     * leaves no LUT pass.
     */
    public void setFilter(final MaterialInfo materialInfo, final Context context, int width, int height) {
        synchronized (this.taskQueue) {
            this.taskQueue.add(new Runnable() {
                public void run() {
                    // The old filter is destroyed before the name is checked, so choosing Original
                    // also frees the previous LUT.
                    if (lutFilter != null) {
                        lutFilter.destroy();
                    }
                    // A null name makes the task throw on the GL thread, and onDrawFrame's catch
                    // then stops that frame's draining.
                    if (!materialInfo.name.equals("Original")) {
                        lutFilter = new LutFilter(context, materialInfo.fileName);
                        // Initialised here on the GL thread, ahead of the frame that first draws
                        // with it.
                        lutFilter.ifNeedInit();
                        return;
                    }
                    lutFilter = null;
                }
            });
        }
    }

    /**
     * Deferred like other tasks, so the flag changes only at the start of the next frame.
     */
    public void setSkipFrame(final boolean b) {
        // Queuing true twice before a frame still skips only one frame, because the flag is a
        // boolean and not a count.
        synchronized (this.taskQueue) {
            this.taskQueue.add(new Runnable() {
                public void run() {
                    skipFrame = b;
                }
            });
        }
    }

    /**
     * Filters are initialised lazily in onDrawFrame instead.
     */
    public void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
    }

    /**
     * The stored size is used for the offscreen texture allocated when the state is -1.
     */
    public void onSurfaceChanged(final GL10 gl10, final int surfaceWidth, final int surfaceHeight) {
        // Already on the GL thread, so the group receives the new size directly instead of through
        // the queue.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        this.filterGroup.onOutputSizeChanged(surfaceWidth, surfaceHeight);
    }

    /**
     * Each frame drains tasks, resets the controller, and honours a pending skip. It then picks
     * the textures and a blend layer from the controller's state and draws the group and the
     * optional LUT pass.
     */
    public void onDrawFrame(final GL10 gl10) {
        try {
            // The queue is drained under its lock, so tasks queued from inside a task also run
            // this frame. An exception stops the draining, and the remaining tasks wait for the
            // next frame.
            synchronized (this.taskQueue) {
                while (this.taskQueue.size() > 0) {
                    final Runnable runnable = this.taskQueue.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                    // Takes a second task in the same pass when one remains, so tasks still run in
                    // queue order.
                    if (this.taskQueue.size() > 0) {
                        this.taskQueue.poll().run();
                    }
                }
            }
        } catch (Exception ex) {
            // The error is only printed, so the frame still draws with the effects of whichever
            // tasks did run.
            ex.printStackTrace();
        }
        // Reset runs every frame, even one that is skipped.
        if (timeline != null) {
            timeline.reset();
        }
        // A skip consumes exactly one frame and draws nothing.
        if (this.skipFrame) {
            this.skipFrame = false;
            return;
        }
        if (this.filter != null) {
            if (!this.filter.isInitialized()) {
                // The filter is initialised lazily on the GL thread the first time one is present.
                this.filter.ifNeedInit();
            }
            this.filter.setBitmapId(this.lastTexture);
        }
        ArrayList<Integer> textureIds = null;
        if (timeline != null && timeline.getShape() != null) {
            // Only the current shape's texture list is read here; the same shape's vertices and
            // flip flag are read further down.
            textureIds = timeline.getShape().textureIds;
        }
        int state;
        int inputTextureId;
        // Without shape textures nothing is drawn. A non-null list also guarantees that
        // timeline and its shape are non-null below.
        if (textureIds != null && textureIds.size() > 0) {
            if (timeline != null) {
                state = timeline.getState();
            } else {
                state = -1;
            }
            // State -3 draws nothing for this frame.
            if (state == -3) {
                return;
            }
            if (state == -1) {
                // Render the first texture into an offscreen framebuffer and keep the result as the cached texture
                inputTextureId = textureIds.get(0);
                // The previous cached id is copied before the field is overwritten below, so it
                // can still be deleted afterwards.
                final int cachedTexture = this.cachedTexture;
                final FloatBuffer vertexBuffer = this.vertexBuffer;
                final FloatBuffer normalTexBuffer = this.normalTexBuffer;
                final int surfaceWidth = this.surfaceWidth;
                final int surfaceHeight = this.surfaceHeight;
                int framebufferTexture;
                try {
                    // A fresh ColorFilter is built and destroyed each time state -1 is seen, so
                    // every such frame sets up and tears down a shader.
                    final ColorFilter colorFilter = new ColorFilter();
                    colorFilter.ifNeedInit();
                    final int[] framebuffers = new int[1];
                    final int[] textures = new int[1];
                    GLES20.glGenFramebuffers(1, framebuffers, 0);
                    GLES20.glGenTextures(1, textures, 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                    // Allocated at the stored surface size with no pixel data; the draw below
                    // fills it.
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, surfaceWidth, surfaceHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    // Attaches the texture as the framebuffer's colour target; the binding is
                    // released and then taken again before drawing, and the attachment persists
                    // between the two.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                    GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    // Draws texture 0 with the vertical-flip coordinates into the offscreen
                    // texture.
                    colorFilter.onDraw(inputTextureId, vertexBuffer, normalTexBuffer);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // The filter and the framebuffer are deleted. The texture outlives them as the
                    // cached texture.
                    GLES20.glDeleteFramebuffers(1, framebuffers, 0);
                    colorFilter.destroy();
                    framebufferTexture = textures[0];
                } catch (Throwable t) {
                    t.printStackTrace();
                    // -1 on failure means no cached texture; a later -200 entry then resolves to
                    // -1.
                    framebufferTexture = -1;
                }
                // The old cached texture is deleted only after a new one was created. If creation
                // fails, cachedTexture becomes -1 and the old id is kept only in the local
                // variable.
                this.cachedTexture = framebufferTexture;
                // For example, with a new id of 7 and an old id of 5, the field becomes 7 and 5 is
                // deleted. On first use the old id is -1, so nothing is deleted.
                if (this.cachedTexture > 0 && cachedTexture != -1) {
                    GLES20.glDeleteTextures(1, new int[]{cachedTexture}, 0);
                }
                // After caching, the frame is drawn as state 4.
                state = 4;
            } else if (textureIds.size() > 1) {
                // In every other state the second texture is the group input; a one-texture list
                // gives an input of -1.
                inputTextureId = textureIds.get(1);
            } else {
                inputTextureId = -1;
            }
            // Indexes 2 to 4 are optional: a list too short for an index yields -1, and index 3
            // also yields -1 when its entry is null.
            int thirdTextureId;
            if (textureIds.size() > 2) {
                thirdTextureId = textureIds.get(2);
            } else {
                thirdTextureId = -1;
            }
            int fourthTextureId;
            if (textureIds.size() <= 3 || textureIds.get(3) == null) {
                fourthTextureId = -1;
            } else {
                // For example, textureIds [a, b, c, -200] makes the fourth texture the cached
                // copy, or -1 if no copy has been made yet.
                fourthTextureId = textureIds.get(3);
                // -200 refers to the cached offscreen texture
                if (fourthTextureId == -200) {
                    fourthTextureId = this.cachedTexture;
                }
            }
            int fifthTextureId;
            if (textureIds.size() > 4) {
                fifthTextureId = textureIds.get(4);
            } else {
                fifthTextureId = -1;
            }
            if (!filterGroup.isInitialized()) {
                // The group is initialised lazily here on the GL thread, because onSurfaceCreated
                // does nothing.
                filterGroup.ifNeedInit();
            }
            if (this.modeFilter != null) {
                final CompositeFilter modeFilter = this.modeFilter;
                // The order is index 3, index 4, index 2. Missing entries are -1.
                final int[] textures = {fourthTextureId, fifthTextureId, thirdTextureId};
                // An unlisted state keeps the previous delegate. States 4 and 5 leave blackU
                // unchanged.
                switch (state) {
                    // Only state 2 clears blackU, while states 0, 1 and 3 set it. So after state 0
                    // followed by state 4, the secondTexture layer runs with blackU still true and
                    // receives the inverted flip flag.
                    case 2:
                        modeFilter.delegate = modeFilter.primaryLayer;
                        modeFilter.blackU = false;
                        break;
                    case 4:
                        modeFilter.delegate = modeFilter.secondTexture;
                        break;
                    case 0:
                        modeFilter.delegate = modeFilter.primaryLayer;
                        modeFilter.blackU = true;
                        break;
                    case 5:
                        modeFilter.delegate = modeFilter.overlay;
                        break;
                    case 1:
                        modeFilter.delegate = modeFilter.edgeBlend;
                        modeFilter.blackU = true;
                        break;
                    case 3:
                        modeFilter.delegate = modeFilter.secondaryLayer;
                        modeFilter.blackU = true;
                        break;
                }
                // Textures and points go to the delegate just chosen for this frame's state.
                if (modeFilter.delegate != null) {
                    modeFilter.delegate.setTextures(textures);
                }
                final ArrayList points = this.timeline.getShape().vertices;
                if (modeFilter.delegate != null) {
                    modeFilter.delegate.setPoints(points);
                }
                final boolean enabled = this.timeline.getShape().flip;
                // The shape's flip flag is combined with blackU inside setEnabled; with no
                // delegate the flag is dropped.
                this.modeFilter.setEnabled(enabled);
            }
            // The group draws the chosen input id even when it is -1, as with a one-texture shape
            // outside state -1.
            filterGroup.onDraw(inputTextureId, vertexBuffer, textureBuffer);
            if (lutFilter != null) {
                // Only the prepared path records outputTexture. The first pass initialises the
                // filter and samples with the flipped coordinates.
                if (this.lutFilter.isInitialized()) {
                    // The assignment inside the call both stores the group output as outputTexture
                    // and passes it to the LUT filter.
                    lutFilter.renderTexture(outputTexture = filterGroup.outputTextureId, vertexBuffer, normalTexBuffer);
                }
                else {
                    lutFilter.ifNeedInit();
                    final int groupTexture = filterGroup.outputTextureId;
                    lutFilter.renderTexture(groupTexture, vertexBuffer, flippedTexBuffer);
                }
            }
        }
    }

    /**
     * The passed group and filter replace the ones created here, and modeFilter is not added to
     * the group. No surface is attached, so the caller must drive onDrawFrame.
     */
    public PhotoRenderer(final FilterGroup filterGroup, final CompositeFilter modeFilter, final int surfaceHeight, final int surfaceWidth) {
        super();
        this.lastTexture = -1;
        this.cachedTexture = -1;
        this.outputTexture = -1;
        this.rotatedTexCoords = TextureRotationUtil.getRotation(Rotation.ROTATION_180, true, true);
        this.flippedTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(this.rotatedTexCoords.length * 4));
        this.flippedTexBuffer.put(this.rotatedTexCoords).position(0);
        this.taskQueue = new LinkedList<>();
        // These defaults are replaced by the passed group and filter a few lines below.
        this.filterGroup = new FilterGroup();
        this.modeFilter = new CompositeFilter();
        this.vertexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(PhotoRenderer.VERTEX_COORDS.length * 4 * 2));
        this.vertexBuffer.put(PhotoRenderer.VERTEX_COORDS).position(0);
        this.textureBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4 * 2));
        this.textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
        final float[] rotation = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        (this.normalTexBuffer = BufferUtil.toFloatBuffer(ByteBuffer.allocateDirect(rotation.length * 4 * 2))).put(rotation).position(0);
        // The parameters arrive as height then width, the reverse of onSurfaceChanged's order.
        this.surfaceHeight = surfaceHeight;
        this.surfaceWidth = surfaceWidth;
        this.filterGroup = filterGroup;
        this.modeFilter = modeFilter;
        // Deferred to the first frame so it runs where the GL context is current.
        this.taskQueue.add(new Runnable() {
            public void run() {
                // Runs during the first frame's drain, which comes before the lazy group
                // initialisation in that same frame.
                PhotoRenderer.this.filterGroup.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            }
        });
    }

    static {
        // Full-screen quad in clip space as (x, y) pairs: bottom-left, bottom-right, top-left,
        // top-right, in triangle-strip order.
        VERTEX_COORDS = new float[]{
                -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
        };
    }
}
