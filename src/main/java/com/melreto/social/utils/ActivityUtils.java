/*
 * Gathers static helpers that open the app's screens. Each one either builds an Intent with named
 * extras and calls startActivity on the given context, or hands off to the target screen's own
 * static starter. Most are fire-and-forget, but a few add guards: the share-result launchers
 * return in landscape, and startTicketQuestion first calls checkLoginActivity, which opens the
 * login screen instead when no user is logged in. The two list-based tidal play detail overloads
 * both go through one private builder, which also decides whether the detail screen may load more
 * items. Some recording studio launchers hand their bean over through the TidalPatRecordManager
 * singleton rather than the intent.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.battle.activity.BattleDetailActivity;
import com.melreto.social.main.battle.activity.BattleMusicPlayActivity;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.contact.LocalContactsActivity;
import com.melreto.social.main.home.newplay.VideoDetailsActivity;
import com.melreto.social.main.images.ImageDetailActivity;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistMusicianHomeActivity;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.recordingstudio.RecordingStudioUploadActivity;
import com.melreto.social.main.recordingstudio.demostudio.RecordingDemoStudioActivity;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.street.activity.InformationDetailActivity;
import com.melreto.social.main.street.activity.MediaCommentDetailActivity;
import com.melreto.social.main.street.activity.StreetCategoryVideoListActivity;
import com.melreto.social.main.ticket.activity.NewOrderDetailActivity;
import com.melreto.social.main.ticket.activity.OrderToPayActivity;
import com.melreto.social.main.ticket.activity.PerformDetailActivity;
import com.melreto.social.main.ticket.activity.PerformanceSearchActivity;
import com.melreto.social.main.ticket.activity.TicketQuestionsActivity;
import com.melreto.social.main.tidalpat.activity.PopularityMusicActivity;
import com.melreto.social.main.tidalpat.activity.PublishTidalSuccessResultActivity;
import com.melreto.social.main.tidalpat.activity.TidalClassifyDetailActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatDraftListNewActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatMusicPlayActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatMusicPolymerize;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatTopicActivity;
import com.melreto.social.main.tidalpat.activity.TidalSearchAccompanimentActivty;
import com.melreto.social.main.tidalpat.activity.TidalSearchMusicActivity;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.record.TidalPatRecordUploadActivity;
import com.melreto.social.main.tidalpat.record.TidalPatRecordVideoActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.user.UserBigHeadActivity;
import com.melreto.social.main.user.UserIndividualSheetActivity;
import com.melreto.social.main.user.UserPersonalMainActivity;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.messagebox.MessageBoxNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static constants and launchers and keeps no state of its own. The PAGE_TYPE constants
 * are the values enterTidalPlayDetailActivity compares pageType against.
 */
public class ActivityUtils {
    /**
     * Tidalpat主页
     */
    public static final int PAGE_TYPE_TIDAL_HOMEPAGE = 2;

    /**
     * 话题合辑
     */
    public static final int PAGE_TYPE_TOPIC_COMPOSE = 3;

    /**
     * 音乐合辑
     */
    public static final int PAGE_TYPE_MUSIC_COMPOSE = 4;
    /**
     * 最新
     */
    public static final int PAGE_TYPE_TIDAL_LATEST = 6;
    /**
     * 新的主页 --猜你喜欢
     */
    public static final int PAGE_TYPE_TIDAL_NEW_HOME = 7;
    /**
     * 斗场
     */
    public static final int PAGE_TYPE_TIDAL_BATTLE = 8;

    /**
     * Module ids are forwarded unchanged as the "moduleId" extra; nothing in this class branches
     * on them.
     */
    public static final int MODULE_ID_TIDAL_HOMEPAGE = 1;
    public static final int MODULE_ID_TIDAL_PERSON_COMPOSE = 2;

    public static final int MODULE_ID_TIDAL_NEW_PERSONAL = 3;

    /**
     * enterTidalPlayDetailActivity writes one of these values as the "listType" extra. Both public
     * list overloads pass LIST_DATA_TYPE_OBJECTS together with a bean list.
     */
    public static final int LIST_DATA_TYPE_IDS = 1;
    public static final int LIST_DATA_TYPE_OBJECTS = 2;


