/*
 * Decodes a list of video clips one after another through asynchronous MediaCodec decoders. Each
 * decoder renders into a SurfaceTexture-backed external GL texture, and every frame goes to an
 * EncoderWriter with a timestamp on one continuous timeline. advanceClip tears down the current
 * decoder, opens the next clip and sets offsetUs to the summed duration of earlier clips. The
 * codec callback feeds extractor samples and, for each output, latches the texture, checks the
 * clip's trim window and calls renderFrame. The first advanceClip moves clipIndex from -1 to 0,
 * and clips change on end of stream or when a clip's slot is used up. Both the callback and
 * advanceClip make GL calls, so the texture's GL context must be current wherever they run.
 */
package app.video.decode;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import app.effect.CropRotateInfo;
import app.effect.TimedCropRotateInfo;

import java.nio.ByteBuffer;
import java.util.List;

public class VideoDecoder implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Source of compressed samples for the current clip. It is null between clips or after a
     * failed open, which makes the input callback do nothing.
     */
    public MediaExtractor extractor;
    /**
     * Index of the clip being decoded: -1 before the first advanceClip, and clips.size() once all
     * clips are done.
     */
    public int clipIndex = -1;
    /**
     * Start of the current clip on the output timeline: the earlier clips' durations summed, times
     * 1000.
     */
    public long offsetUs = 0;
    /**
     * The current clip's duration times 1000. Output at offsetUs + durationUs or later ends the
     * clip.
     */
    public long durationUs = 0;
    /**
     * Largest timestamp handed to the encoder so far. It never moves back, across clips as well.
     */
    public long currentTimeUs = 0;
    public List<CropRotateInfo> clips;
    public MediaCodec decoder = null;
    public SurfaceTexture surfaceTexture = null;
    public Surface surface = null;
    /**
     * Each use casts it to EncoderWriter. When it is null, no frames are passed on and the encoder
     * is not ended.
     */
    public FrameListener listener = null;
    public MediaCodec.Callback codecCallback = new MediaCodec.Callback() {
        @Override // android.media.MediaCodec.Callback
        public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {
            // Buffers from a decoder that advanceClip has already replaced, or arriving while no
            // extractor is open, are dropped without being queued.
            if (mediaCodec != VideoDecoder.this.decoder || VideoDecoder.this.extractor == null) {
                return;
            }
            try {
                ByteBuffer inputBuffer = mediaCodec.getInputBuffer(i);
                if (inputBuffer != null) {
                    int readSampleData = VideoDecoder.this.extractor.readSampleData(inputBuffer, 0);
                    long sampleTime = VideoDecoder.this.extractor.getSampleTime();
                    // A negative size means the extractor has no more samples. An empty buffer
                    // with flag 4 (BUFFER_FLAG_END_OF_STREAM) is then queued to end the stream.
                    if (readSampleData >= 0) {
                        mediaCodec.queueInputBuffer(i, 0, readSampleData, sampleTime, VideoDecoder.this.extractor.getSampleFlags());
                    } else {
                        mediaCodec.queueInputBuffer(i, 0, 0, 0L, 4);
                    }
                }
                // Advances after every buffer, including the end-of-stream one.
                VideoDecoder.this.extractor.advance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // android.media.MediaCodec.Callback
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int i, MediaCodec.BufferInfo bufferInfo) {
            boolean z = true;
            try {
                // Ignores outputs from a decoder that advanceClip has already released.
                if (mediaCodec != VideoDecoder.this.decoder) {
                    return;
                }
                // Until the SurfaceTexture reports its first frame, buffers are only rendered to
                // the surface (or dropped at end of stream) and are not passed on.
                if (!VideoDecoder.this.frameAvailable) {
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        z = false;
                    }
                    mediaCodec.releaseOutputBuffer(i, z);
                    return;
                }
                // updateTexImage latches the newest frame already rendered to the surface, which
                // came from a buffer released in an earlier callback. getTimestamp below reads
                // that frame's time.
                VideoDecoder.this.surfaceTexture.updateTexImage();
                CropRotateInfo cropRotateInfo = VideoDecoder.this.getClip(VideoDecoder.this.clipIndex);
                // Trim bounds are multiplied by 1000 into the microsecond scale. A clip that is
                // not a TimedCropRotateInfo is kept whole, from 0 to its duration.
                long trimStartUs = cropRotateInfo instanceof TimedCropRotateInfo ? ((TimedCropRotateInfo) cropRotateInfo).trimStart * 1000 : 0L;
                long trimEndUs = cropRotateInfo instanceof TimedCropRotateInfo ? ((TimedCropRotateInfo) cropRotateInfo).trimEnd * 1000 : cropRotateInfo.getDuration() * 1000;
                // getTimestamp is in nanoseconds, so dividing by 1000 gives microseconds, and then
                // the trim start is subtracted. Example: trimStart 2000 gives 2,000,000, so a
                // frame at 2,500,000,000 ns yields 500,000.
                long timestamp = (VideoDecoder.this.surfaceTexture.getTimestamp() / 1000) - trimStartUs;
                // Frames outside the trim window are not passed to renderFrame, though they are
                // still rendered to the surface unless at end of stream.
                if (timestamp < 0 || timestamp > trimEndUs - trimStartUs) {
                    mediaCodec.releaseOutputBuffer(i, (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? false : true);
                    // end of stream outside the trimmed range moves on to the next clip
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        VideoDecoder.this.advanceClip();
                        return;
                    }
                    return;
                }
                // Shifts the time onto the joined timeline: offsetUs 8,000,000 plus 500,000 gives
                // 8,500,000. A smaller value is replaced by currentTimeUs, so the encoder never
                // gets a decreasing time.
                long ptsUs = timestamp + VideoDecoder.this.offsetUs;
                if (ptsUs >= VideoDecoder.this.currentTimeUs) {
                    VideoDecoder.this.currentTimeUs = ptsUs;
                }
                long presentationTimeUs = VideoDecoder.this.currentTimeUs;
                if (VideoDecoder.this.listener != null) {
                    EncoderWriter encoderWriter = (EncoderWriter) VideoDecoder.this.listener;
                    // Passes the texture latched above, the adjusted time and the current clip
                    // index.
                    encoderWriter.renderFrame(presentationTimeUs, VideoDecoder.this.textureId, VideoDecoder.this.clipIndex);
                }
                mediaCodec.releaseOutputBuffer(i, (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? false : true);
                // End of stream, or output reaching the end of this clip's slot (offset +
                // duration), opens the next clip, even if the decoder still has frames.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || VideoDecoder.this.currentTimeUs >= VideoDecoder.this.offsetUs + VideoDecoder.this.durationUs) {
                    VideoDecoder.this.advanceClip();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // android.media.MediaCodec.Callback
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException codecException) {
        }

        @Override // android.media.MediaCodec.Callback
        public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
        }
    };
    /**
     * -1 until the first texture is made. advanceClip deletes it and makes a new one for each
     * clip.
     */
    public int textureId = -1;
    /**
     * Set by onFrameAvailable and cleared only when advanceClip makes a new texture. While it is
     * false, the output callback passes nothing on.
     */
    public boolean frameAvailable = false;
    public boolean paused = false;

    public interface FrameListener {
    }

    public VideoDecoder(List<CropRotateInfo> list) {
        // The list is kept, not copied. getClip and advanceClip read it by index for the whole
        // decode.
        this.clips = list;
    }

    /**
     * Returns null for any index outside the list, including -1 before the first advanceClip.
     */
    public final CropRotateInfo getClip(int i) {
        if (i < 0 || i >= this.clips.size()) {
            return null;
        }
        return this.clips.get(i);
    }

    /**
     * Releases the current decoder, surface, texture and extractor, then opens the next clip. Past
     * the last clip it signals end of input to the encoder and blocks until drainEncoder returns
     * true. It creates and deletes GL textures, so it needs a current GL context.
     */
    public final void advanceClip() {
        // Incremented first, so the first call opens clip 0.
        this.clipIndex++;
        if (this.decoder != null) {
            this.decoder.release();
            this.decoder = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // The GL texture is deleted along with its SurfaceTexture. A fresh one is made below for
        // each clip.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        }
        try {
            if (this.extractor != null) {
                this.extractor.release();
            }
            this.extractor = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.clipIndex >= this.clips.size()) {
            if (this.listener != null) {
                EncoderWriter encoderWriter = (EncoderWriter) this.listener;
                try {
                    encoderWriter.videoEncoder.signalEndOfInputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // spin until the writer reports it is done
                while (!encoderWriter.drainEncoder()) {
                }
            }
            return;
        }
        if (this.listener != null) {
            EncoderWriter encoderWriter = (EncoderWriter) this.listener;
            int i = this.clipIndex;
            // segmentIndex rises on each clip from index 1 on, or from index 2 on when the
            // renderer's mFileSegmentsDuration is nonzero. Opening clips 0, 1 and 2 raises it
            // twice in the first case and once in the second.
            if (encoderWriter.mRenderer.mFileSegmentsDuration != 0) {
                if (i > 1) {
                    encoderWriter.segmentIndex++;
                }
            } else if (i > 0) {
                encoderWriter.segmentIndex++;
            }
        }
        CropRotateInfo cropRotateInfo = getClip(this.clipIndex);
        // sum of the durations of all clips before the current one
        int lastIndex = Math.min(this.clipIndex - 1, this.clips.size() - 1);
        long totalDuration = 0;
        for (int i = 0; i <= lastIndex; i++) {
            totalDuration += this.clips.get(i).getDuration();
        }
        this.offsetUs = totalDuration * 1000;

        if (cropRotateInfo != null) {
            MediaCodec decoder = null;
            if (!TextUtils.isEmpty(cropRotateInfo.getPreviewPath())) {
                MediaFormat mediaFormat = null;
                try {
                    this.extractor = new MediaExtractor();
                    this.extractor.setDataSource(cropRotateInfo.getPreviewPath());
                    int trackCount = this.extractor.getTrackCount();
                    int trackIndex = 0;
                    // Selects the first track whose MIME type starts with "video". If there is
                    // none, mediaFormat stays null and no decoder is made.
                    while (true) {
                        if (trackIndex >= trackCount) {
                            break;
                        }
                        MediaFormat trackFormat = this.extractor.getTrackFormat(trackIndex);
                        String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                        if (!TextUtils.isEmpty(mime) && mime.startsWith("video")) {
                            this.extractor.selectTrack(trackIndex);
                            mediaFormat = trackFormat;
                            break;
                        }
                        trackIndex++;
                    }
                    try {
                        // Seek mode 2 is SEEK_TO_CLOSEST_SYNC. A failed seek is only logged and
                        // opening continues.
                        if (cropRotateInfo instanceof TimedCropRotateInfo) {
                            long trimStart = ((TimedCropRotateInfo) cropRotateInfo).trimStart;
                            if (trimStart > 0) {
                                this.extractor.seekTo(trimStart, 2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Any failure while opening drops the extractor, so no decoder is created for
                    // this clip.
                    mediaFormat = null;
                    e.printStackTrace();
                    if (this.extractor != null) {
                        this.extractor.release();
                    }
                    this.extractor = null;
                }
                if (mediaFormat != null) {
                    try {
                        MediaCodec codec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                        // In asynchronous mode MediaCodec needs the callback set before configure.
                        codec.setCallback(this.codecCallback);
                        // advanceClip released the previous SurfaceTexture above, so this branch
                        // runs for every clip. It makes a new external texture with linear
                        // filtering and edge clamping, and resets frameAvailable so the new clip's
                        // first buffers only prime the surface.
                        if (this.surfaceTexture == null) {
                            int[] textures = new int[1];
                            GLES20.glGenTextures(1, textures, 0);
                            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
                            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                            this.textureId = textures[0];
                            this.surfaceTexture = new SurfaceTexture(this.textureId);
                            this.surfaceTexture.setOnFrameAvailableListener(this);
                            this.frameAvailable = false;
                        }
                        this.surface = new Surface(this.surfaceTexture);
                        // Output goes to the surface instead of byte buffers, so decoded frames
                        // land in the GL texture.
                        codec.configure(mediaFormat, this.surface, null, 0);
                        codec.start();
                        decoder = codec;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Null when the path was empty or any setup step failed. Such a clip is skipped, so
            // the next one opens, or the encoder ends after the last.
            this.decoder = decoder;
            // Set even when the decoder failed; the recursive call below then overwrites it.
            this.durationUs = cropRotateInfo.getDuration() * 1000;
            // Each skipped clip recurses once, so a run of failing clips nests that many calls.
            if (decoder == null) {
                advanceClip();
            }
        } else if (this.listener != null) {
            EncoderWriter encoderWriter = (EncoderWriter) this.listener;
            try {
                encoderWriter.videoEncoder.signalEndOfInputStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // spin until the writer reports it is done
            while (!encoderWriter.drainEncoder()) {
            }
        }
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameAvailable = true;
    }
}
