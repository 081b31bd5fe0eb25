/*
 * Loads the full song for one music id, publishes it on the EventBus for the cover page, and shows
 * its lyrics in an LrcView. It picks one of three lyric modes: timed lyrics, which sync with
 * playback and let the user seek by dragging; plain text lyrics; or a "no lyrics" placeholder.
 * Playback progress comes from TidalPatMusicManager state callbacks. The view scrolls to that
 * progress only when timed lyrics are loaded and playing.
 */
package com.melreto.social.main.tidalpat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.lrc.DefaultLrcBuilder;
import com.melreto.social.customview.lrc.ILrcBuilder;
import com.melreto.social.customview.lrc.ILrcView;
import com.melreto.social.customview.lrc.LrcRow;
import com.melreto.social.customview.lrc.LrcView;
import com.melreto.social.customview.lrc.SimpleTextLrcBuilder;
import com.melreto.social.main.battle.net.MusicPlayConstant;
import com.melreto.social.main.tidalpat.bean.TidalPatWholeSongInfo;
import com.melreto.social.main.tidalpat.event.TidalMusicInfoEvent;
import com.melreto.social.main.tidalpat.net.TidalPatDataManager;
import com.melreto.social.main.tidalpat.util.TidalPatMusicManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Tidal音乐模块歌词fragment
 */
public class TidalPatMusicLyricFragment extends BaseFragmentEx implements TidalPatMusicManager.MusicStateListener {

    @InjectView(id = R.id.lrc_view)
    private LrcView mLrcView;

    private static final String MUSIC_ID_KEY = "musicIdKey";

    private int musicId;

    private TidalPatWholeSongInfo songInfo;

    /**
     * True only when the timed lyric source was used. Plain text and placeholder lyrics have no
     * times, so progress syncing is skipped for them.
     */
    private boolean lrcAlable = false;

    //是否已经完成歌词初始化
    private boolean hasLrcInit = false;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    public static TidalPatMusicLyricFragment newInstance(int musicId) {
        TidalPatMusicLyricFragment fragment = new TidalPatMusicLyricFragment();
        Bundle bundle = new Bundle();
        // The int is boxed to an Integer, which is Serializable, so getInt in onCreate can read it
        // back.
        bundle.putSerializable(MUSIC_ID_KEY, musicId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicId = getArguments().getInt(MUSIC_ID_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_tidal_pat_music_lyric, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is added before the fetch starts, but stateChange ignores progress until
        // hasLrcInit is set.
        TidalPatMusicManager.newInstance().addStateListener(this);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TidalPatMusicManager.newInstance().removeStateListener(this);
    }

    private void loadData() {
        // The request is made once, each time the fragment's activity is created. Its result
        // drives both this page and the cover page.
        TidalPatDataManager.getInstance().getTidalWholeMusic(musicId,
                new PostUI<TidalPatWholeSongInfo>() {
                    @Override
                    public void onSucceed(HttpResponseData<TidalPatWholeSongInfo> data) {
                        songInfo = data.getData();
                        // Posted before the lyrics are built so that the cover page updates even
                        // if lyric setup does nothing. It is also posted when the data is null.
                        EventBus.getDefault().post(TidalMusicInfoEvent.create(songInfo));
                        initLrc();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // A failed request only shows the server message in a toast. No lyrics are
                        // set, and hasLrcInit stays false.
                        ToastTool.showShort(mContext, errorMsg);
                    }
                });
    }

    /**
     * The branches are tried in order: the lyric URL field, then the plain lyric field, then the
     * placeholder string. The first non-empty source wins.
     */
    private void initLrc() {
        if (songInfo != null) {
            List<LrcRow> rows = new ArrayList<LrcRow>();
            if (!TextUtils.isEmpty(songInfo.getLyricUrl())) {
                lrcAlable = true;
                //标准歌词
                ILrcBuilder builder = new DefaultLrcBuilder();
                mLrcView.setListener(new ILrcView.LrcViewListener() {
                    @Override
                    public void onLrcSeeked(int newPosition, LrcRow row) {
                        // Dragging the timed lyrics seeks the player to the chosen row's time, so
                        // the audio follows the lyrics.
                        TidalPatMusicManager.newInstance().seekTo(row.time);
                    }
                });
                // The lyric URL string itself is handed to DefaultLrcBuilder for parsing.
                rows.addAll(builder.getLrcRows(songInfo.getLyricUrl()));
            } else if (!TextUtils.isEmpty(songInfo.getLyric())) {
                lrcAlable = false;
                //普通歌词
                ILrcBuilder builder = new SimpleTextLrcBuilder();
                List<LrcRow> lrcRows = builder.getLrcRows(songInfo.getLyric());
                if (lrcRows != null && lrcRows.size() > 0) {
                    rows.addAll(lrcRows);
                }
                mLrcView.setListener(null);
            } else {
                lrcAlable = false;
                //无歌词
                ILrcBuilder builder = new SimpleTextLrcBuilder();
                // With no lyric data at all, the placeholder text is shown as a single untimed
                // block of lyrics.
                List<LrcRow> lrcRows = builder.getLrcRows(getString(R.string.music_no_lrc_new_tip));
                if (lrcRows != null && lrcRows.size() > 0) {
                    rows.addAll(lrcRows);
                }
                mLrcView.setListener(null);
            }

            mLrcView.setLrc(rows);
            // Set only after the rows reach the view, which makes progress syncing wait for loaded
            // lyrics.
            hasLrcInit = true;
        }
    }

    @Override
    public void stateChange(MusicPlayConstant.PlayState playState,long progress, long max,int songId) {
        // Only the PLAYING state moves the lyrics. The max and songId values are not used here.
        if (MusicPlayConstant.PlayState.PLAYING==playState) {
            //同步进度
            if (hasLrcInit && lrcAlable) {
                mLrcView.seekLrcToTime(progress);
            }

        }
    }

}
