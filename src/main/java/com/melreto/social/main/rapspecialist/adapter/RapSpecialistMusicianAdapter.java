/*
 * Shows musicians with a circular avatar, a nickname and their follow state, and lets the user
 * follow one. The adapter owns its list: setMusicianData replaces it and addMusicianData appends
 * to it, and both redraw. A follow tap first checks login, then asks PersonalSheetHelper to
 * follow. On success it posts a FollowUserEvent on the EventBus instead of changing the row
 * directly. refresFollowStatus applies such an event to matching beans, and row taps go to an
 * optional item listener.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.rapspecialist.bean.FollowUserEvent;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianBean;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义 Musician 适配器
 */
public class RapSpecialistMusicianAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    private Activity mActivity;
    private ArrayList<RapSpecialistMusicianBean> mMusicianBeen;
    private onMusicianItemClickListener mOnMusicianItemClickListener;

    public RapSpecialistMusicianAdapter(Activity activity) {
        this.mActivity = activity;
        // The list is created here and never replaced, so the setters copy into it.
        mMusicianBeen = new ArrayList<>();
    }

    /**
     * The old list is cleared and the new items copied in; a null argument would throw from
     * addAll.
     */
    public void setMusicianData(List<RapSpecialistMusicianBean> musicianData) {
        mMusicianBeen.clear();
        mMusicianBeen.addAll(musicianData);
        notifyDataSetChanged();
    }

    public void addMusicianData(List<RapSpecialistMusicianBean> musicianBeen) {
        mMusicianBeen.addAll(musicianBeen);
        notifyDataSetChanged();
    }

    //设置Musician 的点击事件
    public void setOnMusicianItemClickListener(onMusicianItemClickListener onMusicianItemClickListener) {
        mOnMusicianItemClickListener = onMusicianItemClickListener;
    }

    /*
     * 刷新关注
     */
    public void refresFollowStatus(FollowUserEvent followUserEvent) {
        for (RapSpecialistMusicianBean musicianBean : mMusicianBeen) {
            if (musicianBean.getId() == followUserEvent.getUid()) {
                musicianBean.setIsFollow(followUserEvent.isFollow());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_specialist_musician, parent, false);
        return new RapSpecialistMusicianHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        if (holder instanceof RapSpecialistMusicianHolder) {
            bindMusicianHolder((RapSpecialistMusicianHolder) holder, mMusicianBeen.get(position));
        }
    }

    private void bindMusicianHolder(RapSpecialistMusicianHolder holder, final RapSpecialistMusicianBean musicianBean) {
        //图片加载
        GlideImgManager.loadImage(holder.getContext(), musicianBean.getAvatar(), holder.mCoverImg, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        //名字显示
        holder.mNameTxt.setText(musicianBean.getNickname());
        //关注显示 ,并控制自己
        holder.mFollowImg.setVisibility(!musicianBean.isIsFollow() && !String.valueOf(musicianBean.getId()).equals(BaseMainApp.getInstance().uid) ? View.VISIBLE : View.GONE);
        holder.mTagView.setVisibility(musicianBean.isIsFollow() || String.valueOf(musicianBean.getId()).equals(BaseMainApp.getInstance().uid) ? View.VISIBLE : View.GONE);
        holder.mFollowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request is sent only when checkLoginActivity returns true.
                if (ActivityUtils.checkLoginActivity(mActivity))
                    followUser(musicianBean);
            }
        });


        //控制点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMusicianItemClickListener != null) {
                    mOnMusicianItemClickListener.onClickItem(musicianBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMusicianBeen.size();
    }


    /**
     * 条目的点击事件接口,控制点击事件
     */
    public interface onMusicianItemClickListener {

        public void onClickItem(RapSpecialistMusicianBean musicianBean);
    }

    /*
    * 关注
    */
    public void followUser(final RapSpecialistMusicianBean musicianBean) {

        PersonalSheetHelper.newInstance().followUser(String.valueOf(musicianBean.getId()), new PersonalSheetHelper.FollowAction() {
            @Override
            public void followSuccess(String userId) {
                //关注成功
                FollowUserEvent followUserEvent = new FollowUserEvent();
                // Integer.parseInt throws NumberFormatException if the returned userId is not a
                // number.
                followUserEvent.setUid(Integer.parseInt(userId));
                followUserEvent.setFollow(true);
                EventBus.getDefault().post(followUserEvent);
            }

            @Override
            public void followFail(int errorCode, String errorMsg) {
                //关注失败
                ToastTool.showShort(AppUtil.getApplicationContext(), errorMsg);
            }
        });
    }

    /**
     * Musician 的 ViewHolder
     */
    private class RapSpecialistMusicianHolder extends CommRecyclerViewHolder {

        private ImageView mCoverImg;        //个人封面
        private TextView mNameTxt;          //用户昵称
        private ImageView mFollowImg;       //是否关注
        private View mTagView;              //是否已关注标签

        public RapSpecialistMusicianHolder(Context context, View itemView) {
            super(context, itemView);
            mCoverImg = (ImageView) getView(R.id.layout_rap_specialist_musician_img);
            mNameTxt = (TextView) getView(R.id.layout_rap_specialist_musician_name_txt);
            mFollowImg = (ImageView) getView(R.id.layout_rap_specialist_musician_concern_img);
            mTagView = getView(R.id.layout_rap_specialist_musician_concern_tag);
        }
    }
}
