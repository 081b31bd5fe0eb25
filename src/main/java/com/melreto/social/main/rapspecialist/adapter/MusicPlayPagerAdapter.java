/*
 * Supplies a two-page pager: page 0 shows a circular cover image and the author name inside a
 * layout that can rotate, and page 1 shows the lyrics. Each page view is inflated once, kept in a
 * field, attached again on later instantiation and only detached on destroy. initView binds the
 * detail bean to both pages. It runs when the bean is set after both pages exist, or when page 1
 * is instantiated and a bean is already set. The isRunAnimator flag remembers that rotation was
 * requested, so a rebuilt animator can be started again.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.rapspecialist.bean.MusicPlayDetailBean;

public class MusicPlayPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The page count is fixed at two, and instantiateItem and destroyItem handle only positions 0
     * and 1.
     */
    private final int PAGE_COUNT = 2;
    private View mMusicPlayCoverLayout; //播放封面
    private View mMusicPlayLyricLayout; //显示歌词
    private MusicPlayDetailBean mMusicPlayDetailBean;
    private ObjectAnimator mRotationAnimator; //旋转动画
    /**
     * This is the requested play state: startAnimation sets it, stopAnimation and resetAnimation
     * clear it, and instantiateItem reads it to restart a freshly built animator.
     */
    private boolean isRunAnimator;

    /**
     * Binding waits until both page views exist, because initView dereferences both; otherwise it
     * happens later, when page 1 is instantiated.
     */
    public void setMusicPlayDetailBean(MusicPlayDetailBean musicPlayDetailBean) {
        this.mMusicPlayDetailBean = musicPlayDetailBean;
        if(mMusicPlayDetailBean!=null&&mMusicPlayCoverLayout!=null&&mMusicPlayLyricLayout!=null){
            initView();
        }
    }

    /**
     * Precondition: both layouts and the bean are non-null. Each call builds a new rotator, so any
     * previous animator is cancelled first and the cover is set back to 0 degrees.
     */
    private void initView() {
        //设置封面
        ImageView mCoverImg = (ImageView) mMusicPlayCoverLayout.findViewById(R.id.layout_music_play_cover_img); //封面
        GlideImgManager.loadImage(mContext,mMusicPlayDetailBean.getCover(),mCoverImg,new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));//通过Glide 加载图片
        //设置作者
        TextView mAuthorTxt = (TextView) mMusicPlayCoverLayout.findViewById(R.id.layout_music_play_cover_author_txt); //作者
        mAuthorTxt.setText(mMusicPlayDetailBean.getNickname());

        //设置歌词
        if(TextUtils.isEmpty(mMusicPlayDetailBean.getRapLrc())){
            TextView mLyricTxt = (TextView) mMusicPlayLyricLayout.findViewById(R.id.layout_music_play_lyric_txt);//歌词
            mLyricTxt.setText(R.string.rap_specialist_music_play_nonentity_lyric);
        }else{
            TextView mLyricTxt = (TextView) mMusicPlayLyricLayout.findViewById(R.id.layout_music_play_lyric_txt);//歌词
            mLyricTxt.setText(Html.fromHtml(mMusicPlayDetailBean.getRapLrc()));
        }

        mMusicPlayCoverLayout.findViewById(R.id.layout_music_play_cover_layout).setRotation(0f);
        if(mRotationAnimator!=null){
            mRotationAnimator.cancel();
            mRotationAnimator = null;
        }
        //实例化动画
        mRotationAnimator = ObjectAnimator.ofFloat(mMusicPlayCoverLayout.findViewById(R.id.layout_music_play_cover_layout),View.ROTATION,0f,360f);
        mRotationAnimator.setDuration(15000);
        mRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * If stopAnimation paused the animator, this resumes from the paused angle; otherwise it
     * starts from 0. When no animator exists yet, only the flag is recorded.
     */
    public void startAnimation(){
        isRunAnimator = true;
        if(mRotationAnimator!=null){
            if(mRotationAnimator.isPaused()){
                mRotationAnimator.resume();
            }else{
                mRotationAnimator.start();
            }
        }
    }

    /**
     * Pausing keeps the current angle, so startAnimation can continue from it.
     */
    public void stopAnimation(){
        isRunAnimator = false;
        if(mRotationAnimator!=null){
            mRotationAnimator.pause();
        }
    }

    /**
     * Unlike stopAnimation, this cancels the animator and turns the cover back to 0 degrees, so
     * the next start begins upright.
     */
    public void resetAnimation(){
        isRunAnimator = false;
        if(mRotationAnimator!=null){
            if(mRotationAnimator!=null){
                mRotationAnimator.cancel();
            }
            mMusicPlayCoverLayout.findViewById(R.id.layout_music_play_cover_layout).setRotation(0f);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context is kept for the Glide image load in initView.
        mContext = container.getContext();
        View view = mMusicPlayCoverLayout;
        switch (position) {
            case 0:
                if (mMusicPlayCoverLayout == null) {
                    mMusicPlayCoverLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_music_play_cover, container, false);
                }
                container.addView(mMusicPlayCoverLayout);
                view = mMusicPlayCoverLayout;
                break;
            case 1:
                if (mMusicPlayLyricLayout == null) {
                    mMusicPlayLyricLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_music_play_lyric, container, false);
                }
                container.addView(mMusicPlayLyricLayout);
                view = mMusicPlayLyricLayout;
                // Binding runs when page 1 is attached and a bean exists, and an animator rebuilt
                // here is started again if play was requested.
                if(mMusicPlayDetailBean!=null){
                    initView();
                    if(isRunAnimator){
                        startAnimation();
                    }
                }
                break;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Views are only detached here; they stay in the fields and instantiateItem reuses them.
        switch (position) {
            case 0:
                if(mMusicPlayCoverLayout!=null){
                    container.removeView(mMusicPlayCoverLayout);
                }
                break;
            case 1:
                if(mMusicPlayLyricLayout!=null){
                    container.removeView(mMusicPlayLyricLayout);
                }
                break;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is returned as its own key object, so an identity comparison matches.
        return view == object;
    }

}