    /**
     * 视频详情页
     *
     * @param context
     * @param mMediaId
     */
    public static void startVideoDetailsActivity(Context context, int mMediaId) {
        // The id travels under the key "mMediaId"; that string is what the details screen has to
        // look up, so renaming it here alone changes what the screen receives.
        Intent mIntent = new Intent(context, VideoDetailsActivity.class);
        mIntent.putExtra("mMediaId", mMediaId);
        context.startActivity(mIntent);
    }

    /**
     * 启动消息盒子
     *
     * @param context
     */
    public static void startMsgBox(Context context) {
        context.startActivity(new Intent(context, MessageBoxNewActivity.class));
    }

    /**
     * 资讯图片浏览
     *
     * @param mContext
     */
    public static void startImageBrowse(Context mContext, int mId) {
        ImageDetailActivity.startActivity(mContext, mId);
    }

    /**
     * 资讯图片浏览 -- 带评论
     *
     * @param context
     * @param mMediaId
     * @param mNickname
     */
    public static void startImageBrowseNew(Context context, int mMediaId, String mNickname) {
        ImageDetailActivity.startActivity(context, mMediaId);
    }

    /**
     * 跳转到个人主页
     *
     * @param context 上下文
     * @param userId  用户ID
     */
    @Deprecated
    public static void startPersonalHomePage(Context context, String userId) {
        // Behaves exactly like startPersonalSheet, so it opens the individual sheet screen, not
        // UserPersonalMainActivity.
        startPersonalSheet(context, userId);
    }

    /**
     * <p>跳转到个人主页 -- 个人台词本</p>
     *
     * @param context
     * @param userId
     */
    public static void startPersonalSheet(Context context, String userId) {
        UserIndividualSheetActivity.startActivity(context, userId);
    }

    public static void startAtPersonalSheet(Context context, String nickName) {
        // Finds the user by nickname rather than by id, going through PersonalSheetHelper instead
        // of starting a screen directly.
        PersonalSheetHelper.newInstance().startAtPersonalSheet(context, nickName);
    }

    /**
     * 启动票务详情
     *
     * @param context
     * @param performId
     */
    public static void startTicketDetail(Context context, int performId) {
        // Ticket detail is shown as a web page: the perform id is turned into its decimal string
        // and passed with the H5Util page type, e.g. 1024 becomes "1024".
        BaseH5Activity.startWeb(context, H5Util.TYPE_TICKET_DETAIL, String.valueOf(performId));
    }


    /**
     * 启动个人中心
     *
     * @param context
     * @param userId
     */
    public static void startPersonalMain(Context context, String userId) {
        // Opens the personal center, a different screen from the individual sheet that
        // startPersonalSheet opens.
        UserPersonalMainActivity.startActivity(context, userId);
    }

    /**
     * 启动大头像页
     *
     * @param context
     * @param bigUrl
     */
    public static void startBigHead(Context context, String bigUrl) {
        UserBigHeadActivity.startActivity(context, bigUrl);
    }

    /**
     * 跳转到播放创作详情界面
     *
     * @param context
     * @param pageType
     */
    public static void startTidalpatDetailActivity(Context context, int pageType, int moduleId, int subType, List<? extends TidalPatHomeBean> beanList, int position, String from) {
        // Accepts lists of any TidalPatHomeBean subtype, always marks the list as objects, and
        // forwards subType unchanged.
        enterTidalPlayDetailActivity(context, LIST_DATA_TYPE_OBJECTS, pageType, moduleId, subType, beanList, position, from);
    }

    /**
     * 跳转到播放创作详情界面
     *
     * @param context
     * @param pageType
     * @param moduleId
     */
    public static void startTidalpatDetailActivity(Context context, int pageType, int moduleId,  List<TidalPatHomeBean> beanList, int position, String from) {
        // Same as the overload above, but fills subType with -1, so callers without a sub type
        // still send the extra.
        enterTidalPlayDetailActivity(context, LIST_DATA_TYPE_OBJECTS, pageType, moduleId, -1, beanList, position, from);
    }

