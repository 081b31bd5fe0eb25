/*
 * Shows one image post: the owner's header, the post's images, its comments, and follow, share and
 * more-action controls. The post id comes from either a protocol link or the WORK_ID extra.
 * initDatas asks the presenter to load that id, and onImageInfosSuccess stores the returned
 * ImageInfo in imageInfo. From that stored value the activity fills the inflated header, refills
 * the shared image list, and configures the comment layout. Later click handlers (follow, browse,
 * copy link, more actions) all read that same imageInfo and mediaId, so they do nothing useful
 * before a load has succeeded.
 */
package com.melreto.social.main.images;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.images.beans.ImageContentInfo;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.main.images.presenters.ImageDetailPresenter;
import com.melreto.social.main.images.views.IImageDetailView;
import com.melreto.social.main.street.bean.CommentActionInfo;
import com.melreto.social.main.street.bean.CommonCommentInfo;
import com.melreto.social.main.street.customview.CommonCommentLayout;
import com.melreto.social.main.street.manager.CommentDetailManager;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.manager.IndividualDetailActionBean;
import com.melreto.social.main.user.manager.PersonalActionBean;
import com.melreto.social.main.user.manager.PersonalActionManager;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.manager.WrapperLinearLayoutManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.LevelResUtils;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

public class ImageDetailActivity extends BaseMvpTempleteActivity implements IImageDetailView {
    /**
     * Intent extra key used by startActivity when writing the id and by initDatas when reading it
     * back.
     */
    private static final String WORK_ID = "workId";
    /**
     * Id of the post being shown; it stays -1 until initDatas resolves it, and it is reused for
     * comments, sharing and actions.
     */
    private int mediaId = -1;

    @InjectView(id = R.id.common_layout)
    private CommonCommentLayout commentLayout;
    @InjectView(id = R.id.fl_container)
    private FrameLayout flContainer;
    /**
     * Header view inflated in initHeader; every header widget below is looked up inside it through
     * getView, and it is later handed to commentLayout.
     */
    private View header;
    ImageView ivWorkHead;
    TextView tvWorkName;
    ImageView ivWorkSex;
    ImageView ivWorkLevel;
    ImageView ivWorkVip;
    TextView tvSignature;
    private TextView tvFollow;
    ImageView ivWorkCover;
    TextView tvImageName;
    TextView tvSectionTitle;
    ImageView ivImageV;
    RecyclerView rvImages;
    TextView tvImageTitle;
    TextView tvImageAddTime;
    TextView tvImageDesc;
    private ImageInfo imageInfo;
    /**
     * Backing list given once to the image adapter; onImageInfosSuccess clears and refills this
     * same instance instead of replacing it, so the adapter keeps seeing its data.
     */
    private CustomGroup<ImageContentInfo> imageContentInfos = new CustomGroup<>();

    public static void startActivity(Context context, int mediaId) {
        // Builds the Intent on the application context but launches it from the caller's context,
        // so any Context can open the screen.
        Intent intent = new Intent(BaseApplication.m_appContext, ImageDetailActivity.class);
        intent.putExtra(WORK_ID, mediaId);
        context.startActivity(intent);
    }

    private ImageDetailPresenter mPresenter;

