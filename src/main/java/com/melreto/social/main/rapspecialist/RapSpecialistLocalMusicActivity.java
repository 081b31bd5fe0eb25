/*
 * Lists the device's local songs from MusicUtil and lets the user pick one. When the "type" extra
 * equals TYPE_FILE, only names ending in .mp3 or .MP3 are kept. Picking a song returns it to the
 * caller through setResult and closes the screen.
 */
package com.melreto.social.main.rapspecialist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.main.rapspecialist.adapter.RapSpecialistLocalMusicAdapter;
import com.melreto.social.main.rapspecialist.bean.LocalSongBean;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.MusicUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @desc:本地音乐列表
 */
public class RapSpecialistLocalMusicActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Read from the "type" extra, which defaults to 0. The value is returned to the caller along
     * with the picked song.
     */
    private int mType;          //文件类型
    /**
     * The result code the caller receives with the picked song.
     */
    private final int LYRIC_RESULT_CODE = 103;
    private final int TYPE_FILE = 201;
    private final int TYPE_SOURCE_FILE = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rap_specialist_local_music);

        findViewById(R.id.rap_specialist_local_music_back_img).setOnClickListener(this);
        //文件类型
        mType = getIntent().getIntExtra("type", 0);
        //数据
        ArrayList<LocalSongBean> lyricBeen = MusicUtil.getMusicData(AppUtil.getApplicationContext());
        // Any type other than TYPE_FILE, including 0, keeps the full unfiltered list.
        if (mType != 0) {
            if (mType == TYPE_FILE) {
                //只保留mp3文件
                for (Iterator<LocalSongBean> iterator = lyricBeen.iterator(); iterator.hasNext(); ) {
                    LocalSongBean item = iterator.next();
                    // Drops null entries, empty names and names without a .mp3 or .MP3 ending. A
                    // name like "a.Mp3" is therefore removed.
                    if (null == item || TextUtils.isEmpty(item.getSong()) || (!item.getSong().endsWith(".mp3")&&!item.getSong().endsWith(".MP3"))){
                        // Removing through the iterator is what allows deleting entries while
                        // looping over the same list.
                        iterator.remove();
                    }
                }
            }
        }

        // The empty-state text is decided after filtering, so it also shows when songs exist but
        // none are mp3.
        findViewById(R.id.rap_specialist_local_music_txt).setVisibility(lyricBeen.isEmpty() ? View.VISIBLE : View.GONE);
        //列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rap_specialist_local_music_recycler_view);
        //设置管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置适配器
        RapSpecialistLocalMusicAdapter adapter = new RapSpecialistLocalMusicAdapter(lyricBeen);
        recyclerView.setAdapter(adapter);
        //点击事件
        adapter.setOnItemClickListener(new RapSpecialistLocalMusicAdapter.OnLocalMusicItemClickListener() {
            @Override
            public void onItemClick(LocalSongBean localSongBean) {
                //返回所选的本地音乐
                Intent intent = new Intent(RapSpecialistLocalMusicActivity.this, RapSpecialistUploadMusicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mLocalSongBean",localSongBean);
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                // The intent is only handed back with setResult, so its target class is not
                // launched. The caller reads "mLocalSongBean" and "type" from the extras.
                RapSpecialistLocalMusicActivity.this.setResult(LYRIC_RESULT_CODE, intent);

                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rap_specialist_local_music_back_img:{
                //返回
                onBackPressed();
            }
            break;
        }
    }
}
