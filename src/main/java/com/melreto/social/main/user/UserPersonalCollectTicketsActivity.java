/*
 * Shows the collected tickets of the user whose id arrives in the launching intent, as a paged
 * list that loads more as you scroll. Each time the screen resumes it asks the presenter for the
 * first page, and the presenter answers through onPersonalCollectTicketsSuccess or
 * onPersonalCollectTicketsFail. The shouldLoadMore flag and the ticketInfos list are shared by the
 * load-more listener, loadData and the success callback. Together they decide the request offset
 * and whether a result replaces or extends the list. Each row is bound by collectTicket, and a tap
 * on a row opens that ticket's detail page.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserPersonalCollectionsInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.manager.PersonalActionBean;
import com.melreto.social.main.user.manager.PersonalActionManager;
import com.melreto.social.main.user.manager.PersonalCollectionActionBean;
import com.melreto.social.main.user.manager.PersonalHomePageHelper;
import com.melreto.social.main.user.manager.WrapperLinearLayoutManager;
import com.melreto.social.main.user.presenter.PersonalCollectTicketsPresenter;
import com.melreto.social.main.user.views.IPersonalCollectTicketsListView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.ToastTool;

import java.util.List;

public class UserPersonalCollectTicketsActivity extends BaseMvpTempleteActivity implements IPersonalCollectTicketsListView{

    @InjectView(id = R.id.ptr_layout)
    PtrClassicFrameLayout ptrLayout;
    @InjectView(id = R.id.rv_collect_tickets)
    RecyclerView rvCollectTickets;
    /**
     * Set to true only after a page of 15 or more items arrives. While true, the next request uses
     * the current list size as its offset and a result is appended instead of replacing the list.
     */
    private boolean shouldLoadMore = false;

    private PersonalCollectTicketsPresenter mPresenter;

    private RecyclerAdapterWithHF mAdapter;
    /**
     * This is the backing list that the row adapter reads. It is changed in place and then redrawn
     * through refresh().
     */
    private CustomGroup<UserPersonalCollectionsInfo.TicketInfo> ticketInfos = new CustomGroup<>();

    private static final String TARGET_ID_KEY = "targetIdKey";
    private String targetId;

    /**
     * Creates the presenter lazily and keeps it. loadData uses mPresenter directly, and this is
     * the only place that assigns it.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PersonalCollectTicketsPresenter();
        }
        return mPresenter;
    }

    /**
     * Builds the intent with the application context but starts it from the caller's context. The
     * target id is stored under TARGET_ID_KEY, and initViews reads it back from there.
     */
    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(BaseApplication.m_appContext, UserPersonalCollectTicketsActivity.class);
        intent.putExtra(TARGET_ID_KEY, targetId);
        context.startActivity(intent);
    }

    /**
     * Returns true only when someone is logged in and the logged-in uid equals the non-empty
     * targetId. A missing id or a logged-out state gives false.
     */
    private boolean isSelf(){
        boolean result = false;
        if (!TextUtils.isEmpty(targetId) && BaseMainApp.getInstance().isLogin){
            String uid = BaseMainApp.getInstance().uid;
            if (uid.equals(targetId)){
                result = true;
            }
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_personal_collect_tickest;
    }

    @Override
    public void initViews() {
        setBack();
        // If the extra is absent this stays null, and loadData then sends no request at all.
        targetId = getIntent().getStringExtra(TARGET_ID_KEY);

        setHeadTitle(R.string.home_page_sheet_collect_ticket_tip);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initDatas() {
        rvCollectTickets.setLayoutManager(new WrapperLinearLayoutManager(this));
        mAdapter = new RecyclerAdapterWithHF(new CommRecyclerViewAdapter<UserPersonalCollectionsInfo.TicketInfo>(this, ticketInfos, R.layout.item_personal_collect_tickets) {
            @Override
            public void convert(CommRecyclerViewHolder holder, UserPersonalCollectionsInfo.TicketInfo ticketInfo) {
                collectTicket(holder, ticketInfo);
            }
        });

        ptrLayout.setCanScroll(false);
        // A load-more gesture fetches the next page only while the last page was full. Otherwise
        // it is ignored.
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (shouldLoadMore){
                    loadData();
                }
            }
        });

        rvCollectTickets.setAdapter(mAdapter);
    }

    /**
     * Clearing the flag first makes every return to this screen reload from offset 0 and replace
     * the list, instead of appending a duplicate page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shouldLoadMore = false;
        loadData();
    }

    /**
     * Fills one row with the cover image, name, city and place, the time range and the lowest
     * price, and adds a tap handler for the detail page.
     */
    private void collectTicket(CommRecyclerViewHolder holder, final UserPersonalCollectionsInfo.TicketInfo ticketInfo) {
        ImageView ivCollectTicket = (ImageView) holder.getView(R.id.iv_collect_ticket);
        TextView tvSuffix = (TextView) holder.getView(R.id.tv_suffix);
        View divider = holder.getView(R.id.view_divider);

        GlideImgManager.loadImage(this, ticketInfo.getCoverPicture(), ivCollectTicket, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));

        holder.setText(R.id.tv_ticket_nm, ticketInfo.getName());
        holder.setText(R.id.tv_ticket_place, String.format(getString(R.string.home_page_ticket_place_format), ticketInfo.getCity(), ticketInfo.getPlace()));

        // Both times are scaled by 1000 before formatting. The L suffix makes the product a long,
        // so a value such as 1,600,000,000 does not overflow an int.
        holder.setText(R.id.tv_ticket_time, String.format(getString(R.string.home_page_collect_ticket_time_format), DateUtil.getFormStringDate(ticketInfo.getStartTime() * 1000L), DateUtil.getFormStringDate(ticketInfo.getDropsceneTime() * 1000L)));

        holder.setText(R.id.tv_ticket_price, ticketInfo.getLowerPrice());

        // When the price text equals the localized undetermined-price string, the suffix next to
        // the price is hidden. Any other price shows it.
        if (getString(R.string.home_page_price_undetermined).equals(ticketInfo.getLowerPrice())) {
            tvSuffix.setVisibility(View.GONE);
        } else {
            tvSuffix.setVisibility(View.VISIBLE);
        }

        holder.setOnClickListener(R.id.ll_ticket_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startTicketDetail(mContext, ticketInfo.getId());
            }
        });

        // The divider is hidden only when the row's layout position is the last index of
        // ticketInfos. For example, with 3 tickets only position 2 loses it.
        int pos = holder.getLayoutPosition();
        divider.setVisibility(pos == ticketInfos.size() - 1 ? View.GONE : View.VISIBLE);
    }

    private void showTicketOperate(final UserPersonalCollectionsInfo.TicketInfo ticketInfo){

        final PersonalActionBean actionBean  = PersonalCollectionActionBean.build(3, isSelf()).fav(ticketInfo.isIsFav());

        CommonSelectDialog.show(getContext(), -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                actionBean.execute(getContext(), String.valueOf(ticketInfo.getId()), which, new PersonalActionManager.Action() {
                    @Override
                    public void actionSuccess(PersonalActionManager.ACTION_TYPE type) {
                        if (actionBean.getActionIndex() == 4) {
                            ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.home_page_collect_success_tip));
                            ticketInfo.setIsFav(true);
                        } else {
                            ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.home_page_cancel_success_tip));
                            ticketInfo.setIsFav(false);

                            if (isSelf ()) {
                                ticketInfos.remove(ticketInfo);
                                refresh();
                            }
                        }
                    }

                    @Override
                    public void actionFail(PersonalActionManager.ACTION_TYPE type, int errorCode, String errorMsg) {
                        ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.home_page_operation_fail_tip));
                    }
                });
            }
        }, actionBean.obtainActions());
    }

    /**
     * The offset is the number of items already held when paging, and 0 for a fresh load. For
     * example, after two full pages the request asks from offset 30.
     */
    private void loadData(){
        if (!TextUtils.isEmpty(targetId)) {
            mPresenter.getCollectTicketsList(targetId, shouldLoadMore ? ticketInfos.size() : 0);
        }
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    public void onPersonalCollectTicketsSuccess(List<UserPersonalCollectionsInfo.TicketInfo> data) {
        // The load-more indicator is stopped only when this response answers a load-more request.
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }

        // A null or empty page ends load-more. On a fresh load it also empties the list.
        if (data != null && data.size() !=0){

            // A fresh load replaces the old contents, and a load-more response is appended to
            // them.
            if (!shouldLoadMore){
                ticketInfos.clear();
            }

            // Fewer than 15 items is taken as the last page, so load-more is switched off. A page
            // of 15 items leaves it on, and the next request starts at offset 15.
            if (data.size() < 15){
                ptrLayout.setLoadMoreEnable(false);
                shouldLoadMore = false;
            } else {
                ptrLayout.setLoadMoreEnable(true);
                shouldLoadMore = true;
            }

            ticketInfos.addAll(data);
            refresh();
        } else {
            if (!shouldLoadMore){
                ticketInfos.clear();
            }
            ptrLayout.setLoadMoreEnable(false);
            shouldLoadMore = false;
            refresh();
        }
    }

    /**
     * The adapter redraw is posted through the helper's post instead of being called inline.
     */
    private void refresh() {
        PersonalHomePageHelper.newInstance().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * On failure only the indicator is stopped. The list and shouldLoadMore stay as they were, so
     * the next load-more retries from the same offset.
     */
    @Override
    public void onPersonalCollectTicketsFail(int errorCode, String errorMsg) {
        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }
    }
}
