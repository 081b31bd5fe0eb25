/*
 * Shows the detail page of one performance, identified by an id taken from the launch Uri or an
 * Intent extra. Control flows from onCreate through the presenter's detail request. The detail
 * arrives in onGetPerfomDetailSuccess, which stores it in performDetailInfo and fills the header
 * fields. Ticket status, reservation flag and "want" flag are copied into fields that drive the
 * buy button and that later success callbacks update in place. The same presenter also supplies a
 * paged question list shown under a header view. EventBus events reload the detail after login or
 * close the page once an order is created.
 */
package com.melreto.social.main.ticket.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.ticket.TicketConstants;
import com.melreto.social.main.ticket.adapter.QuestionAdapter;
import com.melreto.social.main.ticket.beans.CreateOrderSuccessEvent;
import com.melreto.social.main.ticket.beans.PerformDetailInfo;
import com.melreto.social.main.ticket.presenter.ShowDetailPresenter;
import com.melreto.social.main.ticket.views.IShowDetailView;
import com.melreto.social.main.ticket.weight.PerformDetailViewNew;
import com.melreto.social.main.tidalpat.bean.TidalPatActionInfo;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the IShowDetailView for ShowDetailPresenter and as the single click listener for every
 * clickable view; onClick picks the action from the view id.
 */
public class PerformDetailActivity extends BaseListActivity implements IShowDetailView, View.OnClickListener {

    @InjectView(id = R.id.tv_ask)
    private TextView tvAsk;

    @InjectView(id = R.id.layout_desc)
    private PerformDetailViewNew layoutDesc;

    @InjectView(id = R.id.img_perform_cover)
    private ImageView imgCover;

    @InjectView(id = R.id.tv_perform_title)
    private TextView tvPerformTitle;

    @InjectView(id = R.id.tv_hint)
    private TextView tvPerformHint;

    @InjectView(id = R.id.tv_perform_view_and_deal_num)
    private TextView tvPerformViewAndDealNum;

    @InjectView(id = R.id.layout_address)
    private LinearLayout layoutAddress;

    @InjectView(id = R.id.tv_perform_time)
    private TextView tvPerformTime;

    @InjectView(id = R.id.tv_perform_address)
    private TextView tvPerformAddress;

    @InjectView(id = R.id.tv_perform_price)
    private TextView tvPerformPrice;

    @InjectView(id = R.id.tv_perform_need_know)
    private TextView tvPerformNeedKnow;

    @InjectView(id = R.id.tv_question_num)
    private TextView tvQuestionNum;

    @InjectView(id = R.id.layout_service)
    private View layoutService;

    @InjectView(id = R.id.layout_wanted)
    private View layoutWanted;

    @InjectView(id = R.id.img_wanted)
    private ImageView imgWant;

    @InjectView(id = R.id.tv_buy_now)
    private TextView tvBuyNow;

    @InjectView(id = R.id.recycle_view)
    private RecyclerView mRecyclerView;

    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout mFrameLayout;

    @InjectView(id = R.id.layout_empty)
    private LinearLayout layoutEmpty;

    /**
     * Created lazily in getPresenter and used directly everywhere else, so it must exist before
     * initView runs.
     */
    private ShowDetailPresenter mPresenter;

    /**
     * Null until the first detail response, which is why onHeadRightClick checks it and why the
     * click listeners that read it are only set after it arrives.
     */
    private PerformDetailInfo performDetailInfo;

    private QuestionAdapter mAdapter;

    /**
     * Performance id used in every presenter request and every built URL; 0 when the Intent
     * carries neither a Uri nor an "id" extra.
     */
    private int id;

    /**
     * Ticket status copied from the detail; initStatus and the buy-button branch of onClick handle
     * values 1 to 4, and any other value leaves the button untouched and inert.
     */
    private int status;

    /**
     * 1 once the user has registered a reservation; set from the detail and forced to 1 by
     * onAppointmentSuccess.
     */
    private int isReservationRegistration;

