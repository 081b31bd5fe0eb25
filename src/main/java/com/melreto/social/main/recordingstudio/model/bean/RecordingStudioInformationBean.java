/*
 * Holds a whole studio project: the beat, two vocal tracks, the lyric with its marked ranges,
 * battle fields and audition volumes, each plain field an ORMLite column. Recorded segments are
 * not kept in a column: setAudioTrackVoiceInfosFromArray serializes each track's
 * VoiceFrequencyInfo list to its own file on a worker thread and keeps only the path, and the read
 * methods load that file on another thread and answer through HomeCallBack. Marked lyric ranges go
 * into the lyricRangeInfos column as a JSON string. The segment path fields change only once the
 * write thread finishes, so their values are stale until its callback.
 */
package com.melreto.social.main.recordingstudio.model.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.melreto.social.base.Constant;
import com.melreto.social.bean.AutoType;
import com.melreto.social.databases.BaseModel;
import com.melreto.social.main.home.manager.callback.HomeCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 录音棚作品: a studio project, kept as the draft in progress (HomeCacheUtil) and as a saved draft
 * (table RecordingStudioInformationBean). The recorded segments of each vocal track are written to
 * a file under Constant.RECORD_AUDIO_CACHE_PATH_TEMP; the bean keeps that file's path.
 */
public class RecordingStudioInformationBean extends BaseModel implements AutoType {

    @DatabaseField
    private String userId;
    @DatabaseField
    private int musicId;
    @DatabaseField
    private String musicCover;
    @DatabaseField
    private String BGMPath;
    @DatabaseField
    private String BGMLoadPath;
    @DatabaseField
    private String audioTrack1Path;
    @DatabaseField
    private String audioTrack2Path;
    /**
     * Holds the absolute path of track 1's serialized segment file, or "" when track 1 had no
     * segments at the last write. It has no setter, so only setAudioTrackVoiceInfosFromArray
     * assigns it.
     */
    @DatabaseField
    private String audioTrack1VoiceInfos;
    /**
     * Holds the same kind of path for track 2; it can also be set directly through
     * setAudioTrack2VoiceInfos.
     */
    @DatabaseField
    private String audioTrack2VoiceInfos;
    @DatabaseField
    private long duration;
    @DatabaseField
    private long recordDuration;
    @DatabaseField
    private String audioName;
    @DatabaseField
    private String combinePath;
    @DatabaseField
    private int battleId;
    @DatabaseField
    private String battleName;
    @DatabaseField
    private String lyricStr;
    @DatabaseField
    private String lyricOvalStr;
    /**
     * JSON text such as [{"start":0,"end":4}], written by setLyricRangeInfosFromArrayList and
     * parsed by getLyricRangeInfosFromArray.
     */
    @DatabaseField
    private String lyricRangeInfos;
    /**
     * Defaults are 50 for the beat and 100 for each vocal; values are stored as given with no
     * range check.
     */
    @DatabaseField
    private float beatAuditionVolume = 50;
    @DatabaseField
    private float vocal1AuditionVolume = 100;
    @DatabaseField
    private float vocal2AuditionVolume = 100;
    @DatabaseField
    private long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public String getBGMPath() {
        return BGMPath;
    }

    public void setBGMPath(String BGMPath) {
        this.BGMPath = BGMPath;
    }

    public String getBGMLoadPath() {
        return BGMLoadPath;
    }

    public void setBGMLoadPath(String BGMLoadPath) {
        this.BGMLoadPath = BGMLoadPath;
    }

    public String getAudioTrack1Path() {
        return audioTrack1Path;
    }

    public void setAudioTrack1Path(String audioTrack1Path) {
        this.audioTrack1Path = audioTrack1Path;
    }

    public String getAudioTrack2Path() {
        return audioTrack2Path;
    }

    public void setAudioTrack2Path(String audioTrack2Path) {
        this.audioTrack2Path = audioTrack2Path;
    }

    public String getAudioTrack1VoiceInfos() {
        return audioTrack1VoiceInfos;
    }

    public String getAudioTrack2VoiceInfos() {
        return audioTrack2VoiceInfos;
    }

    public void setAudioTrack2VoiceInfos(String audioTrack2VoiceInfos) {
        this.audioTrack2VoiceInfos = audioTrack2VoiceInfos;
    }

    /**
     * True for null and for the "" that writeVoiceInfos returns for an empty track, so an empty
     * track is detected without opening any file.
     */
    public boolean isAudioTrack1VoiceInfosFromArrayEmpty() {
        return TextUtils.isEmpty(audioTrack1VoiceInfos);
    }

    public boolean isAudioTrack2VoiceInfosFromArrayEmpty() {
        return TextUtils.isEmpty(audioTrack2VoiceInfos);
    }

    /**
     * Reads track 1's segments on a worker thread; callBack.finish gets an ArrayList of
     * VoiceFrequencyInfo (empty when the track has none).
     */
    public void getAudioTrack1VoiceInfosFromArray(HomeCallBack callBack) {
        // The path is read now, on the calling thread, so a write started later does not change
        // which file this read opens.
        readVoiceInfos(audioTrack1VoiceInfos, callBack);
    }

    public void getAudioTrack2VoiceInfosFromArray(HomeCallBack callBack) {
        readVoiceInfos(audioTrack2VoiceInfos, callBack);
    }

