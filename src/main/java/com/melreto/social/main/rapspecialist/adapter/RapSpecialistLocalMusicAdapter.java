/*
 * Lists local songs in a RecyclerView, one row per LocalSongBean, with the song name and a "use"
 * button. getItemCount and binding read the list passed to the constructor. Tapping the use button
 * hands that row's bean to the registered listener, if there is one.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.main.rapspecialist.bean.LocalSongBean;

import java.util.ArrayList;

public class RapSpecialistLocalMusicAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private ArrayList<LocalSongBean> mLocalSongBeen;
    private OnLocalMusicItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnLocalMusicItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public RapSpecialistLocalMusicAdapter(ArrayList<LocalSongBean> localSongBeen) {
        // The list is kept by reference, so later changes the caller makes to it show up once the
        // adapter is notified; a null list fails in getItemCount.
        mLocalSongBeen = localSongBeen;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_specialist_local_music, parent, false);
        return new LocalMusicViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        ((LocalMusicViewHolder) holder).mNameTxt.setText(mLocalSongBeen.get(position).getSong());
        ((LocalMusicViewHolder) holder).mUseTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mLocalSongBeen.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLocalSongBeen.size();
    }

    class LocalMusicViewHolder extends CommRecyclerViewHolder {

        public TextView mNameTxt;
        public TextView mUseTxt;

        public LocalMusicViewHolder(Context context, View itemView) {
            super(context, itemView);
            mNameTxt = (TextView) getView(R.id.layout_rap_specialist_local_music_txt);
            mUseTxt = (TextView) getView(R.id.layout_rap_specialist_local_music_use_txt);
        }
    }

    /**
     * Receives the song whose use button was tapped.
     */
    public interface OnLocalMusicItemClickListener {
        void onItemClick(LocalSongBean bean);
    }
}