    /**
     * Mirrors the detail's want-to-see flag and becomes 1 after onWantSuccess, which stops further
     * want requests from onClick.
     */
    private int isWantSee;

    private RecyclerAdapterWithHF adapterWithHF;


    /**
     * Held so copyLink and the share callbacks can dismiss the share dialog after acting.
     */
    TidalPatActionDialog mSharedialog;

    /**
     * Held so the success callbacks can dismiss the reservation or question dialog that started
     * the request.
     */
    AlertDialog appointMentDialog,askDialog;

    /**
     * Action id for the copy-link entry; it shares one id space with the platform enum ordinals,
     * so it must differ from every ordinal.
     */
    public static final int ACTION_COPY = 10001;

    /**
     * Registers with EventBus before loading so the login and order events are received while the
     * page is alive; onDestroy balances this with unregister.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_perform_detail);
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
    }

    /**
     * Links that open the activity carry the id as a Uri query parameter, while in-app starts pass
     * an int extra.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // Integer.parseInt throws if the "id" parameter is absent or not numeric, so such a
            // Uri fails here.
            id = Integer.parseInt(uri.getQueryParameter("id")); //查询参数

        } else {
            id = getIntent().getIntExtra("id", 0);
        }

    }

    /**
     * Builds the presenter only once, so later calls return the same instance and its list data.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShowDetailPresenter();
            mPresenter.setLimit(1);
        }

        return mPresenter;
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.perform_detail_title);
        setRightIv(R.mipmap.btn_share_topbar_nor);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mFrameLayout.setCanScroll(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built over the presenter's own data list, so list loads by the presenter
        // appear without copying.
        mAdapter = new QuestionAdapter(mContext, mPresenter.getData(), R.layout.item_perform_question);

        adapterWithHF = new RecyclerAdapterWithHF(mAdapter);
        mRecyclerView.setAdapter(adapterWithHF);

        initHeadView();
        // The extra parameter is set before initRefreshableView so the question-list requests
        // already carry this performance id.
        mPresenter.setExtraParameter(id);
        initRefreshableView();
        // Only starts the request; the header is filled later in onGetPerfomDetailSuccess.
        mPresenter.getPerfomDetail(id);
    }

    /**
     * 添加头部的显示Viu
     */
    private void initHeadView() {
        // Injects the header's @InjectView fields from the inflated header view, because those ids
        // are not in the activity's content layout; the header listeners can be set only after
        // this.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_perfom_detail_head, null);
        ViewAnotationUtil.autoInjectAllField(this, headView);
        tvQuestionNum.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        adapterWithHF.addHeader(headView);
    }

    private void initHeadViewData() {

        GlideConfigInfo glideConfigInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT);
        glideConfigInfo.setDefaultImgRes(R.mipmap.default_performance_icon);
        GlideImgManager.loadImage(mContext, performDetailInfo.getCoverPicture(), imgCover, glideConfigInfo); //图片封面

        tvPerformTitle.setText(performDetailInfo.getName()); //演出名称

        tvPerformHint.setText(performDetailInfo.getBespeakDesc()); //预约说明

        // The second format argument is empty when total sales are 0; with 35 sales it becomes the
        // deal label followed by "35".
        tvPerformViewAndDealNum.setText(String.format(getString(R.string.perform_detail_view_and_deal_num),
                performDetailInfo.getPerformPageview(),
                performDetailInfo.getTotalSales() == 0 ? "" : getString(R.string.perform_detail_deal_num) + performDetailInfo.getTotalSales()));  //累计浏览和累计出售数

        //场次和日期
        final String performDate = performDetailInfo.getStartTime() + (performDetailInfo.getEndTime().isEmpty() ? "" : "-" + performDetailInfo.getEndTime());
        // With start time "A" and end time "B" this shows "A-B"; an empty end time leaves just
        // "A".
        tvPerformTime.setText(performDate);

        //拼接演出场馆和详细地址
        tvPerformAddress.setText(performDetailInfo.getPlace() + "\n" + performDetailInfo.getAddress());

        //需要知道的信息
        tvPerformNeedKnow.setText(performDetailInfo.getTicketPolicy());