    /**
     * 进入播放播放详情界面
     *
     * @param context
     * @param requestType 请求类型 1：ID列表；2：数据列表
     * @param moduleId    数据所在的位置
     */
    private static void enterTidalPlayDetailActivity(Context context, int requestType, int pageType, int moduleId, int subType, List beanList, int position, String from) {
        // Builds the one intent used by both list overloads: position, from, pageType, moduleId,
        // listType and subType go in as plain extras, then the whole bean list as one
        // Serializable.
        Intent intent = new Intent(context, TidalPatPlayDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("from", from);
        intent.putExtra("pageType", pageType);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("listType", requestType);
        intent.putExtra("subType", subType);
        // Page types whose lists can be extended on the detail screen. A pageType outside {2, 3,
        // 4, 6, 7, 8}, such as 5 or 1, leaves loadMoreEnable false.
        int[] pageTypeArray = {PAGE_TYPE_TIDAL_HOMEPAGE, PAGE_TYPE_TOPIC_COMPOSE, PAGE_TYPE_MUSIC_COMPOSE,  PAGE_TYPE_TIDAL_LATEST, PAGE_TYPE_TIDAL_NEW_HOME,PAGE_TYPE_TIDAL_BATTLE};
        // False is written first so the extra is always present; a matching page type overwrites
        // it with true, and since the array values are distinct at most one entry matches.
        intent.putExtra("loadMoreEnable", false);
        for (int i = 0; i < pageTypeArray.length; i++) {
            if (pageTypeArray[i] == pageType) {
                intent.putExtra("loadMoreEnable", true);
            }
        }

        // The cast throws ClassCastException if the List implementation passed in is not
        // Serializable, while null goes through as a null extra. A long list also makes the intent
        // larger, and Android limits how much data startActivity can carry.
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) beanList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到作品播放详情界面
     * 单类型 只需要重要的信息：MediaId
     *
     * @param context
     * @param mediaId
     */
    public static void startTidalpatDetailActivity(Context context, int mediaId) {
        // Single-item form: it sends no list, page type or position, only the media id with
        // retrieveMediaInfo set to true.
        Intent intent = new Intent(context, TidalPatPlayDetailActivity.class);
        intent.putExtra("mediaId", mediaId);
        intent.putExtra("retrieveMediaInfo", true);
        context.startActivity(intent);
    }

    /**
     * 启动录制视频页面
     *
     * @param context
     * @param searchMusicResultBean
     */
    public static void startTidalPatRecordActivity(Context context, SearchMusicResultBean searchMusicResultBean) {
        // putExtra with this bean compiles only because the bean type is Serializable or
        // Parcelable. The record screen reads it under "mSearchMusicResultBean".
        Intent intent = new Intent(context, TidalPatRecordVideoActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        context.startActivity(intent);
    }

    /**
     * 启动录制视频页面
     *
     * @param context
     * @param searchMusicResultBean
     */
    public static void startTidalPatRecordActivity(Context context, BattleListInfo mBattleListInfo, SearchMusicResultBean searchMusicResultBean) {
        // Battle variant of the record screen launch: it sends the same music extra plus the
        // battle info under "mBattleListInfo".
        Intent intent = new Intent(context, TidalPatRecordVideoActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        intent.putExtra("mBattleListInfo", mBattleListInfo);
        context.startActivity(intent);
    }


    /**
     * <p>启动本地 草稿上传页面</p>
     *
     * @param context
     * @param tidalPatRecordDraftBean
     */
    public static void startTidalPatRecordDraftActivity(Context context, TidalPatRecordDraftBean tidalPatRecordDraftBean) {
        // Opens the upload screen with a saved draft under "mTidalPatRecordDraftBean". The
        // overload further down opens the same screen with a music result instead, so the screen
        // gets one key or the other depending on the caller.
        Intent intent = new Intent(context, TidalPatRecordUploadActivity.class);
        intent.putExtra("mTidalPatRecordDraftBean", tidalPatRecordDraftBean);
        context.startActivity(intent);
    }

    /**
     * 天梯创作   搜索音乐
     */
    public static void startTidalPatSearchMusicActivity(Context context, boolean isDraft, int topicId, String topicName) {
        // Sends isDraft, topicId and topicName. The two-argument overload below sends only
        // isDraft, so there the topic extras are absent rather than zero or null.
        Intent intent = new Intent(context, TidalSearchMusicActivity.class);
        intent.putExtra("isDraft", isDraft);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicName", topicName);
        context.startActivity(intent);
    }

    public static void startTidalPatSearchMusicActivity(Context context, boolean isDraft) {
        Intent intent = new Intent(context, TidalSearchMusicActivity.class);
        intent.putExtra("isDraft", isDraft);
        context.startActivity(intent);
    }

    /**
     * 天梯合辑 】--》 跳转 全部分类分类活动页
     *  @param context
     * @param id
     * @param name
     */
    public static void startMusicClassifyAcivity(Context context, int id, String name) {
        TidalClassifyDetailActivity.startClassifyDetail(context, id, name);
    }

    /**
     * 进入搜索伴奏页面
     * @param context 上下文
     * @param isDraft true 作为草稿发布 false 作为正式发布
     */
    public static void startSearchAccompainmentActivity(Context context, boolean isDraft) {
        Intent intent = new Intent(context, TidalSearchAccompanimentActivty.class);
        intent.putExtra("isDraft", isDraft);
        context.startActivity(intent);
    }

    /**
     * <p>启动本地 草稿上传页面</p>
     *
     * @param context
     * @param searchMusicResultBean
     */
    public static void startTidalPatRecordDraftActivity(Context context, SearchMusicResultBean searchMusicResultBean) {
        Intent intent = new Intent(context, TidalPatRecordUploadActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        context.startActivity(intent);
    }

    /**
     * 启动天梯创作 编辑状态 页面
     *
     * @param context
     * @param tidalPatRecordDraftBean
     */
    public static void startTidalPatRecordEditActivity(Context context, TidalPatRecordDraftBean tidalPatRecordDraftBean) {
        // Editing a draft reuses the record video screen, not the upload screen, with the same
        // "mTidalPatRecordDraftBean" key as startTidalPatRecordDraftActivity.
        Intent intent = new Intent(context, TidalPatRecordVideoActivity.class);
        intent.putExtra("mTidalPatRecordDraftBean", tidalPatRecordDraftBean);
        context.startActivity(intent);
    }

    /**
     * 启动音乐创作热门音乐页
     */
    public static void startTidalPatPopMusic(Context context) {
        context.startActivity(new Intent(context, PopularityMusicActivity.class));
    }

    public static void startTidalShareActivity(Context context, int id, String imgUrl, int point) {
        // Returns without starting anything when the device is in landscape, so a call from a
        // rotated screen shows no share result. Portrait and undefined orientations go ahead.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        Intent intent = new Intent(context, PublishTidalSuccessResultActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("point", point);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    /**
     * Fuller form with the same landscape guard; it adds type, name and msg to the id, point and
     * imgUrl extras of the short form.
     */
    public static void startTidalShareActivity(Context context, int type, int id, String name, String imgUrl, int point, String msg) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        Intent intent = new Intent(context, PublishTidalSuccessResultActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("point", point);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /**
     * 跳转草稿箱
     *
     * @param context
     */
    public static void startDraftList(Context context) {
        context.startActivity(new Intent(context, TidalPatDraftListNewActivity.class));
    }

    /**
     * 进入音乐创作音乐
     *
     * @param musicId
     */
    public static void startTidalPatMusic(Context context, int musicId) {
        TidalPatMusicPolymerize.startActivity(context, musicId);
    }

    /**
     * 开组件跳转方法
     *
     * @param musicId
     */
    public static void startRapSpecialistMusic(Context context, int musicId) {
        // Same target as startTidalPatMusic: both open TidalPatMusicPolymerize with the music id.
        TidalPatMusicPolymerize.startActivity(context, musicId);
    }

    /**
     * 开组件跳转播放方法
     *
     * @param musicId
     */
    public static void startRapMusicPlay(Activity activity, int musicId) {
        // Wraps a single id as a one-element play list. Only the media id is set on the bean, and
        // index 0 points at that only item.
        ArrayList<MusicPlayBean> mArrayMusicPlayBean = new ArrayList<>();
        MusicPlayBean musicPlayBean = new MusicPlayBean();
        musicPlayBean.setMediaId(musicId);
        mArrayMusicPlayBean.add(musicPlayBean);
        MusicPlayManager.getInstance().startMusicPlayActivity(activity, mArrayMusicPlayBean, 0);
    }

    public static void startRapMusicPlay(Context activity) {
        // Passes a null list with index 0; how a missing list is handled is up to
        // MusicPlayManager.
        MusicPlayManager.getInstance().startMusicPlayActivity(activity, null, 0);
    }

    /**
     * 进入天梯创作话题
     *
     * @param topicId
     */
    public static void startTidalPatTopic(Context context, int topicId) {
        TidalPatTopicActivity.startTopicDetail(context, topicId);
    }

    /**
     * 启动联系人页面
     *
     * @param context
     */
    public static void startContactsActivty(Context context) {
        context.startActivity(new Intent(context, LocalContactsActivity.class));
    }

    /**
     * 启动街头 分类列表界面
     *
     * @param context
     * @param categoryId
     */
    public static void startStreetCategoryListActivity(Context context, int categoryId, int childId) {
        // Sends both the category id and the child id, so every caller has to supply a child
        // value.
        Intent intent = new Intent(context, StreetCategoryVideoListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("childId", childId);
        context.startActivity(intent);
    }

    public static void startWholeMusicPlay(Context context, int musciId) {
        TidalPatMusicPlayActivity.startActivity(context, musciId);
    }

    /**
     * 进入资讯详情页面
     *
     * @param context
     * @param svId
     */
    public static void startInformationDetail(Context context, int svId) {
        InformationDetailActivity.startActivity(context, svId);
    }

    /**
     * 评论回复列表详情页面  ---- 新
     *
     * @param context
     * @param commentId
     * @param mediaId
     */
    public static void startCommentDetailNew(Context context, int commentId, int mediaId, String nickname) {
        MediaCommentDetailActivity.startCommentDetail(context, commentId, mediaId, nickname);
    }

    /**
     * 斗场详情页
     *
     * @param context
     * @param battleId
     */
    public static void startBattleDetail(Context context, int battleId) {
        BattleDetailActivity.startBattleDetail(context, battleId);
    }

    /**
     * 播放音乐页
     * @param context
     * @param musicId
     */
    public static void startBattleMusicPlay(Context context, int musicId) {
        BattleMusicPlayActivity.startActivity(context, musicId);
    }

    /**
     * <p>一起唱 播放音乐页</p>
     *
     * @param context
     * @param musicIds
     * @param position
     */
    public static void startBattleMusicPlay(Context context, List<Integer> musicIds, int position, int requestCount, int priorityId, int tabType) {
        BattleMusicPlayActivity.startActivity(context, musicIds, position, requestCount, priorityId, tabType);
    }

    /**
     * 启动录音棚页面
     * @param context
     * @param searchMusicResultBean
     */
    public static void startRecordingStudioActivity(Context context, SearchMusicResultBean searchMusicResultBean) {
        // Starts a fresh recording session from a music result; draft sessions use the
        // RecordingStudioInformationBean overload instead.
        Intent intent = new Intent(context, RecordingStudioActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        context.startActivity(intent);
    }

    /**
     * 启动Demo录音棚页面
     * @param context
     * @param searchMusicResultBean
     */
    public static void startRecordingStudioTestActivity(Context context, SearchMusicResultBean searchMusicResultBean) {
        // Opens the demo studio screen with the same extra; the body is identical to
        // startRecordingDemoStudioActivity below.
        Intent intent = new Intent(context, RecordingDemoStudioActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        context.startActivity(intent);
    }

    /**
     * <p>启动录音棚页面</p><br>
     * <p>用于草稿箱的跳转操作</p><br>
     * @param context
     * @param recordingStudioInformationBean
     */
    public static void startRecordingStudioActivity(Context context, RecordingStudioInformationBean recordingStudioInformationBean) {
        Intent intent = new Intent(context, RecordingStudioActivity.class);
        // The draft bean is not put in the intent. It is stored on the TidalPatRecordManager
        // singleton before the screen starts, replacing any bean a previous session left there,
        // and isDraft is set to true.
        TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(recordingStudioInformationBean);
        intent.putExtra("isDraft", true);
        context.startActivity(intent);
    }

    /**
     * <p>启动录音棚页面</p>
     * <p>用于MainActivity加载数据</p>
     * @param context
     * @param recordingStudioInformationBean
     */
    public static void startRecordingStudioActivityFormMain(Context context, RecordingStudioInformationBean recordingStudioInformationBean) {
        Intent intent = new Intent(context, RecordingStudioActivity.class);
        // Uses the same hand-off through TidalPatRecordManager as the draft overload, but sends no
        // isDraft extra.
        TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(recordingStudioInformationBean);
        context.startActivity(intent);
    }


    /**
     * 启动录音棚页面
     * @param context
     * @param searchMusicResultBean
     * @param mBattleListInfo
     */
    public static void startRecordingStudioActivity(Context context, BattleListInfo mBattleListInfo, SearchMusicResultBean searchMusicResultBean) {
        // Battle variant of the studio launch, mirroring the record video battle overload with the
        // same two keys.
        Intent intent = new Intent(context, RecordingStudioActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        intent.putExtra("mBattleListInfo", mBattleListInfo);
        context.startActivity(intent);
    }

    /**
     * <p>启动录音棚上传界面</p>
     * @param context
     * @param recordingStudioInformationBean
     */
    public static void startRecordingStudioUploadActivity(Context context, RecordingStudioInformationBean recordingStudioInformationBean) {
        Intent intent = new Intent(context, RecordingStudioUploadActivity.class);
        // The upload screen also gets its bean through the TidalPatRecordManager singleton, with
        // isDraft set to true.
        TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(recordingStudioInformationBean);
        intent.putExtra("isDraft", true);
        context.startActivity(intent);
    }


    /**
     * 启动录音棚页面-Demo录音
     * @param context
     * @param searchMusicResultBean
     */
    public static void startRecordingDemoStudioActivity(Context context, SearchMusicResultBean searchMusicResultBean) {
        Intent intent = new Intent(context, RecordingDemoStudioActivity.class);
        intent.putExtra("mSearchMusicResultBean", searchMusicResultBean);
        context.startActivity(intent);
    }

    /**
     * <p>jump  to  Rap Specialist Musician Page</p>
     * @param context
     * @param targetId        歌手ID
     */
    public static void startRapSpecialistMusicianActivity(Context context,int targetId) {
        // The musician id travels under the key "mTargetId".
        Intent it = new Intent(context, RapSpecialistMusicianHomeActivity.class);
        it.putExtra("mTargetId",targetId);
        context.startActivity(it);
    }


    /**
     * Login gate: returns true when BaseMainApp reports a logged-in user; otherwise it opens
     * LoginActivity and returns false. Callers should start their own screen only on true, as
     * startTicketQuestion does. The result reflects the flag at call time and does not wait for
     * the login to finish.
     */
    public static boolean checkLoginActivity(Context context) {
        if (BaseMainApp.getInstance().isLogin) {
            return true;
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
    }

    /**
     * 演出详情
     * @param context
     * @param performanceId
     */
    public static void startPerformDetail(Context context, int performanceId) {
        Intent it = new Intent(context, PerformDetailActivity.class);
        it.putExtra("id", performanceId);
        context.startActivity(it);
    }

    /**
     * 演出问答
     * @param context
     * @param performanceId
     */
    public static void startTicketQuestion(Context context, int performanceId) {
        // Only logged-in users reach the question screen. A logged-out user sees the login screen,
        // and this call ends there without reopening the questions afterwards.
        if(checkLoginActivity(context)) {
        Intent it = new Intent(context, TicketQuestionsActivity.class);
        it.putExtra("id", performanceId);
        context.startActivity(it);
        }
    }

    /**
     * 确认订单页
     * @param context
     * @param performanceId
     */
    public static void startOrderToPay(Context context , int performanceId){
        OrderToPayActivity.startOrderToPay(context,performanceId);
    }

    /**
     * 订单详情页
     * @param context
     * @param orderId
     */
    public static void startOrDerDetail(Context context , int orderId,boolean isJustFinish){
        // isJustFinish is sent under a different name, "returnToList".
        Intent it = new Intent(context, NewOrderDetailActivity.class);
        it.putExtra("orderId", orderId);
        it.putExtra("returnToList",isJustFinish);
        context.startActivity(it);
    }

    /**
     * 搜索关键词
     *
     * @param context
     * @param keywordStr
     */
    public static void startPerformanceSearch(Context context , String keywordStr){
        Intent in = new Intent(context, PerformanceSearchActivity.class);
        // The keyword string is passed as it is, including null or empty.
        in.putExtra("searchKeywords", keywordStr);
        context.startActivity(in);
    }
}
