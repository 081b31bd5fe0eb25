/*
 * Keeps every working file in one wav layout and moves audio through it in stages. audioRead turns
 * a source into that layout through Converter, waveRecord writes microphone bytes into an open
 * recording, Mixer sums such files for wavePlayStart and audioWrite, and audioMove rewrites one
 * file with a segment moved. The singleton holds the shared state: the recording file and its
 * write position under mRecordLock, and the playback thread with its stop flag. Each output starts
 * with a zero-size header that is rewritten at the end, and WavFile.open copes with an unfinished
 * zero header by using the real file length.
 */
package com.melreto.social.video;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音室的音频处理：伴奏解码成 wav、麦克风数据写 wav、多轨混音试听、
 * 混音写成 wav 或 aac、音频片段的剪切与移动。
 * 内部统一为 44100Hz、双声道、16 位 PCM 的 wav；时间参数单位为微秒。
 */
public class MelretoAudio {

    public static final int SAMPLE_RATE = 44100;
    public static final int CHANNELS = 2;
    /**
     * Bytes per frame: two channels of 2-byte samples. Data offsets are frames times 4, so one
     * second is 176400 bytes.
     */
    private static final int FRAME_BYTES = 4;
    /**
     * Length of the header writeHeader writes; data starts here in files this class creates, while
     * WavFile.dataStart handles other layouts.
     */
    private static final int HEADER_SIZE = 44;
    /**
     * 波形数据每秒的点数
     */
    private static final int AMPLITUDE_RATE = 4000;
    /**
     * Frames per processing block: at 44100 Hz 4096 frames last about 93 ms, and 4096 * 4 = 16384
     * bytes sizes the play, encode and copy buffers.
     */
    private static final int CHUNK_FRAMES = 4096;

    private static MelretoAudio sInstance;

    /**
     * Guards mRecordFile and mRecordPosition so init, write and stop calls made on different
     * threads see one file and one position.
     */
    private final Object mRecordLock = new Object();
    private RandomAccessFile mRecordFile;
    /**
     * Byte offset of the next recording write; it starts at HEADER_SIZE, grows with each write and
     * is reset by a nonzero startTime.
     */
    private long mRecordPosition;

    private Thread mPlayThread;
    /**
     * The playback thread reads this on every block; volatile so a stop set on another thread is
     * seen without a lock.
     */
    private volatile boolean mPlayStop;

