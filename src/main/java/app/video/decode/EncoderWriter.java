/*
 * Turns GL draws into an mp4. The constructor only fixes sizes and the output path; start posts
 * the job to one HandlerThread, which opens the encoder, muxer, EGL context and effect, then runs
 * the body. Each frame goes through renderFrame: draw, stamp the time, swap into the encoder's
 * surface, drain output into the muxer. Once input ends, drainEncoder calls finish, which copies
 * the effect's sound, stops the muxer and releases everything; a failure instead releases and
 * deletes the file. All state is used on that thread, except effectFrameArrived, which a second
 * thread sets under effectLock as effect frames arrive.
 */
package app.video.decode;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.gms.internal.measurement.AppUtils;

import app.effect.CompositeFilter;
import app.effect.FilterInitTask;
import app.effect.PhotoRenderer;
import app.effect.LocalEffect;
import app.effect.MaterialInfo;
import app.effect.ParamSet;
import app.effect.ParcelableFilterGroup;
import app.effect.PhotoPipelineSetupTask;
import app.effect.ThemeItem;
import app.effect.PhotoTimeline;
import app.effect.ui.FilterGroup;
import app.util.BufferUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Encodes GL frames to an H.264 mp4 in the save folder with MediaCodec and MediaMuxer, on its own
 * thread with its own EGL context, and copies the effect's sound into the file. This class draws
 * the maker's photo timeline (PhotoTimeline through PhotoRenderer), one frame every
 * FRAME_US; VideoExporter draws the editor's decoded clips instead. The effect video is decoded
 * alongside and drawn over each frame.
 */
public class EncoderWriter implements VideoDecoder.FrameListener {
    /**
     * Integer division gives 33,333 µs, so 30 frames span 999,990 µs rather than a full second.
     */
    public static final long FRAME_US = 1000000L / 30;
    /**
     * Each dequeue waits at most 1 ms, so the drain and effect loops poll rather than block.
     */
    public static final int TIMEOUT_US = 1000;

    /**
     * What VideoDecoder reads of the timeline: with mFileSegmentsDuration not 0 the first two clips
     * share segment 0.
     */
    public static class Timeline {
        public long mFileSegmentsDuration;
    }

    public final Timeline mRenderer = new Timeline();
    /**
     * Counted up by VideoDecoder as clips open.
     */
    public int segmentIndex = 0;

    public final Context context;
    public final int width;
    public final int height;
    public final long durationUs;
    public final LocalEffect effect;
    public final ExportCallback callback;
    public final String outputPath;

    public HandlerThread thread;
    public MediaCodec videoEncoder;
    public MediaMuxer muxer;
    /**
     * Reused on every drainEncoder call; it holds the size, time and flags of the buffer just
     * dequeued.
     */
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Muxer track indices, -1 until drainEncoder adds them; audioTrack stays -1 when the effect
     * has no sound track.
     */
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean muxerStarted = false;
    /**
     * Stays -1 until renderFrame reports its first percentage.
     */
    public int lastProgress = -1;

    /**
     * The EGL handles start at the "none" values so release can tell whether setup reached the
     * display.
     */
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public MediaExtractor effectExtractor;
    public MediaCodec effectDecoder;
    public SurfaceTexture effectSurface;
    public HandlerThread effectFrameThread;
    /**
     * Guards effectFrameArrived between the effect frame thread, which sets it, and the encoder
     * thread, which clears it and waits on this lock.
     */
    public final Object effectLock = new Object();
    public boolean effectFrameArrived = false;
    public int effectTexture = -1;
    /**
     * 0 when the video track gives no duration; effectFrame then never loops the effect.
     */
    public long effectDurationUs = 0;
    /**
     * Presentation time of the last effect frame latched into effectTexture; -1 before the first
     * one and after a loop back to the start.
     */
    public long effectLastUs = -1;
    public boolean effectInputDone = false;
    public boolean effectOutputDone = false;
    public MediaFormat audioFormat;
    /**
     * Index of the sound track in the effect file; writeAudio selects the same index in a fresh
     * extractor.
     */
    public int audioTrackIndex = -1;