        //演出详情图集
        try {
            // A failure while building the picture gallery is only printed, so the rest of the
            // header still gets filled.
            layoutDesc.setData(performDetailInfo.getDetailAtlas());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These values are kept in fields because later callbacks change them and re-run initWant
        // or initStatus without a new detail request.
        status = performDetailInfo.getTicketStatus();
        isReservationRegistration = performDetailInfo.getIsReservationRegistration();

        isWantSee = performDetailInfo.getIsWantSee();


        // Status 1 shows a placeholder price text; otherwise floor 180 and top 680 give "180-680"
        // followed by the unit string.
        tvPerformPrice.setText(status == 1 ? getString(R.string.perform_ticket_price_staying) :
                performDetailInfo.getFloorPrice() + "-" +
                        performDetailInfo.getTopPrice() + getString(R.string.perform_ticket_price_unit));

        initWant();
        initStatus();

        // Listeners are attached only here, after the detail is stored, so their handlers can read
        // performDetailInfo.
        initListener();

    }


    private void initWant() {
        // 0 表示未点想看 1表示已点想看
        imgWant.setImageResource(isWantSee == 0 ? R.mipmap.icon_xiangkan : R.mipmap.icon_xiangkan2);
    }


    /**
     * 初始化 购票状态
     */
    private void initStatus() {
        // Sets the buy button's text and colours from status; for status 1 the reservation flag
        // picks the registered or not-yet-registered look, and the hint row shows only for
        // statuses 1 and 2.
        switch (status) {
            case 1:
                //演出暂未开票
                if (isReservationRegistration == 1) { //是否预约登记
                    tvBuyNow.setText(R.string.perform_detail_ordered);
                    tvBuyNow.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                    tvBuyNow.setTextColor(getResources().getColor(R.color.color_33));
                } else {
                    tvBuyNow.setText(R.string.perform_detail_order);
                    tvBuyNow.setBackgroundColor(getResources().getColor(R.color.theme_green));
                    tvBuyNow.setTextColor(getResources().getColor(R.color.pure_white));
                }

                tvPerformHint.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 待开售
                tvPerformHint.setVisibility(View.VISIBLE);
                tvBuyNow.setText(R.string.perform_detail_presale);
                tvBuyNow.setTextColor(getResources().getColor(R.color.pure_white));
                tvBuyNow.setBackgroundColor(getResources().getColor(R.color.color_orange));

                break;
            case 3:
                //演出正在售票
                tvBuyNow.setText(R.string.perform_detail_buy);
                tvBuyNow.setTextColor(getResources().getColor(R.color.pure_white));
                tvPerformHint.setVisibility(View.GONE);
                tvBuyNow.setBackgroundColor(getResources().getColor(R.color.theme_pink));
                break;
            case 4:
                //已结束
                tvBuyNow.setText(R.string.perform_detail_is_over);
                tvPerformHint.setVisibility(View.GONE);
                tvBuyNow.setTextColor(getResources().getColor(R.color.pure_white));
                tvBuyNow.setBackgroundColor(getResources().getColor(R.color.color_cccccc));

                break;

        }
    }


    /**
     * 设置点击监听
     */
    private void initListener() {
        // Called again on every detail reload, for example after login; each call just replaces
        // the same listener.
        tvBuyNow.setOnClickListener(this);
        layoutService.setOnClickListener(this);
        layoutWanted.setOnClickListener(this);
        tvAsk.setOnClickListener(this);
    }