    /**
     * Writes both tracks' segments on a worker thread, then calls callBack.finish. A track with no
     * segment keeps no file.
     */
    public void setAudioTrackVoiceInfosFromArray(final ArrayList<VoiceFrequencyInfo> track1,
                                                 final ArrayList<VoiceFrequencyInfo> track2,
                                                 final HomeCallBack callBack) {
        // Each call starts its own thread and writes fresh files under new names. If two calls
        // overlap, the one that finishes last decides which paths the fields keep.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Track 1 is written before track 2. If track 1's write throws, neither field
                    // is reassigned and both keep their previous paths.
                    audioTrack1VoiceInfos = writeVoiceInfos(track1, "Track1_");
                    audioTrack2VoiceInfos = writeVoiceInfos(track2, "Track2_");
                    // callBack may be null; the files are still written and only the notice is
                    // skipped. finish gets null because the result lives in the fields, and finish
                    // and error both run on this worker thread, not the UI thread.
                    if (callBack != null) {
                        callBack.finish(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.error(e.toString());
                    }
                }
            }
        }).start();
    }

    private String writeVoiceInfos(ArrayList<VoiceFrequencyInfo> infos, String prefix) throws Exception {
        // Null and empty lists both give "", which the isEmpty checks and readVoiceInfos treat as
        // a track with no segments.
        if (infos == null || infos.isEmpty()) {
            return "";
        }
        File dir = new File(Constant.RECORD_AUDIO_CACHE_PATH_TEMP);
        // The mkdirs result is not checked; if the folder is still missing, the FileOutputStream
        // below throws and the error reaches callBack.error.
        dir.mkdirs();
        // Naming the file after System.nanoTime, as in Track1_ followed by the count, gives each
        // write a new file, so a read still opening an older path is not overwritten.
        File file = new File(dir, prefix + System.nanoTime());
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            // Any code that also synchronizes on this list is held off while it is copied and
            // written. VoiceFrequencyInfo's Path is transient, so only positions and samples reach
            // the file.
            synchronized (infos) {
                out.writeObject(new ArrayList<>(infos));
            }
        } finally {
            // Closing in finally releases the file even when writeObject fails; the exception then
            // propagates, and the half-written file's path is not returned.
            out.close();
        }
        return file.getAbsolutePath();
    }

    private void readVoiceInfos(final String path, final HomeCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty, so an empty path or a file that no longer exists yields an empty
                // list rather than an error.
                ArrayList<VoiceFrequencyInfo> infos = new ArrayList<>();
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    try {
                        ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
                        try {
                            // The cast is checked at run time only as far as ArrayList, because
                            // generic element types are erased.
                            infos = (ArrayList<VoiceFrequencyInfo>) in.readObject();
                        } finally {
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure only error is called and finish is skipped; both run on this
                        // worker thread.
                        callBack.error(e.toString());
                        return;
                    }
                }
                callBack.finish(infos);
            }
        }).start();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getCombinePath() {
        return combinePath;
    }

    public void setCombinePath(String combinePath) {
        this.combinePath = combinePath;
    }

    public int getBattleId() {
        return battleId;
    }

    public void setBattleId(int battleId) {
        this.battleId = battleId;
    }

    public String getBattleName() {
        return battleName;
    }

    public void setBattleName(String battleName) {
        this.battleName = battleName;
    }

    public String getLyricStr() {
        return lyricStr;
    }

    public void setLyricStr(String lyricStr) {
        this.lyricStr = lyricStr;
    }

    public String getLyricOvalStr() {
        return lyricOvalStr;
    }

    public void setLyricOvalStr(String lyricOvalStr) {
        this.lyricOvalStr = lyricOvalStr;
    }

    /**
     * The marked lyric ranges, kept as a JSON array of {start, end}.
     */
    public ArrayList<LyricSignRangeInfo> getLyricRangeInfosFromArray() {
        ArrayList<LyricSignRangeInfo> list = new ArrayList<>();
        // An empty column gives an empty list. Bad JSON is logged and any entries parsed before it
        // are kept; for example, if the second element lacks "end", a list of one is returned.
        if (!TextUtils.isEmpty(lyricRangeInfos)) {
            try {
                JSONArray array = new JSONArray(lyricRangeInfos);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject range = array.getJSONObject(i);
                    list.add(new LyricSignRangeInfo(range.getInt("start"), range.getInt("end")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public void setLyricRangeInfosFromArrayList(ArrayList<LyricSignRangeInfo> rangeInfos) {
        // A null or empty input stores "[]", so after this call the column always holds a parsable
        // JSON array.
        JSONArray array = new JSONArray();
        if (rangeInfos != null) {
            for (LyricSignRangeInfo info : rangeInfos) {
                try {
                    array.put(new JSONObject().put("start", info.getStart()).put("end", info.getEnd()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        lyricRangeInfos = array.toString();
    }

    public float getBeatAuditionVolume() {
        return beatAuditionVolume;
    }

    public void setBeatAuditionVolume(float beatAuditionVolume) {
        this.beatAuditionVolume = beatAuditionVolume;
    }

    public float getVocal1AuditionVolume() {
        return vocal1AuditionVolume;
    }

    public void setVocal1AuditionVolume(float vocal1AuditionVolume) {
        this.vocal1AuditionVolume = vocal1AuditionVolume;
    }

    public float getVocal2AuditionVolume() {
        return vocal2AuditionVolume;
    }

    public void setVocal2AuditionVolume(float vocal2AuditionVolume) {
        this.vocal2AuditionVolume = vocal2AuditionVolume;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