    /**
     * Synchronized so two threads calling first at the same time still share one instance.
     */
    public static synchronized MelretoAudio getInstance() {
        if (sInstance == null) {
            sInstance = new MelretoAudio();
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- 解码

    /**
     * 把音频文件（wav 或 MediaExtractor 能读的格式）转成标准 wav，并算出波形
     */
    public void audioRead(String srcPath, String wavPath, AudioListener listener) {
        RandomAccessFile out = null;
        try {
            new File(wavPath).getParentFile().mkdirs();
            out = new RandomAccessFile(wavPath, "rw");
            // Truncating first leaves no trailing bytes from an older, longer file; the zero-size
            // header only reserves space and is rewritten at the end.
            out.setLength(0);
            writeHeader(out, 0);
            Converter converter = new Converter(out, srcPath, listener);
            // A readable 16-bit PCM wav is copied without a codec; anything else, an 8-bit wav
            // included, is decoded through MediaExtractor. A missing source throws here and ends
            // in onError.
            WavFile wav = WavFile.open(srcPath);
            if (wav != null) {
                try {
                    converter.setFormat(wav.sampleRate, wav.channels);
                    // Holds 4096 source frames at the source's channel count, so progress updates
                    // once per block.
                    byte[] buffer = new byte[CHUNK_FRAMES * wav.channels * 2];
                    long total = wav.dataSize;
                    long done = 0;
                    int len;
                    wav.file.seek(wav.dataStart);
                    // Reading stops at the data size, so chunks after data are not taken as audio.
                    // Progress is bytes done over data size: 2048000 of 4096000 gives 50.
                    while (done < total && (len = wav.file.read(buffer, 0, (int) Math.min(buffer.length, total - done))) > 0) {
                        done += len;
                        converter.write(toShorts(buffer, len), (int) (done * 100 / total));
                    }
                } finally {
                    wav.file.close();
                }
            } else {
                decode(srcPath, converter);
            }
            // The data size is taken from the file length, not counted, so the header matches
            // whatever Converter wrote even though resampling changes the frame count.
            writeHeader(out, out.length() - HEADER_SIZE);
            out.close();
            // Setting out to null keeps the finally block from closing it a second time; after an
            // exception the finally closes it and the header keeps its zero size.
            out = null;
            // Both callbacks run on the calling thread; an exception thrown by onComplete lands in
            // the catch below and is reported through onError as well.
            listener.onComplete(wavPath, converter.amplitudeData());
        } catch (Exception e) {
            listener.onError(wavPath, String.valueOf(e.getMessage()));
        } finally {
            closeQuietly(out);
        }
    }

    private void decode(String srcPath, Converter converter) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(srcPath);
            int track = -1;
            MediaFormat format = null;
            // The first track whose MIME type starts with audio/ is chosen, so a container with
            // video and sound gives only its sound.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                throw new IOException("no audio track");
            }
            extractor.selectTrack(track);
            // Duration is in microseconds and drives progress; when the container gives none,
            // progress stays 0.
            long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            // Starts from the track's rate and channels; a decoder that reports a different output
            // format is handled in the format-changed branch.
            converter.setFormat(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // Feeding and draining share one loop with 10 ms timeouts, so input keeps flowing
            // while output is collected. Try-again and other negative indices just go round again;
            // only an end-of-stream output buffer ends the loop.
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            // An empty buffer flagged end-of-stream makes the decoder flush; no
                            // more input is queued after it.
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    converter.setFormat(outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    // The bytes are copied out before the buffer goes back to the codec for reuse,
                    // then read as 16-bit little-endian PCM.
                    byte[] bytes = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(bytes, 0, info.size);
                    codec.releaseOutputBuffer(outIndex, false);
                    // At 90 s into a 3-minute track progress is 50; capped at 100 in case
                    // timestamps go past the declared duration.
                    int progress = duration > 0 ? (int) Math.min(100, info.presentationTimeUs * 100 / duration) : 0;
                    converter.write(toShorts(bytes, bytes.length), progress);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            if (codec != null) {
                // The codec is stopped before it is released.
                codec.stop();
                codec.release();
            }
            extractor.release();
        }
    }

    /**
     * 任意采样率、声道数的 PCM 转成 44100Hz 双声道写入 wav（线性插值重采样），顺带记录波形
     */
    private static class Converter {
        /**
         * Resamples decoded PCM to 44100 Hz stereo, writes it to out and collects the waveform as
         * it goes.
         */
        private final RandomAccessFile out;
        private final String path;
        private final AudioListener listener;
        private int channels = CHANNELS;
        /**
         * Source frames advanced per output frame: 22050 Hz gives 0.5, 48000 Hz about 1.088, and
         * 44100 Hz gives 1, which copies frames unchanged.
         */
        private double step = 1;
        /**
         * Read position in source frames, shifted by one: position 0 is the last frame of the
         * previous block and position k is frame k-1 of the current block. Negative until the
         * first block arrives.
         */
        private double t = -1;
        /**
         * The previous block's last frame, kept so interpolation runs on across block borders.
         */
        private short prevL, prevR;
        private short[] amplitude = new short[1024];
        private int amplitudeSize;

        Converter(RandomAccessFile out, String path, AudioListener listener) {
            this.out = out;
            this.path = path;
            this.listener = listener;
        }

        void setFormat(int sampleRate, int channels) {
            // Keeps t and the previous frame, so a format change mid-stream continues from the
            // current position at the new step.
            this.channels = channels;
            this.step = (double) sampleRate / SAMPLE_RATE;
        }

        void write(short[] samples, int progress) throws IOException {
            int frames = samples.length / channels;
            // A block shorter than one frame writes nothing and reports no progress.
            if (frames == 0) {
                return;
            }
            // On the first block the previous frame is seeded with frame 0 and t starts at 1, so
            // the first output is exactly frame 0.
            if (t < 0) {
                prevL = left(samples, 0);
                prevR = right(samples, 0);
                t = 1;
            }
            // Upper bound on output frames for this block, times two for stereo; the +1 and +2
            // leave room for the carried position and rounding.
            short[] result = new short[((int) ((frames + 1) / step) + 2) * 2];
            int n = 0;
            while (true) {
                int index = (int) t;
                if (index > frames) {
                    break;
                }
                double frac = t - index;
                short l0 = index == 0 ? prevL : left(samples, index - 1);
                short r0 = index == 0 ? prevR : right(samples, index - 1);
                short l1 = index == frames ? l0 : left(samples, index);
                short r1 = index == frames ? r0 : right(samples, index);
                // At the block's last frame only an exact hit can be written; a fractional
                // position needs the next block's first frame and is finished there. At step 0.5
                // with frames a and b: t 1 gives a, 1.5 gives (a+b)/2, 2 gives b, 2.5 stops, and
                // the next block starts with (b+c)/2.
                if (index == frames && frac > 0) {
                    break;
                }
                result[n++] = (short) Math.round(l0 + (l1 - l0) * frac);
                result[n++] = (short) Math.round(r0 + (r1 - r0) * frac);
                t += step;
            }
            // Rebases t so this block's last frame becomes position 0 of the next block.
            t -= frames;
            prevL = left(samples, frames - 1);
            prevR = right(samples, frames - 1);
            out.write(toBytes(result, n));
            // The waveform comes from the resampled output, so its points follow the 44100 Hz
            // timeline of the written file.
            short[] peaks = amplitude(result, n / 2);
            if (amplitudeSize + peaks.length > amplitude.length) {
                // Doubles the array, or grows straight to the needed size if one block needs more,
                // so appends stay cheap on average.
                short[] grown = new short[Math.max(amplitude.length * 2, amplitudeSize + peaks.length)];
                System.arraycopy(amplitude, 0, grown, 0, amplitudeSize);
                amplitude = grown;
            }
            System.arraycopy(peaks, 0, amplitude, amplitudeSize, peaks.length);
            amplitudeSize += peaks.length;
            listener.onProgress(path, progress);
        }

        short[] amplitudeData() {
            short[] result = new short[amplitudeSize];
            System.arraycopy(amplitude, 0, result, 0, amplitudeSize);
            return result;
        }

        private short left(short[] samples, int frame) {
            return samples[frame * channels];
        }

        private short right(short[] samples, int frame) {
            // Mono sends the same sample to both channels; with more than two channels only the
            // first two are used.
            return channels > 1 ? samples[frame * channels + 1] : samples[frame * channels];
        }
    }

    // ---------------------------------------------------------------- 录音

    /**
     * 打开（没有则新建）录音 wav，写入位置回到开头
     */
    public void waveRecordInit(String path) {
        synchronized (mRecordLock) {
            // Any previous recording is finished first, header included, so only one recording
            // file is open at a time.
            closeRecord();
            try {
                new File(path).getParentFile().mkdirs();
                mRecordFile = new RandomAccessFile(path, "rw");
                // An existing file of at least header size is kept and written over from the start
                // of its data.
                if (mRecordFile.length() < HEADER_SIZE) {
                    mRecordFile.setLength(0);
                    writeHeader(mRecordFile, 0);
                }
                mRecordPosition = HEADER_SIZE;
            } catch (IOException e) {
                // After a failure recording is off: waveRecord then writes nothing but still
                // returns the waveform.
                mRecordFile = null;
            }
        }
    }

    /**
     * 写入一段麦克风数据。startTime 不为 0 时先跳到该时间处（不足的部分补静音）。
     * 返回这段数据的波形。
     */
    public short[] waveRecord(byte[] buffer, long startTime, int frames) {
        // frames limits how much of the buffer is used: 1024 frames from an 8192-byte buffer
        // writes 4096 bytes.
        int length = Math.min(buffer.length, frames * FRAME_BYTES);
        synchronized (mRecordLock) {
            if (mRecordFile != null) {
                try {
                    if (startTime != 0) {
                        // A nonzero startTime places the write at that time: 500000 us is 22050
                        // frames, byte offset 44 + 88200. Zero continues where the last write
                        // ended.
                        mRecordPosition = HEADER_SIZE + usToFrames(startTime) * FRAME_BYTES;
                    }
                    long fileLength = mRecordFile.length();
                    // The gap up to the new position is written out as zero bytes, which is
                    // silence in 16-bit PCM.
                    if (fileLength < mRecordPosition) {
                        mRecordFile.seek(fileLength);
                        mRecordFile.write(new byte[(int) (mRecordPosition - fileLength)]);
                    }
                    mRecordFile.seek(mRecordPosition);
                    mRecordFile.write(buffer, 0, length);
                    mRecordPosition += length;
                } catch (IOException e) {
                    // Write errors are printed and dropped; the waveform is returned anyway.
                    e.printStackTrace();
                }
            }
        }
        // Computed outside the lock from the caller's bytes, read as stereo 16-bit: 4410 frames,
        // 0.1 s, give 400 points.
        return amplitude(toShorts(buffer, length), length / FRAME_BYTES);
    }

    public void waveRecordStop() {
        synchronized (mRecordLock) {
            closeRecord();
        }
    }

    /**
     * Callers must hold mRecordLock.
     */
    private void closeRecord() {
        if (mRecordFile != null) {
            try {
                // The size comes from the file length, so it counts every byte after the header,
                // whatever mRecordPosition is.
                writeHeader(mRecordFile, mRecordFile.length() - HEADER_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            closeQuietly(mRecordFile);
            mRecordFile = null;
        }
    }

    // ---------------------------------------------------------------- 试听

    /**
     * 在新线程里混音播放，直到全部音轨播完或 wavePlayStop
     */
    public synchronized void wavePlayStart(final List<WaveInfo> waveInfos, final WavePlayListener listener) {
        // Any earlier playback is stopped and joined before the flag is cleared for the new
        // thread.
        wavePlayStop();
        mPlayStop = false;
        mPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(waveInfos, listener);
            }
        });
        mPlayThread.start();
    }

