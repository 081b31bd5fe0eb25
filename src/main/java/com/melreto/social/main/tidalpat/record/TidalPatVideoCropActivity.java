/*
 * Lets the user pick where a window of at most one minute starts in a local video, then copies
 * that window into a new mp4 without re-encoding it. onCreate reads the path and the duration,
 * then sizes the seek bar so the window can't run past the end. Each move of the bar stores the
 * start in mStartTime and refreshes the label through showRange. The next button passes mStartTime
 * to the static writeClips muxing routine and, on success, hands the new file as a draft to the
 * upload screen.
 */
package com.melreto.social.main.tidalpat.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.ToastTool;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地视频裁剪: picks up to MAX_CROP_TIME of a local video (mCurrentVideoPath) from a chosen start,
 * writes that part to a new file and opens the publish screen with it as a draft.
 */
public class TidalPatVideoCropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Longest part kept, in milliseconds; it limits the seek bar and is the maxMs given to
     * writeClips.
     */
    private static final long MAX_CROP_TIME = 60 * 1000;

    private String mCurrentVideoPath;
    private long mDuration;
    private long mStartTime;
    private TextView mRangeTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_pat_video_crop);
        mCurrentVideoPath = getIntent().getStringExtra("mCurrentVideoPath");
        mDuration = readDuration(mCurrentVideoPath);
        mRangeTxt = (TextView) findViewById(R.id.video_crop_range_txt);
        SeekBar startBar = (SeekBar) findViewById(R.id.video_crop_start_bar);
        // The bar counts milliseconds and stops where a full minute still fits. A 90 000 ms video
        // gives a max of 30 000, while any video up to a minute long gives 0, so the start stays
        // at the beginning.
        startBar.setMax((int) Math.max(0, mDuration - MAX_CROP_TIME));
        startBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mStartTime = progress;
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.video_crop_back_btn).setOnClickListener(this);
        findViewById(R.id.video_crop_next_btn).setOnClickListener(this);
        showRange();
    }

    /**
     * Shows the start and the start plus the kept length, which is the whole duration for videos
     * shorter than a minute, e.g. 0 and 40 000 ms for a 40-second clip.
     */
    private void showRange() {
        mRangeTxt.setText(DateUtil.getHourStringDateFromShort(mStartTime) + " - "
                + DateUtil.getHourStringDateFromShort(mStartTime + Math.min(mDuration, MAX_CROP_TIME)));
    }

    /**
     * Reads the length in milliseconds from the file's metadata, or 0 when the key is missing or
     * anything throws; the retriever is released in every case.
     */
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_crop_back_btn:
                finish();
                break;
            case R.id.video_crop_next_btn:
                String outputPath = Constant.RECORD_VIDEO_TEMP_PATH + File.separator + "Crop_" + System.currentTimeMillis() + ".mp4";
                // On failure the user stays on this screen with a toast and can try again; no
                // draft is made.
                if (!writeClips(Collections.singletonList(mCurrentVideoPath), mStartTime, MAX_CROP_TIME, outputPath)) {
                    ToastTool.showShort(this, R.string.tidal_pat_video_crop_fail);
                    return;
                }
                // The draft isn't stored here; it travels whole in the intent, and the topic is
                // whatever the manager singleton holds right now.
                TidalPatRecordDraftBean draft = new TidalPatRecordDraftBean();
                draft.setUserId(BaseMainApp.getInstance().uid);
                draft.setFromCropVideo(true);
                draft.setVideoLocalUrl(outputPath);
                draft.setTopicId(TidalPatRecordManager.getInstance().getTidalPatTopicId());
                draft.setTopicName(TidalPatRecordManager.getInstance().getTidalPatTopicName());
                draft.setCreateTime(System.currentTimeMillis());
                startActivity(new Intent(this, TidalPatRecordUploadActivity.class).putExtra("mTidalPatRecordDraftBean", draft));
                // Closing this screen means going back from the upload screen doesn't land on the
                // crop again.
                finish();
                break;
        }
    }

    /**
     * Copies the clips one after another into one mp4, without re-encoding: the part of them from
     * startMs on, at most maxMs long (maxMs 0: all of it). Returns false when nothing could be
     * written.
     */
    @SuppressLint("WrongConstant")
    public static boolean writeClips(List<String> clips, long startMs, long maxMs, String outputPath) {
        MediaMuxer muxer = null;
        MediaExtractor extractor = null;
        try {
            new File(outputPath).getParentFile().mkdirs();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each MIME type to its muxer track. Only the first clip's tracks are added,
            // because a MediaMuxer takes no new tracks once started; later clips' tracks of other
            // types are skipped.
            Map<String, Integer> tracks = new HashMap<>();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Where the current clip begins on the joined timeline, in microseconds; startUs and
            // endUs are on that timeline too. With startMs 30 000 and maxMs 60 000, startUs is 30
            // 000 000 and endUs is 90 000 000.
            long offsetUs = 0;
            long startUs = startMs * 1000;
            long endUs = maxMs > 0 ? startUs + maxMs * 1000 : Long.MAX_VALUE;
            boolean started = false;
            for (String clip : clips) {
                extractor = new MediaExtractor();
                extractor.setDataSource(clip);
                long clipEndUs = 0;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (!tracks.containsKey(mime) && !started) {
                        tracks.put(mime, muxer.addTrack(format));
                    }
                    // When the start lies after this clip's beginning, it is moved back to the key
                    // frame before it, since copied video can only start decoding at a sync frame.
                    // Example: a start of 10 s with the previous key frame at 8 s makes startUs 8
                    // 000 000 and, with maxMs 60 000, endUs 68 000 000, so the kept length is
                    // still one minute.
                    if (mime != null && mime.startsWith("video/") && startUs > offsetUs) {
                        extractor.selectTrack(i);
                        extractor.seekTo(startUs - offsetUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        long syncUs = offsetUs + extractor.getSampleTime();
                        // A negative sample time means the seek found no sample, and the start is
                        // left as it was.
                        if (extractor.getSampleTime() >= 0 && syncUs < startUs) {
                            if (maxMs > 0) {
                                endUs = syncUs + maxMs * 1000;
                            }
                            startUs = syncUs;
                        }
                        extractor.unselectTrack(i);
                    }
                }
                // The muxer starts only after the first clip's tracks are added, because addTrack
                // has to come before start.
                if (!started) {
                    muxer.start();
                    started = true;
                }
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    Integer track = tracks.get(extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME));
                    if (track == null) {
                        continue;
                    }
                    extractor.selectTrack(i);
                    // Each track is read on its own from the sync frame before the start; samples
                    // earlier than startUs are read but dropped.
                    extractor.seekTo(Math.max(0, startUs - offsetUs), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                        long timeUs = offsetUs + extractor.getSampleTime();
                        // Reaching endUs ends only this track; later tracks and clips are still
                        // visited but write nothing at or past endUs.
                        if (timeUs >= endUs) {
                            break;
                        }
                        if (timeUs >= startUs) {
                            info.offset = 0;
                            info.presentationTimeUs = timeUs - startUs;
                            info.flags = extractor.getSampleFlags();
                            muxer.writeSampleData(track, buffer, info);
                        }
                        // Keeps the latest sample time read from this clip across its tracks; that
                        // value is the offset by which the next clip is placed after this one.
                        clipEndUs = Math.max(clipEndUs, extractor.getSampleTime());
                        extractor.advance();
                    }
                    extractor.unselectTrack(i);
                }
                extractor.release();
                extractor = null;
                offsetUs += clipEndUs;
            }
            // Any exception in the loop or in stop returns false, after the finally block releases
            // the extractor and the muxer.
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (extractor != null) {
                try {
                    extractor.release();
                } catch (Exception ignored) {
                }
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
