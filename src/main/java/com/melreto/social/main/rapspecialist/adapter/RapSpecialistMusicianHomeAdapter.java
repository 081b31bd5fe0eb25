/*
 * Lists tracks as MusicPlayBean rows, each with a cover image, a name, a nickname and a "more"
 * button. setData replaces the contents of the adapter's own list and addData appends to it;
 * neither of them notifies observers. A row tap passes the whole list together with the tapped
 * bean, while a tap on "more" passes only the bean. Both go to an optional listener.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;

import java.util.ArrayList;
import java.util.List;

public class RapSpecialistMusicianHomeAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private ArrayList<MusicPlayBean> mRapListBeen;
    private OnMusicianHomeItemClickListener mOnMusicianHomeItemClickListener;

    /*
    * 设置数据
    */
    public void setData(List<MusicPlayBean> rapListBeanList) {
        // Contents are copied into the owned list; a null argument throws from addAll.
        mRapListBeen.clear();
        mRapListBeen.addAll(rapListBeanList);
    }

    /**
     * 追加数据
     *
     * @param rapListBeanList
     */
    public void addData(List<MusicPlayBean> rapListBeanList) {
        mRapListBeen.addAll(rapListBeanList);
    }

    public void setOnMusicianHomeItemClickListener(OnMusicianHomeItemClickListener onMusicianHomeItemClickListener) {
        mOnMusicianHomeItemClickListener = onMusicianHomeItemClickListener;
    }

    public RapSpecialistMusicianHomeAdapter() {
        mRapListBeen = new ArrayList<>();
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_specialist_musician_home_item, parent, false);
        return new MusicianHomeItemHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a MusicianHomeItemHolder, so the cast
        // holds.
        bindMusicianHomeItemHolder((MusicianHomeItemHolder) holder, mRapListBeen.get(position));
    }

    private void bindMusicianHomeItemHolder(MusicianHomeItemHolder holder, final MusicPlayBean rapListBean) {
        //封面加载
        GlideImgManager.loadImage(holder.getContext(), rapListBean.getCover(), holder.mCoverImg, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
        //名字显示
        holder.mNameTxt.setText(rapListBean.getName());
        // The tag text view shows the bean's nickname.
        holder.mTagTxt.setText(rapListBean.getNickname());
        //更多控制点击事件
        holder.mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMusicianHomeItemClickListener != null) {
                    mOnMusicianHomeItemClickListener.onClickItemMore(rapListBean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMusicianHomeItemClickListener != null) {
                    //传入所有条目数据和点击的条目
                    mOnMusicianHomeItemClickListener.onClickItem(mRapListBeen, rapListBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRapListBeen.size();
    }

    /**
     * 条目点击事件的回调接口
     */
    public interface OnMusicianHomeItemClickListener {
        /**
         * Receives the full current list and the tapped item, which is one element of that list.
         */
        public void onClickItem(ArrayList<MusicPlayBean> rapListBeen, MusicPlayBean rapListBean);

        /**
         * Receives only the item whose "more" button was tapped.
         */
        public void onClickItemMore(MusicPlayBean rapListBean);
    }

    /**
     * 条目 ViewHolder
     */
    private class MusicianHomeItemHolder extends CommRecyclerViewHolder {

        public ImageView mCoverImg;//封面控件
        public TextView mNameTxt;//名字控件
        public TextView mTagTxt;//昵称控件
        /**
         * The more button is a separate click target from the whole row.
         */
        public View mMoreView;//更多按钮

        public MusicianHomeItemHolder(Context context, View itemView) {
            super(context, itemView);
            mCoverImg = (ImageView) getView(R.id.layout_rap_specialist_musician_home_item_img);
            mNameTxt = (TextView) getView(R.id.layout_rap_specialist_musician_home_item_name_img);
            mTagTxt = (TextView) getView(R.id.layout_rap_specialist_musician_home_item_tag_img);
            mMoreView = getView(R.id.layout_rap_specialist_musician_home_item_more_img);
        }
    }
}