    // The maker's timeline.
    public PhotoTimeline timeline;
    public PhotoRenderer renderer;

    /**
     * Only stores settings; nothing opens until start. The output file is named after the current
     * time in milliseconds.
     */
    public EncoderWriter(Context context, int width, int height, long durationUs, LocalEffect effect, ExportCallback callback) {
        this.context = context;
        // The encoder takes even sizes only.
        this.width = width & ~1;
        this.height = height & ~1;
        this.durationUs = durationUs;
        this.effect = effect;
        this.callback = callback;
        this.outputPath = AppUtils.outputFolder() + "/" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * Renders the photos over themeDuration ms with the theme's transitions, the LUT filter, the
     * colour parameters and the effect, and encodes them. It starts at once on its own thread.
     */
    public EncoderWriter(Context context, ThemeItem theme, long themeDuration, List<ParcelableFilterGroup> photos, LocalEffect effect, final MaterialInfo filter, int width, int height, final ParamSet params, ExportCallback callback) {
        // themeDuration is in ms; multiplying by 1000 gives the µs that durationUs and the frame
        // loop use.
        this(context, width, height, themeDuration * 1000, effect, callback);
        // The timeline is built on the calling thread; everything that needs the GL context waits
        // for the encoder thread below.
        this.timeline = new PhotoTimeline(context, null, theme, photos);
        start(new Runnable() {
            @Override
            public void run() {
                // Runs on the encoder thread after prepareEncoder and prepareEffect, so the EGL
                // context is current and effectDecoder is already set or null.
                FilterGroup group = new FilterGroup();
                CompositeFilter modeFilter = new CompositeFilter();
                group.addFilter(modeFilter);
                renderer = new PhotoRenderer(group, modeFilter, EncoderWriter.this.height, EncoderWriter.this.width);
                renderer.timeline = timeline;
                if (params != null && params.items != null) {
                    renderer.queueEvent(new PhotoPipelineSetupTask(renderer, params));
                }
                if (filter != null) {
                    renderer.setFilter(filter, EncoderWriter.this.context, EncoderWriter.this.width, EncoderWriter.this.height);
                }
                // The overlay's init task is queued only when the effect decoder opened, matching
                // effectFrame, which returns -1 otherwise.
                if (effectDecoder != null) {
                    renderer.queueEvent(new FilterInitTask(renderer, EncoderWriter.this.width, EncoderWriter.this.height));
                }
                // One frame every FRAME_US from 0 while t stays below durationUs: 3000 ms gives
                // frames at 0, 33,333, up to 2,999,970, 91 in all. Each pass decodes the effect up
                // to t, picks the photo at t in ms, draws and encodes.
                for (long t = 0; t < durationUs; t += FRAME_US) {
                    renderFrame(t, effectFrame(t), timeline.photoIndexAt(t / 1000));
                }
                // After the last frame the encoder learns its input has ended; drainEncoder
                // returns false until the end-of-stream buffer comes out, and finish runs inside
                // that last call.
                videoEncoder.signalEndOfInputStream();
                while (!drainEncoder()) {
                }
            }
        });
    }

    /**
     * Opens the encoder, the muxer and the effect on a new thread, then runs body there. A failure
     * anywhere ends the export without a file.
     */
    public void start(final Runnable body) {
        // A fresh thread for each export; release ends it with quitSafely.
        thread = new HandlerThread("EncoderWriter");
        thread.start();
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The muxer created in prepareEncoder needs the parent directory to exist
                    // before it can create the file.
                    new File(outputPath).getParentFile().mkdirs();
                    prepareEncoder();
                    prepareEffect();
                    // The path is told before any frame is drawn, so the service knows the file
                    // while the export runs.
                    callback.broadcastOutputPath(outputPath);
                    body.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                    release();
                    new File(outputPath).delete();
                    callback.broadcastComplete();
                }
            }
        });
    }

    public void prepareEncoder() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Four bits per pixel each second, e.g. 720×1280 gives 3,686,400 bits/s; the interval of 1
        // asks for a key frame every second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoEncoder = MediaCodec.createEncoderByType("video/avc");
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start, as MediaCodec
        // requires.
        Surface inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();
        // Created now but started only in drainEncoder, once the encoder reports its output
        // format.
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        // A GLES 2 context drawing into the encoder's input surface (0x3142 EGL_RECORDABLE_ANDROID).
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major and minor version into slots 0 and 1.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 0x3142, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        // The context is current on this thread only, so every GL call of the export, including
        // the effect texture made in openEffect, has to run here.
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
        // The viewport covers the whole even-sized frame.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Opens the effect's video track for decoding into an external texture and notes its sound
     * track for the muxer. Without an effect file, or one that can't be read, there is neither.
     */
    public void prepareEffect() {
        // A missing or unreadable preview file leaves effectDecoder and audioFormat null: frames
        // get no overlay and the file gets no sound.
        if (effect == null || TextUtils.isEmpty(effect.getPreviewPath()) || !new File(effect.getPreviewPath()).exists()) {
            return;
        }
        try {
            openEffect();
        } catch (Exception e) {
            e.printStackTrace();
            // A half-opened decoder is released, and audioFormat is cleared so the muxer gets no
            // audio track from a file that failed to open.
            if (effectDecoder != null) {
                effectDecoder.release();
            }
            effectDecoder = null;
            audioFormat = null;
        }
    }

    public void openEffect() throws Exception {
        // One extractor serves as the probe and, if a video track is found, as the decoder's
        // source, with only that track selected.
        MediaExtractor probe = new MediaExtractor();
        probe.setDataSource(effect.getPreviewPath());
        MediaFormat videoFormat = null;
        for (int i = 0; i < probe.getTrackCount(); i++) {
            MediaFormat format = probe.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            }
            // Only the first audio track and the first video track are taken; later ones are
            // ignored.
            if (mime.startsWith("audio") && audioFormat == null) {
                audioFormat = format;
                audioTrackIndex = i;
            } else if (mime.startsWith("video") && videoFormat == null) {
                videoFormat = format;
                effectExtractor = probe;
                probe.selectTrack(i);
            }
        }
        // Without a video track the probe is released and no decoder is made, but a found
        // audioFormat stays set, so the sound is still copied while frames get no overlay.
        if (videoFormat == null) {
            probe.release();
            return;
        }
        effectDurationUs = videoFormat.containsKey(MediaFormat.KEY_DURATION) ? videoFormat.getLong(MediaFormat.KEY_DURATION) : 0;
        // Created here on the encoder thread, where the EGL context is current.
        effectTexture = BufferUtil.newExternalTexture();
        effectSurface = new SurfaceTexture(effectTexture);
        // Frame arrivals are told on another thread, as this one waits for them.
        effectFrameThread = new HandlerThread("EffectFrames");
        effectFrameThread.start();
        effectSurface.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (effectLock) {
                    // notifyAll wakes effectFrame, which waits on effectLock after releasing a
                    // buffer to the surface.
                    effectFrameArrived = true;
                    effectLock.notifyAll();
                }
            }
        }, new Handler(effectFrameThread.getLooper()));
        effectDecoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
        // Decoding straight to the SurfaceTexture's Surface means frames reach effectTexture only
        // through updateTexImage, never as bytes.
        effectDecoder.configure(videoFormat, new Surface(effectSurface), null, 0);
        effectDecoder.start();
    }

    /**
     * Decodes the effect, looping, up to the time and latches that frame into effectTexture.
     * Returns the texture, or -1 without an effect.
     */
    public int effectFrame(long ptsUs) {
        if (effectDecoder == null) {
            return -1;
        }
        // The requested time is folded into the effect's length: with a 2,000,000 µs effect,
        // 2,033,333 maps to 33,333. With an unknown length the time is used as is and the effect
        // plays once.
        long localUs = effectDurationUs > 0 ? ptsUs % effectDurationUs : ptsUs;
        // A folded time behind the last latched frame means the effect wrapped, e.g. 33,333 after
        // a frame near 2,000,000.
        if (localUs < effectLastUs) {
            // Looped: back to the start of the effect.
            effectDecoder.flush();
            effectExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            effectLastUs = -1;
            effectInputDone = false;
            effectOutputDone = false;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Feeds and drains the decoder until a frame at or past the folded time is latched, or the
        // stream ends; if that time is already reached, nothing is decoded and the previous frame
        // stays in the texture.
        while (effectLastUs < localUs && !effectOutputDone) {
            if (!effectInputDone) {
                // Once input is done, only output is dequeued, draining the frames still inside
                // the decoder.
                int in = effectDecoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = effectExtractor.readSampleData(effectDecoder.getInputBuffer(in), 0);
                    if (size < 0) {
                        // An empty buffer flagged end of stream tells the decoder no more samples
                        // come; output continues until the flag comes back out.
                        effectDecoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        effectInputDone = true;
                    } else {
                        effectDecoder.queueInputBuffer(in, 0, size, effectExtractor.getSampleTime(), 0);
                        effectExtractor.advance();
                    }
                }
            }
            int out = effectDecoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out >= 0) {
                // Zero-size buffers, such as one carrying only the end flag, are released without
                // rendering.
                boolean render = info.size > 0;
                synchronized (effectLock) {
                    // Cleared before the release so a notification from an earlier frame can't
                    // satisfy the wait for this one.
                    effectFrameArrived = false;
                }
                effectDecoder.releaseOutputBuffer(out, render);
                if (render) {
                    synchronized (effectLock) {
                        if (!effectFrameArrived) {
                            try {
                                // Waits at most 500 ms for the frame to reach the surface; after a
                                // timeout updateTexImage still runs and latches whatever frame the
                                // surface holds.
                                effectLock.wait(500);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                    effectSurface.updateTexImage();
                    effectLastUs = info.presentationTimeUs;
                }
                // At end of stream the loop stops even if localUs was not reached; the texture
                // keeps the last frame until a wrap resets the flags.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    effectOutputDone = true;
                }
            }
        }
        return effectTexture;
    }

    /**
     * Draws one frame at the time and hands it to the encoder. textureId is the effect frame for
     * the timeline, clipIndex the photo shown.
     */
    public void renderFrame(long presentationTimeUs, int textureId, int clipIndex) {
        // VideoExporter overrides draw; here it sets the photo timeline's position and draws
        // through PhotoRenderer.
        draw(presentationTimeUs, textureId, clipIndex);
        // The encoder takes the time in nanoseconds, set before the swap that submits the frame:
        // 33,333 µs becomes 33,333,000 ns.
        EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, presentationTimeUs * 1000);
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        // Draining after every frame keeps the encoder's output queue from filling while GL keeps
        // feeding it.
        drainEncoder();
        // Percent by frame time, capped at 100: 1,500,000 of 3,000,000 µs gives 50, and the last
        // frame of a 3000 ms photo export, at 2,999,970, gives 99. Only changes are reported.
        int progress = durationUs > 0 ? (int) Math.min(100, presentationTimeUs * 100 / durationUs) : 0;
        if (progress != lastProgress) {
            lastProgress = progress;
            callback.broadcastProgress(progress);
        }
    }

    public void draw(long presentationTimeUs, int textureId, int clipIndex) {
        // The renderer reads this position, in ms, to pick what to show; clipIndex is not used
        // here.
        timeline.position = presentationTimeUs / 1000;
        renderer.lastTexture = textureId;
        renderer.onDrawFrame(null);
    }

    /**
     * Moves what the encoder has finished into the muxer. Returns true once the end of the stream
     * came out, after the file was closed.
     */
    public boolean drainEncoder() {
        // Null after release, so calls after finish or a failure end at once with true, which also
        // ends the end-of-stream wait loop.
        if (videoEncoder == null) {
            return true;
        }
        while (true) {
            int index = videoEncoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            // Nothing ready within TIMEOUT_US; false tells the caller the stream hasn't ended.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                videoTrack = muxer.addTrack(videoEncoder.getOutputFormat());
                if (audioFormat != null) {
                    audioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = videoEncoder.getOutputBuffer(index);
                // H.264 codec config data is already in the output format given to addTrack, so it
                // is dropped rather than written as a sample.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                // Frames that come before the muxer has started are released unwritten.
                if (bufferInfo.size > 0 && muxerStarted && data != null) {
                    muxer.writeSampleData(videoTrack, data, bufferInfo);
                }
                videoEncoder.releaseOutputBuffer(index, false);
                // The end flag comes on the last buffer after signalEndOfInputStream; finish
                // closes the file before true is returned.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    finish();
                    return true;
                }
            }
        }
    }

    /**
     * Writes the effect's sound, looped to the video's length, closes the file and reports the end.
     * Without a single rendered frame (lastProgress still -1) the file goes, as on a failure.
     */
    public void finish() {
        try {
            // Audio samples are written only after all video, when the video track is complete.
            if (audioTrack >= 0) {
                writeAudio();
            }
            // MediaMuxer.stop is only valid after start.
            if (muxerStarted) {
                muxer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        release();
        if (lastProgress < 0) {
            new File(outputPath).delete();
        }
        callback.broadcastComplete();
    }

    public void writeAudio() throws Exception {
        // The track length, 0 if the format lacks it, is the step each loop of the sound adds.
        long trackUs = audioFormat.containsKey(MediaFormat.KEY_DURATION) ? audioFormat.getLong(MediaFormat.KEY_DURATION) : 0;
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(effect.getPreviewPath());
        extractor.selectTrack(audioTrackIndex);
        // One 1 MiB direct buffer is reused for every sample read.
        ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Added to each sample's time on every pass: a 2,000,000 µs track in a 5,000,000 µs video
        // gives passes at 0, 2,000,000 and 4,000,000, and the third stops at the first sample at
        // or past 5,000,000.
        long offsetUs = 0;
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                // Again from the start, unless the track's length is unknown.
                if (trackUs <= 0) {
                    break;
                }
                offsetUs += trackUs;
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                continue;
            }
            long timeUs = offsetUs + extractor.getSampleTime();
            if (timeUs >= durationUs) {
                break;
            }
            // Samples are copied compressed, with no decode or re-encode; sync samples are marked
            // as key frames for the muxer.
            info.set(0, size, timeUs, (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            muxer.writeSampleData(audioTrack, buffer, info);
            extractor.advance();
        }
        extractor.release();
    }

    /**
     * Frees the codecs, the muxer, the effect and the EGL context, and ends the thread.
     */
    public void release() {
        // Each resource is null-checked, so release works after a failure at any point of setup.
        try {
            if (videoEncoder != null) {
                videoEncoder.release();
            }
            if (effectDecoder != null) {
                effectDecoder.release();
            }
            if (effectExtractor != null) {
                effectExtractor.release();
            }
            if (effectSurface != null) {
                effectSurface.release();
            }
            if (effectFrameThread != null) {
                effectFrameThread.quit();
            }
            if (muxer != null) {
                muxer.release();
            }
            if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
                // The context is unbound before its surface and the context itself are destroyed,
                // then the display is terminated.
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                EGL14.eglTerminate(eglDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared so the codecs, muxer and EGL objects aren't freed twice and drainEncoder sees
        // the encoder gone.
        videoEncoder = null;
        effectDecoder = null;
        effectExtractor = null;
        effectSurface = null;
        muxer = null;
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        if (thread != null) {
            // quitSafely lets messages already due on the thread run first; the body that called
            // release returns normally.
            thread.quitSafely();
        }
    }
}