    public synchronized void wavePlayStop() {
        mPlayStop = true;
        Thread thread = mPlayThread;
        mPlayThread = null;
        // Skips the join on the playback thread itself, e.g. when a listener callback calls stop,
        // since it would wait the full timeout on itself; other callers wait at most 2 seconds.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                // Keeps the interrupt status for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void play(List<WaveInfo> waveInfos, WavePlayListener listener) {
        Mixer mixer = null;
        AudioTrack track = null;
        try {
            // With useJump true each track's jump interval is left out of the preview, unlike
            // audioWrite.
            mixer = new Mixer(waveInfos, true);
            int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK_FRAMES * FRAME_BYTES), AudioTrack.MODE_STREAM);
            track.play();
            listener.onPlayEvent();
            // Reported times are offsets from the first track's start time; Mixer has already
            // thrown for an empty list, so get(0) always finds a track.
            long startTime = waveInfos.get(0).getStartTime();
            long played = 0;
            short[] chunk = new short[CHUNK_FRAMES * CHANNELS];
            int frames;
            while (!mPlayStop && (frames = mixer.read(chunk)) > 0) {
                track.write(chunk, 0, frames * CHANNELS);
                played += frames;
                // After 4096 frames with a 1 s start this reports 1092879 us.
                listener.onPlayTimeEvent(startTime + played * 1000000L / SAMPLE_RATE);
            }
            track.stop();
            // Reached on natural end and after wavePlayStop alike; errors take onErrorEvent
            // instead, and the finally block frees the track and files either way.
            listener.onStopEvent();
        } catch (Exception e) {
            listener.onErrorEvent(String.valueOf(e.getMessage()));
        } finally {
            if (track != null) {
                track.release();
            }
            if (mixer != null) {
                mixer.close();
            }
        }
    }

    // ---------------------------------------------------------------- 合成

    /**
     * 多轨混音写到 outputPath：.wav 结尾写 wav，否则编码成 aac（ADTS）。成功返回 0。
     */
    public int audioWrite(List<WaveInfo> waveInfos, String outputPath) {
        Mixer mixer = null;
        try {
            // With useJump false the jump intervals are ignored, so the export keeps them.
            mixer = new Mixer(waveInfos, false);
            new File(outputPath).getParentFile().mkdirs();
            // The test ignores case, so .WAV also gives wav; every other name gets ADTS AAC.
            if (outputPath.toLowerCase().endsWith(".wav")) {
                RandomAccessFile out = new RandomAccessFile(outputPath, "rw");
                try {
                    out.setLength(0);
                    writeHeader(out, 0);
                    short[] chunk = new short[CHUNK_FRAMES * CHANNELS];
                    int frames;
                    while ((frames = mixer.read(chunk)) > 0) {
                        out.write(toBytes(chunk, frames * CHANNELS));
                    }
                    // Rewrites the header now that the data size is known.
                    writeHeader(out, out.length() - HEADER_SIZE);
                } finally {
                    out.close();
                }
            } else {
                encodeAac(mixer, outputPath);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, an empty list or a non-standard input included, gives -1 after
            // printing the trace.
            return -1;
        } finally {
            if (mixer != null) {
                mixer.close();
            }
        }
    }

    private void encodeAac(Mixer mixer, String outputPath) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", SAMPLE_RATE, CHANNELS);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        // Caps input at one block; reads below still follow each buffer's actual free space.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, CHUNK_FRAMES * FRAME_BYTES);
        MediaCodec codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        OutputStream out = new FileOutputStream(outputPath);
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            short[] chunk = new short[CHUNK_FRAMES * CHANNELS];
            boolean inputDone = false;
            long written = 0;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        // Takes only as many frames as the codec's input buffer holds: 16384 free
                        // bytes take 4096 frames.
                        int frames = mixer.read(chunk, buffer.remaining() / FRAME_BYTES);
                        // Timestamps follow the frames fed so far: after 4096 frames the next
                        // buffer is stamped 92879 us.
                        long time = written * 1000000L / SAMPLE_RATE;
                        if (frames <= 0) {
                            codec.queueInputBuffer(in, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.put(toBytes(chunk, frames * CHANNELS));
                            codec.queueInputBuffer(in, 0, frames * FRAME_BYTES, time, 0);
                            written += frames;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Codec config output is dropped because each ADTS header carries profile,
                    // rate and channels itself; empty buffers are skipped as well.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                        // Each packet is a 7-byte ADTS header followed by the raw AAC frame.
                        byte[] packet = new byte[info.size + 7];
                        adtsHeader(packet, packet.length);
                        buffer.position(info.offset);
                        buffer.get(packet, 7, info.size);
                        out.write(packet);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            codec.release();
            out.close();
        }
    }

    /**
     * AAC LC、44100Hz（下标 4）、双声道的 ADTS 帧头
     */
    private static void adtsHeader(byte[] packet, int length) {
        int profile = 2;
        int freqIndex = 4;
        int channelConfig = CHANNELS;
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        // The profile field holds the profile minus one, so LC, 2, is written as 1 in the top two
        // bits.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channelConfig >> 2));
        // The 13-bit frame length counts the 7 header bytes and spans bytes 3 to 5: length 307
        // puts 0 in byte 3's low bits, 38 in byte 4 and 3 in byte 5's top bits, making byte 5 127
        // with its fixed low bits.
        packet[3] = (byte) (((channelConfig & 3) << 6) + (length >> 11));
        packet[4] = (byte) ((length & 0x7FF) >> 3);
        packet[5] = (byte) (((length & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    // ---------------------------------------------------------------- 剪切、移动

    /**
     * 把 oldPath 中 oldStartTime 到 oldEndTime 的片段移到 newStartTime 处（长度不超过 newEndTime - newStartTime），
     * 写到 newPath；原处留静音，片段外的内容原样保留。newStartTime、newEndTime 都为 0 时只删去该片段。
     * 片段之后没有内容时，输出到片段的新终点（或 newEndTime）为止。成功返回 0。
     */
    public int audioMove(String oldPath, String newPath, long oldStartTime, long oldEndTime, long newStartTime, long newEndTime) {
        WavFile wav = null;
        RandomAccessFile out = null;
        try {
            wav = WavFile.open(oldPath);
            // Only files already in the standard layout are edited; anything else, or a missing
            // file, gives -1.
            if (wav == null || !wav.isStandard()) {
                return -1;
            }
            long total = wav.dataSize / FRAME_BYTES;
            // Segment bounds are capped at the file's end, and to is kept at or after from.
            long from = Math.min(usToFrames(oldStartTime), total);
            long to = Math.min(Math.max(usToFrames(oldEndTime), from), total);
            boolean move = newStartTime != 0 || newEndTime != 0;
            long place = usToFrames(newStartTime);
            // The moved length is the segment length cut to fit before newEndTime: a 2 s segment
            // with a 1.5 s target window moves only its first 1.5 s.
            long length = move ? Math.max(0, Math.min(to - from, usToFrames(newEndTime) - place)) : 0;
            // A segment that runs to the file's end makes the output stop where the segment began;
            // otherwise the original length is kept, and a move can only extend it. Deleting 2 to
            // 4 s of a 10 s file keeps 10 s, while deleting 8 to 10 s gives 8 s.
            long end = to < total ? total : from;
            if (move) {
                end = Math.max(end, Math.max(place + length, usToFrames(newEndTime)));
            }
            new File(newPath).getParentFile().mkdirs();
            out = new RandomAccessFile(newPath, "rw");
            out.setLength(0);
            // Truncates, then sets the final size, so every copy below seeks inside the file.
            out.setLength(HEADER_SIZE + end * FRAME_BYTES);
            writeHeader(out, end * FRAME_BYTES);
            // Order matters: the part before the segment and the part after it are copied first
            // and the moved segment last, so it overwrites them where they meet. A 10 s file with
            // 2 to 4 s moved to 6 to 8 s stays 10 s: 0 to 2 s and 4 to 10 s are copied, 2 to 4 s
            // gets no original audio, and 6 to 8 s is replaced by the segment.
            copyFrames(wav, out, 0, 0, Math.min(from, end));
            if (to < total) {
                copyFrames(wav, out, to, to, total - to);
            }
            copyFrames(wav, out, from, place, length);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(out);
            if (wav != null) {
                closeQuietly(wav.file);
            }
        }
    }

    private static void copyFrames(WavFile wav, RandomAccessFile out, long from, long place, long frames) throws IOException {
        wav.file.seek(wav.dataStart + from * FRAME_BYTES);
        out.seek(HEADER_SIZE + place * FRAME_BYTES);
        byte[] buffer = new byte[CHUNK_FRAMES * FRAME_BYTES];
        long left = frames * FRAME_BYTES;
        while (left > 0) {
            int len = wav.file.read(buffer, 0, (int) Math.min(buffer.length, left));
            // Stops early when the source ends before the requested count.
            if (len <= 0) {
                break;
            }
            out.write(buffer, 0, len);
            left -= len;
        }
    }

    // ---------------------------------------------------------------- 混音

    /**
     * 按各自的起点、音量与静音区间把多条标准 wav 混成一路，截幅到 16 位
     */
    private static class Mixer {
        /**
         * Sums several standard wav tracks block by block into one stereo stream.
         */
        private final List<WavFile> files = new ArrayList<>();
        private final List<WaveInfo> infos = new ArrayList<>();
        /**
         * One-element arrays let read move each track's position in place; each starts at the
         * track's start time, so that time picks where in its own file a track begins reading.
         */
        private final List<long[]> positions = new ArrayList<>();
        private final boolean useJump;

        Mixer(List<WaveInfo> waveInfos, boolean useJump) throws IOException {
            this.useJump = useJump;
            try {
                for (WaveInfo info : waveInfos) {
                    WavFile wav = WavFile.open(info.getWavePath());
                    // Every input must be 44100 Hz stereo 16-bit, since frames are summed sample
                    // for sample with no conversion.
                    if (wav == null || !wav.isStandard()) {
                        if (wav != null) {
                            wav.file.close();
                        }
                        throw new IOException("unsupported wav: " + info.getWavePath());
                    }
                    files.add(wav);
                    infos.add(info);
                    positions.add(new long[]{usToFrames(info.getStartTime())});
                }
            } catch (IOException e) {
                // Files already opened are closed before rethrowing, since the caller never gets a
                // Mixer to close.
                close();
                throw e;
            }
            // An empty list fails here, so no caller ever mixes zero tracks.
            if (files.isEmpty()) {
                throw new IOException("no wave");
            }
        }

        int read(short[] out) throws IOException {
            return read(out, out.length / CHANNELS);
        }

        int read(short[] out, int maxFrames) throws IOException {
            maxFrames = Math.min(maxFrames, out.length / CHANNELS);
            // Sums in int so several loud tracks cannot overflow before the clamp.
            int[] mix = new int[maxFrames * CHANNELS];
            int produced = 0;
            byte[] bytes = new byte[maxFrames * FRAME_BYTES];
            for (int i = 0; i < files.size(); i++) {
                WavFile wav = files.get(i);
                WaveInfo info = infos.get(i);
                long pos = positions.get(i)[0];
                long total = wav.dataSize / FRAME_BYTES;
                // Frames this track still has, 0 once it has passed its end, and such a track is
                // skipped.
                int frames = (int) Math.max(0, Math.min(maxFrames, total - pos));
                if (frames == 0) {
                    continue;
                }
                wav.file.seek(wav.dataStart + pos * FRAME_BYTES);
                wav.file.readFully(bytes, 0, frames * FRAME_BYTES);
                long jumpStart = usToFrames(info.getJump_start_time());
                long jumpEnd = usToFrames(info.getJump_end_time());
                double volume = info.getVolume();
                for (int f = 0; f < frames; f++) {
                    long at = pos + f;
                    // Frames in [jumpStart, jumpEnd) add nothing from this track; an interval
                    // whose end is not after its start turns the jump off.
                    if (useJump && jumpEnd > jumpStart && at >= jumpStart && at < jumpEnd) {
                        continue;
                    }
                    for (int c = 0; c < CHANNELS; c++) {
                        int b = (f * CHANNELS + c) * 2;
                        short s = (short) ((bytes[b] & 0xFF) | (bytes[b + 1] << 8));
                        // Volume scales linearly, e.g. 0.5 halves a sample; values above 1 can
                        // push the sum past 16 bits, which the clamp handles.
                        mix[f * CHANNELS + c] += (int) Math.round(s * volume);
                    }
                }
                positions.get(i)[0] = pos + frames;
                // The block is as long as the longest track's part; shorter tracks add zeros for
                // the rest, and 0 comes back only when every track has ended.
                produced = Math.max(produced, frames);
            }
            for (int k = 0; k < produced * CHANNELS; k++) {
                // Clamps to 16 bits: two tracks at 20000 sum to 40000 and become 32767. Only the
                // first produced * 2 entries of out are written.
                out[k] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mix[k]));
            }
            return produced;
        }

        void close() {
            for (WavFile wav : files) {
                closeQuietly(wav.file);
            }
        }
    }

    // ---------------------------------------------------------------- wav 文件

    private static class WavFile {
        RandomAccessFile file;
        int channels;
        int sampleRate;
        int bits;
        long dataStart;
        /**
         * Data length in bytes, from dataStart.
         */
        long dataSize;

        boolean isStandard() {
            // Only this layout can be mixed, moved or copied byte for byte.
            return channels == CHANNELS && sampleRate == SAMPLE_RATE && bits == 16;
        }

        /**
         * 读 RIFF/WAVE 头；不是 16 位 PCM 的 wav 时返回 null
         */
        static WavFile open(String path) throws IOException {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            WavFile wav = new WavFile();
            wav.file = file;
            try {
                byte[] id = new byte[4];
                file.readFully(id);
                if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                    file.close();
                    return null;
                }
                // The RIFF size is skipped; the file length is used instead.
                readIntLE(file);
                file.readFully(id);
                if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                    file.close();
                    return null;
                }
                boolean pcm = false;
                // Walks the chunks in file order until data; each needs room for its 8-byte id and
                // size.
                while (file.getFilePointer() + 8 <= file.length()) {
                    file.readFully(id);
                    String chunk = new String(id, "US-ASCII");
                    long size = readIntLE(file) & 0xFFFFFFFFL;
                    // Chunks are word aligned, so an odd size is followed by one pad byte.
                    long next = file.getFilePointer() + size + (size & 1);
                    if ("fmt ".equals(chunk)) {
                        pcm = readShortLE(file) == 1;
                        wav.channels = readShortLE(file);
                        wav.sampleRate = readIntLE(file);
                        // Byte rate and block align are skipped; they follow from the other
                        // fields.
                        readIntLE(file);
                        readShortLE(file);
                        wav.bits = readShortLE(file);
                    } else if ("data".equals(chunk)) {
                        wav.dataStart = file.getFilePointer();
                        long rest = file.length() - wav.dataStart;
                        // A zero or too large data size falls back to the bytes actually present,
                        // which covers a header still holding the zero placeholder, such as a
                        // recording not yet closed.
                        wav.dataSize = size == 0 || size > rest ? rest : size;
                        // Stops at data, so a fmt chunk placed after data is never read and the
                        // file is turned down.
                        break;
                    }
                    file.seek(next);
                }
                // dataStart stays 0 when no data chunk was found, since real data always lies past
                // the RIFF header.
                if (!pcm || wav.bits != 16 || wav.dataStart == 0) {
                    file.close();
                    return null;
                }
                return wav;
            } catch (IOException e) {
                file.close();
                return null;
            }
        }
    }

    private static int readIntLE(RandomAccessFile file) throws IOException {
        int b0 = file.read(), b1 = file.read(), b2 = file.read(), b3 = file.read();
        // read gives -1 at end of file, and the OR of the four values is negative only when one of
        // them is -1.
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new IOException("eof");
        }
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    private static int readShortLE(RandomAccessFile file) throws IOException {
        int b0 = file.read(), b1 = file.read();
        if ((b0 | b1) < 0) {
            throw new IOException("eof");
        }
        // Gives an unsigned value from 0 to 65535.
        return b0 | (b1 << 8);
    }

    /**
     * 在文件开头写 44 字节的 wav 头（44100Hz、双声道、16 位）
     */
    private static void writeHeader(RandomAccessFile file, long dataSize) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: the data plus the other 36
        // header bytes.
        header.put("RIFF".getBytes("US-ASCII")).putInt((int) (dataSize + 36)).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) CHANNELS)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * FRAME_BYTES).putShort((short) FRAME_BYTES).putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt((int) dataSize);
        long position = file.getFilePointer();
        file.seek(0);
        file.write(header.array());
        // Puts the caller's position back, but never inside the header, so later writes land in
        // the data area.
        file.seek(Math.max(position, HEADER_SIZE));
    }

    // ---------------------------------------------------------------- 工具

    private static long usToFrames(long us) {
        // Truncates: 500000 us gives 22050 frames, and 1 us gives 0.
        return us * SAMPLE_RATE / 1000000L;
    }

    private static short[] toShorts(byte[] bytes, int length) {
        short[] shorts = new short[length / 2];
        for (int i = 0; i < shorts.length; i++) {
            // Little-endian: the low byte is masked to unsigned and the high byte keeps its sign,
            // so bytes 0x00 then 0x80 give -32768. An odd last byte is ignored.
            shorts[i] = (short) ((bytes[i * 2] & 0xFF) | (bytes[i * 2 + 1] << 8));
        }
        return shorts;
    }

    private static byte[] toBytes(short[] shorts, int count) {
        byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            // Casting to byte keeps the low 8 bits, and the shift gives the high byte.
            bytes[i * 2] = (byte) shorts[i];
            bytes[i * 2 + 1] = (byte) (shorts[i] >> 8);
        }
        return bytes;
    }

    /**
     * 双声道 PCM 的波形：每秒 4000 个点，每点为该段左右声道平均值的峰值
     */
    private static short[] amplitude(short[] pcm, int frames) {
        // 4096 frames give round(371.5) = 372 points of about 11 frames each; 5 frames or fewer
        // round to 0 points and give an empty array.
        int count = (int) Math.round(frames * (double) AMPLITUDE_RATE / SAMPLE_RATE);
        if (frames <= 0 || count <= 0) {
            return new short[0];
        }
        short[] result = new short[count];
        for (int i = 0; i < count; i++) {
            // Point i covers frames from i*frames/count up to (i+1)*frames/count, so the ranges
            // tile the block with no gaps; long keeps the product from overflowing.
            int from = (int) ((long) i * frames / count);
            int to = (int) ((long) (i + 1) * frames / count);
            int peak = 0;
            for (int f = from; f < to; f++) {
                peak = Math.max(peak, Math.abs((pcm[f * 2] + pcm[f * 2 + 1]) / 2));
            }
            // The mean of two -32768 samples has magnitude 32768, one past the short range, so it
            // is capped.
            result[i] = (short) Math.min(peak, Short.MAX_VALUE);
        }
        return result;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