    /**
     * 分享按钮点击事件
     */
    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();
        // The share button does nothing until the detail has loaded, since the share content is
        // built from it.
        if(performDetailInfo!=null)
            showShareDialog();
    }


    /**
     * 点击分享按钮弹出分享对话框
     */
    public void showShareDialog() {

        // The three arrays are parallel by index: id, icon and name for each entry; the loop runs
        // over the six icons, so the share_actions string array needs at least six names.
        int[] aciontIds = new int[]{
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT.ordinal(),
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE.ordinal(),
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ.ordinal(),
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE.ordinal(),
                UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA.ordinal(),
                ACTION_COPY};

        int[] actionResources = new int[]{
                R.drawable.bg_share_weixin,
                R.drawable.bg_share_pengyouquan,
                R.drawable.bg_share_qq,
                R.drawable.bg_share_qq_kongjian,
                R.drawable.bg_share_weibo,
                R.drawable.bg_share_lianjie

        };

        // Names come from a resource array, so their order must match the ids and icons above.
        String[] names = getContext().getResources().getStringArray(R.array.share_actions);

        List<TidalPatActionInfo> actionInfoList = new ArrayList<>();
        for (int i = 0; i < actionResources.length; i++) {
            int resId = actionResources[i];
            actionInfoList.add(new TidalPatActionInfo(aciontIds[i], names[i], resId));
        }

        mSharedialog = TidalPatActionDialog.build(getContext(), actionInfoList, new TidalPatActionDialog.OnActionClickListener() {
            @Override
            public void doAction(TidalPatActionInfo actionInfo) {
                // Copy is checked first; any other id is matched back to a platform by comparing
                // it with each enum ordinal.
                if (actionInfo.getActionId() == ACTION_COPY) {
                    copyLink();
                } else {
                    int actionId = actionInfo.getActionId();
                    UMengUtils.SHARE_PLATFORM[] platforms = new UMengUtils.SHARE_PLATFORM[]{
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT,
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE,
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ,
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE,
                            UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA,
                    };

                    // Shares with the first platform whose ordinal equals the id; an id with no
                    // match does nothing.
                    for (int i = 0; i < platforms.length; i++) {
                        if (actionId == platforms[i].ordinal()) {
                            sharePlat(platforms[i]);
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * 复制链接
     */
    private void copyLink() {
        ClipboardManager cm = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // For id 42 the link is the share URL followed by "42&hide_nav_bar=yes".
        String url = TicketConstants.PERFORM_DETAIL_SHARE_URL + id + "&hide_nav_bar=yes";
        // The performance name and the link are joined with no separator.
        String copyContent = performDetailInfo.getName() + url;


        cm.setText(copyContent);
        ToastTool.showShort(getContext(), getString(R.string.copy_succeed));
        mSharedialog.dismiss();
    }

    /**
     * 分享
     */

    public void sharePlat(final UMengUtils.SHARE_PLATFORM platform) {
        // The shared link omits the hide_nav_bar parameter that copyLink adds.
        String url = TicketConstants.PERFORM_DETAIL_SHARE_URL + id;
        String title = performDetailInfo.getName();
        String desc = performDetailInfo.getPlace() + "\n" + performDetailInfo.getStartTime();

        // Sina gets the name plus a fixed suffix as its description, where the other platforms get
        // the place and start time on two lines.
        if (platform == UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA) {
            desc = performDetailInfo.getName() + getString(R.string.perform_ticket_share_at_melreto);
        }

        UMengUtils.share(this, platform, title,
                desc, url, performDetailInfo.getCoverPicture(), true, new UMengShareListener() {
                    @Override
                    public void onStart(UMengUtils.SHARE_PLATFORM platform) {

                    }

                    @Override
                    public void onResult(UMengUtils.SHARE_PLATFORM platform) {
                        // Success handling is posted through SingleHandler instead of running
                        // directly in the callback, while onError dismisses and toasts directly.
                        SingleHandler.getsInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                DebugTool.debug(TAG, "SHARE SUCCESS");
                                ToastTool.showShort(mContext, getString(R.string.share_success_tip));
                                mSharedialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(UMengUtils.SHARE_PLATFORM platform, Throwable throwable) {
                        mSharedialog.dismiss();
                        DebugTool.debug(TAG, "SHARE  Failed.");
                        ToastTool.showShort(mContext, getString(R.string.share_fail_tip));
                    }

                    @Override
                    public void onCancel(UMengUtils.SHARE_PLATFORM platform) {
                        DebugTool.debug(TAG, "SHARE  onCancel.");
                    }

                });
    }


    /**
     * 获取到详情数据
     */
    @Override
    public void onGetPerfomDetailSuccess(PerformDetailInfo performeInfo) {
        this.performDetailInfo = performeInfo;
        // Every detail response, including the reload after login, rebuilds the whole header from
        // the new object.
        initHeadViewData();
    }

    @Override
    public void onGetPerfomDetailFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetCountSuccess(int count) {
        tvQuestionNum.setText(String.format(getString(R.string.perform_detail_question_num), count));
    }

    @Override
    public void onAppointmentSuccess() {
        if (appointMentDialog != null && appointMentDialog.isShowing()) {
            appointMentDialog.dismiss();
        }
        // Marks the reservation locally so the button shows the registered state, and onClick's
        // status 1 branch no longer opens a new reservation.
        isReservationRegistration = 1;
        initStatus();
        ToastTool.showShort(mContext, R.string.perform_ticket_appointment_success);
    }

    @Override
    public void onAppointmentFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }


    @Override
    public void onAskSuccess() {
        if (askDialog != null && askDialog.isShowing()) {
            askDialog.dismiss();
        }
        // Reloads the question list from its first page so the new question can appear.
        mPresenter.loadFirstPageData();
    }

    @Override
    public void onAskFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onWantSuccess() {
        // Updated locally without refetching the detail, which also blocks repeat requests from
        // the want button.
        isWantSee = 1;
        initWant();
    }

    @Override
    public void onWantFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return mFrameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // Returns null because the list is a RecyclerView, served by getRecycleViewAdapter.
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyDataView() {
        // Returns null here; the page switches its own layoutEmpty in onRefreshComplete.
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {
        // Every load failure except status 5100 is shown as a toast.
        if (errorStatus != 5100)
            ToastTool.showShort(mContext, errorMsg);
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // An empty list shows the empty layout and hides the question count; any item reverses
        // both.
        layoutEmpty.setVisibility(mPresenter.getData().size() > 0 ? View.GONE : View.VISIBLE);
        tvQuestionNum.setVisibility(mPresenter.getData().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                // Opens the map page for this performance in the in-app web view.
                BaseH5Activity.startWeb(mContext, TicketConstants.PERFORM_LOCATION_MAP_URL + id);
                break;
            case R.id.tv_question_num:
                // The question count and the ask button both open the same question page.
                BaseH5Activity.startWeb(mContext, TicketConstants.PERFORM_QUESTION_URL + id + "&hide_nav_bar=yes");
                break;
            case R.id.tv_ask:
                BaseH5Activity.startWeb(mContext, TicketConstants.PERFORM_QUESTION_URL + id + "&hide_nav_bar=yes");
                break;
            case R.id.layout_service:
                customService();
                break;
            case R.id.layout_wanted: //点击想看

                // Sends the want request only for a logged-in user who has not marked it yet; a
                // user who is not logged in gets no request.
                if (ActivityUtils.checkLoginActivity(mContext) &&
                        isWantSee == 0) {
                    mPresenter.wantPerform(id);
                }
                break;
            case R.id.tv_buy_now:
                // Status 1 opens a reservation only when none is registered; statuses 2 and 3 open
                // the ticket page after a login check; status 4 and other values do nothing.
                switch (status) {

                    case 1:
                        //演出暂未开票
                        if (isReservationRegistration == 0) {
                            appointmentPerform();

                        }

                        break;
                    case 2:
                        // 待开售
                        if (ActivityUtils.checkLoginActivity(mContext)) { //检查登陆
                            PerformTicketActivity.startTicketDetailActivity(mContext, id);
                        }
                        break;
                    case 3:
                        //演出正在售票
                        if (ActivityUtils.checkLoginActivity(mContext)) { //检查登陆
                            PerformTicketActivity.startTicketDetailActivity(mContext, id);
                        }
                        break;

                }


        }
    }


    /**
     * 点击提问弹出对话框
     */
    private void ask() {
        // Builds the question dialog from the reservation dialog layout, reusing its phone field
        // as a free-text input and its button as the send button.
        if (ActivityUtils.checkLoginActivity(mContext)) {
            askDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
            askDialog.setCanceledOnTouchOutside(true);
            askDialog.setCancelable(true);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_appointment_perform, null);
            TextView tvAppointNow = (TextView) view.findViewById(R.id.tv_appointment);

            tvAppointNow.setText(R.string.perform_question_ask_now);

            final EditText etContent = (EditText) view.findViewById(R.id.et_phone);
            // Switches the reused phone field to plain text input.
            etContent.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            etContent.setHint(R.string.perform_question_et_hint);
            tvAppointNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = etContent.getText().toString().trim();
                    if (content.isEmpty()) {
                        ToastTool.showShort(mContext, R.string.perform_question_send_null_hint);
                    } else {
                        mPresenter.askQuestion(id, content);
                    }
                }
            });

            view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askDialog.dismiss();
                }
            });


            askDialog.show();
            // Clearing these flags after show lets the dialog's EditText take focus and bring up
            // the soft keyboard.
            askDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            askDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // The custom view is set after show, replacing the dialog's default content.
            askDialog.setContentView(view);
        }

    }

    /**
     * 显示客服电话对话框
     */
    private void customService() {
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_service, null);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone_num);

        // The service phone number comes from the loaded detail; this dialog opens only from a
        // listener that initListener sets after the detail arrives.
        tvPhone.setText(getString(R.string.perform_question_service_num)+performDetailInfo.getServiceTel());
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The call Intent is started only from the permission task, after CALL_PHONE has
                // been requested.
                applyPermission("android.permission.CALL_PHONE", new BaseAppCompatActivity.PermissionTask() {
                    @Override
                    public void operate() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + performDetailInfo.getServiceTel()));
                        startActivity(intent);
                    }
                });

            }
        });
        dialog.show();
        dialog.setContentView(view);
    }


    /**
     * 点击预约
     */
    private void appointmentPerform() {


        if (ActivityUtils.checkLoginActivity(mContext)) { //检查登陆

            // Users with no stored mobile number must enter one in a dialog; otherwise the request
            // goes out at once with a null phone so the presenter works without one.
            if (BasicTool.isEmpty(BaseMainApp.getInstance().userInfo.getMobile())) { //如果改用户手机号为空弹出输入
                appointMentDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
                appointMentDialog.setCanceledOnTouchOutside(true);
                appointMentDialog.setCancelable(true);
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_appointment_perform, null);
                TextView tvAppointNow = (TextView) view.findViewById(R.id.tv_appointment);

                final EditText etContent = (EditText) view.findViewById(R.id.et_phone);

                tvAppointNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String phone = etContent.getText().toString().trim();
                        // Empty input or input that BasicTool.isCellphone rejects only shows a
                        // hint and sends nothing.
                        if (phone.isEmpty() || !BasicTool.isCellphone(phone)) {
                            ToastTool.showShort(mContext, R.string.perform_question_phone_wrong_hint);
                        } else {
                            mPresenter.appointmentPerform(id, phone);
                        }
                    }
                });

                view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointMentDialog.dismiss();
                    }
                });

                // The focus flags are cleared before and after show so the phone field can take
                // focus and open the keyboard.
                appointMentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                appointMentDialog.show();
                appointMentDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                appointMentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                appointMentDialog.setContentView(view);
            } else {
                // No dialog is shown, so onAppointmentSuccess finds appointMentDialog null or not
                // showing and skips the dismiss.
                mPresenter.appointmentPerform(id, null);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent successEvent) {
        // Reloads the detail after login so user-specific flags such as want and reservation are
        // refreshed.
        mPresenter.getPerfomDetail(id);  //获取详情
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCreateEvent(CreateOrderSuccessEvent createOrderSuccessEvent) {
        // Closes this page once an order is created.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, ending the event subscriptions started in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        super.onLoadMoreComplete(hasMore);
        // Load-more is turned off after each load completes, whatever hasMore says.
        mFrameLayout.setLoadMoreEnable(false);
    }
}