    @Override
    protected BasePresenter getPresenter() {
        // Lazily created on first call; initDatas uses mPresenter directly, so it relies on this
        // method having run first.
        if (mPresenter == null)
            mPresenter = new ImageDetailPresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void initViews() {
        setBack();
        setRightIv(R.mipmap.home_categories);
        initHeader();
    }

    @Override
    protected void onHeadRightClick() {
        showActions();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initDatas() {
        // A protocol launch supplies the id itself; otherwise the extra is read, and -1 results
        // when the extra is missing.
        if (isProtocol()) {
            mediaId = getProtocolId();
        } else {
            mediaId = getIntent().getIntExtra(WORK_ID, -1);
        }
        mPresenter.getImageInfo(mediaId);
    }

    private void initHeader() {
        // Inflated with commentLayout as parent only for layout params (attachToRoot false);
        // commentLayout attaches it later via headerView(header).
        header = LayoutInflater.from(mContext).inflate(R.layout.layout_image_detail_basic, commentLayout, false);
        // These lookups must run after header is assigned, because getView searches inside header.
        ivWorkHead = getView(R.id.iv_work_head);
        tvWorkName = getView(R.id.tv_work_name);
        ivWorkSex = getView(R.id.iv_work_sex);
        ivWorkLevel = getView(R.id.iv_work_level);
        ivWorkVip = getView(R.id.iv_work_vip);
        tvSignature = getView(R.id.tv_work_signature);
        tvFollow = getView(R.id.tv_follow);

        ivWorkCover = getView(R.id.iv_work_cover);
        tvImageName = getView(R.id.tv_image_name);
        tvSectionTitle = getView(R.id.tv_section_title);
        ivImageV = getView(R.id.iv_image_v);
        rvImages = getView(R.id.rv_images);
        tvImageTitle = getView(R.id.tv_image_title);
        tvImageAddTime = getView(R.id.tv_image_add_time);
        tvImageDesc = getView(R.id.tv_image_desc);

        // Runs last because it needs rvImages, which is resolved just above.
        initImageAdapter();
    }

    private void initImageAdapter() {
        rvImages.setLayoutManager(new WrapperLinearLayoutManager(mContext));
        // Nested scrolling is turned off so the list scrolls with the surrounding comment list
        // rather than on its own.
        rvImages.setNestedScrollingEnabled(false);
        // 15dp is converted to pixels once here and reused for every item offset.
        final int marginTop = DensityUtils.dp2px(BaseApplication.m_appContext
                ,15f);
        rvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item, including the first, gets this top gap.
                outRect.top = marginTop;
            }
        });
        rvImages.setAdapter(new CommRecyclerViewAdapter<ImageContentInfo>(this, imageContentInfos, R.layout.item_image_content) {

            @Override
            public void convert(CommRecyclerViewHolder holder, ImageContentInfo imageContentInfo) {
                final ImageView ivImageContent = holder.getView(R.id.iv_image_content);
                // Sets the view's height before loading, so the image is laid out at browse
                // height.
                ComParamsSet.setImageBrowseHeight(BaseApplication.m_appContext,ivImageContent);
                GlideImgManager.loadImage(ImageDetailActivity.this, imageContentInfo.getUrl(), ivImageContent, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
                ivImageContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(imageInfo!=null){
                            ImageInfo.MediaInfoBean mediaInfoBean=imageInfo.getMediaInfo();
                            if(mediaInfoBean!=null){
                                // Stores the tapped row's current position on the shared
                                // MediaInfoBean, so the browser opens at that image; tapping the
                                // third image passes index 2.
                                mediaInfoBean.setCurrentIndex(holder.getLayoutPosition());
                                ImageBrowsePreViewActivity.startImageBrowse(getContext(), mediaInfoBean);
                            }
                        }

                    }
                });
            }
        });
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    public void onImageInfosSuccess(ImageInfo info) {
        // A null result leaves the previous state untouched.
        if (info != null) {
            imageInfo = info;
            if (imageInfo != null&&imageInfo.getMediaInfo()!=null) {
                setHeadTitle(imageInfo.getMediaInfo().getCateName());
            }
            if (imageInfo != null && imageInfo.getMediaInfo() != null) {
                imageContentInfos.clear();
                // The item list is derived from the media's remote URL field by
                // ImageContentInfo.getContentList.
                imageContentInfos.addAll(ImageContentInfo.getContentList(imageInfo.getMediaInfo().getRemoteUrl()));
            }
            // Header text is filled before the comment layout receives the header view.
            imageTitle();
            // obtainAction reads imageInfo, so it must run after the assignment above; the builder
            // chain ends with confirm().
            commentLayout.mediaId(mediaId).actionInfo(obtainAction()).headerView(header).confirm();
            commentLayout.setOnCommentDetailClickListener(new CommonCommentLayout.OnCommentDetailClickListener() {
                @Override
                public void onCommentDetialClick(CommonCommentInfo commonCommentInfo) {
                    // Opening a comment's detail inflates it into flContainer; sharing from there
                    // goes back through commentLayout.share().
                    CommentDetailManager.getInstance().inflateFramelayout(ImageDetailActivity.this, flContainer,
                            R.id.fl_container,
                            commonCommentInfo.getId(), mediaId, commonCommentInfo.getNickname(),
                            new CommentDetailManager.OnshareListener() {
                                @Override
                                public void onShareClick() {
                                    commentLayout.share();
                                }
                            });
                }
            });

        }
    }

    private CommentActionInfo obtainAction() {
        // Returns null when the media part is missing, and that null is then passed on to
        // commentLayout.actionInfo.
        ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
        if (mediaInfoBean == null) return null;
        CommentActionInfo actionInfo = new CommentActionInfo();
        actionInfo.setMediaId(mediaId);
        actionInfo.setCollect(mediaInfoBean.isFav());
        actionInfo.setShareContent(mediaInfoBean.getDescribe());
        actionInfo.setShareImgUrl(mediaInfoBean.getFirstUrl());
        actionInfo.setShareTitle(mediaInfoBean.getName());
        // The share link is built from the picture-share type and the media id as a string, for
        // example "42" for mediaId 42.
        actionInfo.setShareTargetUrl(H5Util.getInstance().getUrl(H5Util.TYPE_USER_PICTURE_SHARE,
                String.valueOf(mediaId)));
        actionInfo.setMoreAction(new TidalPatActionDialog.MoreAction() {
            @Override
            public boolean showCopyLink() {
                return true;
            }

            @Override
            public void copyLink() {
                // The copied text is the media name followed directly by the share URL, with no
                // separator between them.
                copy(imageInfo.getMediaInfo().getName() + H5Util.getInstance().getUrl(H5Util.TYPE_USER_PICTURE_SHARE,
                        String.valueOf(mediaId)));
            }
        });
        return actionInfo;
    }

    @Override
    public void onImageInfoFail(int errCode, String msg) {
        // The message is always shown; for either of the two listed codes the screen also closes.
        ToastTool.showShort(mContext, msg);
        if (errCode == 2002 || errCode == 2001) {
            finish();
        }
    }

    private void imageTitle() {
        if (imageInfo != null) {
            final ImageInfo.OwnerInfoBean ownerInfo = imageInfo.getOwnerInfo();
            ImageInfo.MediaInfoBean mediaInfo = imageInfo.getMediaInfo();
            // Both the owner and the media parts are required; if either is missing the header
            // stays empty.
            if (ownerInfo == null) return;
            if (mediaInfo == null) return;
            setHeadTitle(mediaInfo.getCateName());
            // The follow button is hidden when the owner is the signed-in user.
            if (PersonalSheetHelper.newInstance().isSelf(String.valueOf(ownerInfo.getId()))) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }

            ivWorkHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startPersonalSheet(getContext(), String.valueOf(ownerInfo.getId()));
                }
            });
            GlideImgManager.loadImage(this, ownerInfo.getAvatar(), ivWorkHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            tvWorkName.setText(ownerInfo.getNickname());
            tvSignature.setText(ownerInfo.getSignature());
            tvImageName.setText(mediaInfo.getName());
            tvSectionTitle.setText(mediaInfo.getCateName());


            PersonalSheetHelper.newInstance().initGender(ivWorkSex, ownerInfo.getGender());
            // The button's appearance comes from the owner's current follow flag; later taps on it
            // are routed to followUser.
            PersonalSheetHelper.newInstance().updateFollow(tvFollow, ownerInfo.isIsFollow());
            ivImageV.setVisibility(ownerInfo.isAuth() ? View.VISIBLE : View.GONE);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followUser();
                }
            });

            tvImageTitle.setText(mediaInfo.getName());
            tvImageAddTime.setText(mediaInfo.getAddTime());
            tvImageDesc.setText(mediaInfo.getDescribe());
        }
    }

    /**
     * Unchecked generic cast: the caller's target type decides the view class, so a wrong type
     * only fails with a ClassCastException at the assignment.
     */
    public <T> T getView(int id) {
        return (T) header.findViewById(id);
    }

    private void initGender(ImageView ivGender, int gender) {
        // Value 1 selects the male icon, any other positive value selects the female icon, and
        // zero or below hides the view.
        if (gender > 0) {
            ivGender.setImageResource(gender == 1 ? R.mipmap.found_dating_male : R.mipmap.found_dating_female);
        } else {
            ivGender.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化等级相关
     *
     * @param ivLevel     等级view
     * @param ivVip       vip view
     * @param noble       等级，小于1时不显示
     * @param star        明星等级
     * @param master      达人等级
     * @param vipLevel    vip等级,0代表没有vip
     */
    private void initLevel(ImageView ivLevel, ImageView ivVip, int noble, int star, int master, int vipLevel) {
        //处理会员相关
        if (noble < 1) {
            // A noble level below 1 hides the level icon; otherwise the icon is chosen from noble,
            // star and master together.
            ivLevel.setVisibility(View.GONE);
        } else {
            ivLevel.setVisibility(View.VISIBLE);
            int rId = LevelResUtils.getLevelIcon(noble, star, master);
            ivLevel.setImageResource(rId);
        }
        //处理vip相关
        if (vipLevel > 0) {
            int vipId = LevelResUtils.getVIPLevelIcon(vipLevel);
            ivVip.setImageResource(vipId);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        // Runs after the vip branch, so ivVip ends up GONE whatever vipLevel is.
        ivVip.setVisibility(View.GONE);
    }


    private void followUser() {
        // Requires a login check to pass and a loaded imageInfo before anything happens.
        if (PersonalSheetHelper.newInstance().verifyLogin(mContext) && imageInfo != null) {
            final ImageInfo.OwnerInfoBean ownerInfo = imageInfo.getOwnerInfo();
            if (ownerInfo != null) {
                //如果已经是关注状态，则先展示对话框
                if (ownerInfo.isIsFollow()) {
                    // Unfollowing needs confirmation, and only choosing the first dialog item
                    // (position 0) goes on to call unFollow.
                    CommonSelectDialog.show(mContext, -1, getString(R.string.brand_action_cancel_follow_sure), new CommonSelectDialog.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int position) {
                            if (position == 0)
                                unFollow(String.valueOf(ownerInfo.getId()));
                        }
                    }, getString(R.string.sure));
                } else {
                    follow(String.valueOf(ownerInfo.getId()));
                }
            }
        }
    }

    private void follow(String userId) {
        PersonalSheetHelper.newInstance().followUser(userId, new PersonalSheetHelper.FollowAction() {
            @Override
            public void followSuccess(String userId) {
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.image_follow_success_tip));
                // Updates the cached flag before the button, so the next tap on it goes to the
                // unfollow branch.
                handleFollow(true);
                PersonalSheetHelper.newInstance().updateFollow(tvFollow, true);
            }

            @Override
            public void followFail(int code, String msg) {
                // Only this failure code shows a message; any other failure is silent.
                if (code == 2101) {
                    ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.home_page_follow_fail_tip));
                }
            }
        });
    }

    private void unFollow(String userId) {
        PersonalSheetHelper.newInstance().unFollowUser(userId, new PersonalSheetHelper.UnFollowAction() {
            @Override
            public void unFollowSuccess(String userId) {
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.image_un_follow_success_tip));
                // Clears the cached flag so the next tap on the button follows directly without a
                // dialog.
                handleFollow(false);
                PersonalSheetHelper.newInstance().updateFollow(tvFollow, false);
            }

            @Override
            public void unFollowFail(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * Keeps ownerInfo's follow flag in step with the server result; followUser picks its branch
     * from this flag.
     */
    private void handleFollow(boolean isFollowed) {
        if (imageInfo != null) {
            ImageInfo.OwnerInfoBean ownerInfo = imageInfo.getOwnerInfo();
            if (ownerInfo != null)
                ownerInfo.setIsFollow(isFollowed);
        }
    }


    private void showActions() {
        // The menu opens only after media data has loaded.
        if (imageInfo == null || imageInfo.getMediaInfo() == null) return;
        ImageInfo.MediaInfoBean mediaInfoBean = imageInfo.getMediaInfo();
        // The available actions depend on whether the signed-in user owns the media, checked
        // against the media's uid.
        final PersonalActionBean actionBean = IndividualDetailActionBean.build(PersonalSheetHelper.newInstance()
                .isSelf(String.valueOf(mediaInfoBean.getUid())));

        CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The chosen dialog position is passed to the action bean together with the media
                // id as a string.
                actionBean.execute(mContext, String.valueOf(mediaId), position, new PersonalActionManager.Action() {
                    @Override
                    public void actionSuccess(PersonalActionManager.ACTION_TYPE type) {
                        // Uses the bean's own action index rather than the dialog position to pick
                        // the follow-up.
                        handleAction(actionBean.getActionIndex());

                    }

                    @Override
                    public void actionFail(PersonalActionManager.ACTION_TYPE type, int errorCode, String errorMsg) {
                        ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R
                                .string.home_page_operation_fail_tip));
                    }
                });
            }
        }, actionBean.obtainActions());
    }


    private void handleAction(int actionIndex) {
        switch (actionIndex) {
            // Index 6 shows the report-success message; index 7 shows the delete-success message
            // and closes the screen, since the post no longer exists; any other index does
            // nothing.
            case 6:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_report_success_tip));
                break;
            case 7:
                ToastTool.showShort(BaseApplication.m_appContext, BaseApplication.m_appContext.getString(R.string.home_page_delete_product_success_tip));
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share SDK first, so share flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
