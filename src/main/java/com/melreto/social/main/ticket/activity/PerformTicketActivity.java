/*
 * Shows the ticket picker for one performance, whose id comes from the "id" intent extra, and lets
 * the user pick a show time, pick tickets and set counts, then either go to order confirmation or
 * register for a sold-out ticket. The presenter loads an AllTicketInfo, and the activity keeps
 * that one object as the single source of state: season and ticket selection flags, per-ticket
 * counts and each season's selected-ticket list live inside it. Each UI change edits that state
 * and then rebuilds the season, ticket and selected-ticket views from it. The bottom bar switches
 * between three modes, tracked in currentBottomStatus. EventBus events trigger a reload after
 * login and close the page after an order is created.
 */
package com.melreto.social.main.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.FlowLayout;
import com.melreto.social.main.ticket.beans.AllTicketInfo;
import com.melreto.social.main.ticket.beans.CreateOrderSuccessEvent;
import com.melreto.social.main.ticket.beans.TicketInfo;
import com.melreto.social.main.ticket.beans.TicketSeasonInfo;
import com.melreto.social.main.ticket.presenter.PerformTicketPresenter;
import com.melreto.social.main.ticket.views.IPerformTicketView;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购票页面
 */
public class PerformTicketActivity extends BaseActivityEx implements IPerformTicketView,View.OnClickListener{

    //开场时间段
    @InjectView(id = R.id.layout_season)
    private FlowLayout layoutSeason;

    //当前的购票状态布局
    @InjectView(id = R.id.layout_to_appointment)
    private View layoutToAppointment;
    /**
     * This view, layoutNext and layoutToAppointment form the bottom bar; initBottomLayout shows
     * exactly one of them for statuses 2, 0 and 1 respectively.
     */
    @InjectView(id = R.id.layout_appointmented)
    private View layoutAppintmented;
    @InjectView(id = R.id.layout_next)
    private View layoutNext;

    //可以购票的列表
    @InjectView(id = R.id.layout_ticket)
    private FlowLayout layoutTicket;

    //已选票-列表
    @InjectView(id = R.id.lin_selected_ticket)
    private LinearLayout linSelected;

    //总价格
    @InjectView(id = R.id.tv_total_price)
    private TextView tvTotalPrice;

    //过期提示
    @InjectView(id = R.id.tv_time_out_hint)
    private TextView tvTimeOutHint;

    //预约符请求
    private PerformTicketPresenter mPresenter;

    //当前所有门票信息
    private AllTicketInfo allTicketInfo;

    //当前演出的ID
    private int performId;

    //当前展示的开场信息
    private int currentSeansonIndex;


    //当前的底部布局的状态
    private int currentBottomStatus =0  ; //0.下一步，1.立即预约，2.预约成功

    //要预约抢占的id
    private int currentAppointmentId ;

    //底部状态布局



    //预约页面底部布局状态-立即预约
    @InjectView(id =R.id.layout_ticket_appointment_now)
    private View tvAppointmentNow;

    //立即预约手机号输入
    @InjectView(id = R.id.et_phone)
    private EditText etPhone;
    /**
     * Shown in appointment mode only when the user is not logged in or has no mobile number
     * stored, so a phone number can be typed in.
     */
    @InjectView(id = R.id.layout_phone)
    private View layoutPhone;



    //试用备注布局
    @InjectView(id = R.id.layout_remark)
    private View layoutRemark;
    @InjectView(id = R.id.et_remark)
    private EditText etRemark;

    //预约页面底部布局状态-立即下一步
    @InjectView(id = R.id.tv_next)
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_perform_ticket);
        // Registration here is paired with unregister in onDestroy, so both subscriber methods
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);
        // Defaults to 0 when the extra is absent, and that 0 is then sent to the presenter as the
        // performance id.
        performId = getIntent().getIntExtra("id",0);
        initView();
    }

    /**
     * EventBus 事件回调，
     * 登录之后重新发送请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent successEvent){
        // Reloads after login; onGetPerformTicketSuccess merges the result into the existing data,
        // so the user's current selection survives and only registration flags are refreshed.
        mPresenter.getTicketInfo(performId);
    }


    /**
     * 初始化view
     */
    private void initView() {
        //设置返回
        setBack();
        setHeadTitle(R.string.perform_ticket_title);

        //请求门票信息
        mPresenter.getTicketInfo(performId);
    }

    private void initListener(){
        //立即预约
        tvAppointmentNow.setOnClickListener(this);
        //下一步
        tvNext.setOnClickListener(this);
    }

    /**
     * 去详情页面
     * @param context
     */
    public static void startTicketDetailActivity(Context context,int performId) {
        Intent gotoTicketDetail = new Intent(context, PerformTicketActivity.class);
        gotoTicketDetail.putExtra("id",performId);
        context.startActivity(gotoTicketDetail);
    }

    @Override
    protected BasePresenter getPresenter() {
        // Lazily creates the presenter once, so repeated calls return the same instance that the
        // rest of the activity uses.
        if (mPresenter == null){
            mPresenter = new PerformTicketPresenter();
        }
        return mPresenter;
    }

    /**
     * 数据获取成功，进行相应的处理
     * @param allTicketInfo
     */
    @Override
    public void onGetPerformTicketSuccess(AllTicketInfo allTicketInfo) {
        //数据处理- 针对网络刷新-数据更新不能刷新界面
        if (this.allTicketInfo == null){
            // The first load keeps the received object itself; every later selection and count is
            // stored inside it.
            this.allTicketInfo = allTicketInfo;
        }else {
            // On reloads the old object is kept so selections are not reset. Only
            // isStockoutRegister is copied across, and only when the season count and the ticket
            // count per season match, so that the index i,j refers to the same ticket in both
            // lists.
            if (allTicketInfo.getTicketData().size() == this.allTicketInfo.getTicketData().size()){
                for (int i = 0;i<allTicketInfo.getTicketData().size();i++){
                    if (allTicketInfo.getTicketData().get(i).getTicket().size() == this.allTicketInfo.getTicketData().get(i).getTicket().size()) {
                        for (int j = 0; j < allTicketInfo.getTicketData().get(i).getTicket().size(); j++) {
                            this.allTicketInfo.getTicketData().get(i).getTicket().get(j).setIsStockoutRegister(allTicketInfo.getTicketData().get(i).getTicket().get(j).getIsStockoutRegister());
                        }
                    }
                }
            }
        }
        //数据处理完成，进行页面的初始化,可以根据不同的数据，进行更新UI
        initData();
        // In appointment mode the freshly received data is scanned for the ticket being
        // registered. If the server now reports it as registered (1), the bar switches to the
        // success state, for example after logging in from the appointment button.
        if(currentBottomStatus == 1){
            for (int i = 0;i<allTicketInfo.getTicketData().size();i++){
                for (int j = 0;j<allTicketInfo.getTicketData().get(i).getTicket().size();j++){
                    TicketInfo ticketInfo = allTicketInfo.getTicketData().get(i).getTicket().get(j);
                    if (currentAppointmentId == ticketInfo.getTicketId()){
                       if (ticketInfo.getIsStockoutRegister() == 1){
                        //说明已经预约抢票成功
                           initBottomLayout(2);
                       }
                    }
                }
            }
        }
    }

    @Override
    public void onGetPerformTicketFailed(int errorCode, String msg) {
        // Load failures only show the message; the current views and data stay as they were.
        ToastTool.showShort(mContext,msg);
    }

    @Override
    public void onAppointmentTicketSuccess() {
        ToastTool.showShort(mContext,R.string.perform_ticket_appointment_success);
        // Marks the ticket as registered locally, so tapping it again later opens status 2
        // directly without a reload.
        for (TicketInfo ticketInfo : allTicketInfo.getTicketData().get(currentSeansonIndex).getTicket()){
            if (ticketInfo.getTicketId() == currentAppointmentId){
                ticketInfo.setIsStockoutRegister(1);
            }
        }
        initBottomLayout(2);
    }

    @Override
    public void onAppointmentTicketFailed(int errorCode, String msg) {
        ToastTool.showShort(mContext,msg);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // When no season is selected yet, the first season that is not timed out and has tickets becomes selected, and its first
        // ticket in stock is pre-selected with a count of 1. If no season qualifies,
        // currentSeansonIndex keeps its value, which starts at 0.
        boolean seasonSelected = false;
        // The selection check runs over all seasons first. On a reload where a season is already
        // selected, the auto-select below is skipped and the user's choice stays.
        for (TicketSeasonInfo info : allTicketInfo.getTicketData()){
            seasonSelected = seasonSelected || info.isSelected();
        }
        for(TicketSeasonInfo ticketSeasonInfo:allTicketInfo.getTicketData()){
            if (!seasonSelected && ticketSeasonInfo.getTimeOut() == 0 && ticketSeasonInfo.hasTicketInSeason()){
                ticketSeasonInfo.setSelected(true);
                currentSeansonIndex = allTicketInfo.getTicketData().indexOf(ticketSeasonInfo);
                //自动选择对应的门票
                for (TicketInfo ticketInfo :ticketSeasonInfo.getTicket()){
                    if (ticketInfo.getQuantity() > 0){
                        ticketInfo.setNum(1);
                        ticketInfo.setSelected(true);
                        // The selected-ticket list drives the summary rows, the total price and
                        // the order payload, so it must change together with the selected and num
                        // flags.
                        ticketSeasonInfo.getSelectedTicket().add(ticketInfo);
                        break;
                    }
                }
                break;
            }
        }
        // Listeners are attached after the views are built, as the existing note says. On reloads
        // this runs again and replaces the same two listeners.
        initOrUpdateSeason();
        //初始化完成之后，再添加点击事件,点击之后直接更新局部数据，避免全局更新时数据被重置
        initListener();
    }


    //初始化页面的显示内容/主动触发
    private void initOrUpdateSeason(){
        // Rebuilds every season chip from scratch; the highlight comes only from isSelected, so
        // redraws always match the data.
        layoutSeason.removeAllViews();
        for(final TicketSeasonInfo ticketSeasonInfo:allTicketInfo.getTicketData()){
            final TextView tvSeason = new TextView(mContext);
            tvSeason.setGravity(Gravity.CENTER);
            tvSeason.setPadding(DensityUtils.dp2px(15),DensityUtils.dp2px(10),DensityUtils.dp2px(15),DensityUtils.dp2px(10));
            tvSeason.setText(ticketSeasonInfo.getTicketGroup());

            if (ticketSeasonInfo.isSelected()){
                tvSeason.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
                tvSeason.setBackgroundResource(R.drawable.bg_round_yellow);
            }else {
                tvSeason.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                tvSeason.setBackgroundResource(R.drawable.bg_round_dark);
            }

            //维护点击事件
            tvSeason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有选中的情况下，才允许被点击
                    if (!ticketSeasonInfo.isSelected()){
                        //维护选中变量
                        ticketSeasonInfo.setSelected(true);
                        for (TicketSeasonInfo info :allTicketInfo.getTicketData()){
                            // Seasons are told apart by their ticketGroup text rather than by
                            // object identity, so every other season with a different group is
                            // cleared.
                            if (!ticketSeasonInfo.getTicketGroup().equals(info.getTicketGroup())) {
                                info.setSelected(false);
                            }
                        }
                         //维护局部变量，因为更新切换的时候，需要显示对应的排演
                        currentSeansonIndex = allTicketInfo.getTicketData().indexOf(ticketSeasonInfo);
                        //初始化底部布局
                        initBottomLayout(0);
                        //更新票显示布局
                        initOrUpdateTicket();
                        //及时更新过期提示
                        tvTimeOutHint.setVisibility(ticketSeasonInfo.getTimeOut() != 1?View.GONE:View.VISIBLE);
                        //更新门票的状态显示
                        initOrUpdateSeason();
                    }
                }
            });
            //数据配置完成，将子view添加到容器中去
            layoutSeason.addView(tvSeason);
        }
        //更新可以购买的门票
        initOrUpdateTicket();
    }

    /**
     * 更新可以选择的门票
     */
    private void initOrUpdateTicket(){
        layoutTicket.removeAllViews();
        // Only tickets of the season at currentSeansonIndex are drawn, so that index must be set
        // before this runs.
        for(final TicketInfo ticketInfo:allTicketInfo.getTicketData().get(currentSeansonIndex).getTicket()){
            TextView tvTicket = new TextView(mContext);
            tvTicket.setGravity(Gravity.CENTER);
            tvTicket.setPadding(DensityUtils.dp2px(15),DensityUtils.dp2px(10),DensityUtils.dp2px(15),DensityUtils.dp2px(10));
            tvTicket.setText(getTicketPriceText(ticketInfo));

            //可用状态的设置
            if (ticketInfo.getQuantity() <= 0 || allTicketInfo.getTicketData().get(currentSeansonIndex).getTimeOut() == 1){
                tvTicket.setTextColor(mContext.getResources().getColor(R.color.common_unable_text_color));
                tvTicket.setBackgroundResource(R.drawable.bg_round_dark);
            }else {
                if (ticketInfo.isSelected()) {
                    tvTicket.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
                    tvTicket.setBackgroundResource(R.drawable.bg_round_yellow);
                } else {
                    tvTicket.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                    tvTicket.setBackgroundResource(R.drawable.bg_round_dark);
                }
            }

            //点击添加购票
            tvTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing in a timed-out season, matching the disabled look.
                    if (allTicketInfo.getTicketData().get(currentSeansonIndex).getTimeOut() != 1){
                        if (ticketInfo.getQuantity() <=0){
                            // A sold-out ticket cannot be bought, so the tap picks it as the
                            // appointment target instead. The bar goes to 2 if the ticket is
                            // already registered, otherwise to 1 for immediate registration.
                            currentAppointmentId = ticketInfo.getTicketId();
                            //设置预约编号
                            initBottomLayout(ticketInfo.getIsStockoutRegister()==1?2:1);
                            //清除选择的票信息
                            for (TicketInfo tempTicketInfo : allTicketInfo.getTicketData().get(currentSeansonIndex).getTicket()){
                                tempTicketInfo.setNum(0);
                                tempTicketInfo.setSelected(false);
                            }
                            //清除选取的票哟
                            allTicketInfo.getTicketData().get(currentSeansonIndex).getSelectedTicket().clear();
                            initOrUpdateTicket();
                            initOrUpdateSelectTicket();
                        }else{
                            //状态维护
                            if (ticketInfo.isSelected()){
                                ticketInfo.setSelected(false);
                                ticketInfo.setNum(0);
                                allTicketInfo.getTicketData().get(currentSeansonIndex).getSelectedTicket().remove(ticketInfo);
                            }else {
                                ticketInfo.setSelected(true);
                                ticketInfo.setNum(1);
                                allTicketInfo.getTicketData().get(currentSeansonIndex).getSelectedTicket().add(ticketInfo);
                            }
                            //底部状态切换
                            initBottomLayout(0);
                            //UI更新
                            initOrUpdateTicket();
                            initOrUpdateSelectTicket();
                        }
                    }
                }
            });
            //数据配置完成，添加到容器中去
            layoutTicket.addView(tvTicket);
        }
        // Each ticket redraw also refreshes the summary below it, so callers get both updates from
        // one call.
        initOrUpdateSelectTicket();
    }

    /**
     * 更新/初始化选票显示
     */
    private void initOrUpdateSelectTicket(){
        linSelected.removeAllViews();
        int totalPrice = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Summary rows follow the order in which tickets were added to the selected list, not
        // their order in the ticket grid.
        for(final TicketInfo ticketInfo:allTicketInfo.getTicketData().get(currentSeansonIndex).getSelectedTicket()){
            View view = inflater.inflate(R.layout.item_selected_ticket,null);
            TextView tvTicketDesc = (TextView) view.findViewById(R.id.tv_ticket_name);
            final TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
            tvTicketDesc.setText(getTicketPriceText(ticketInfo));
            tvNum.setText(ticketInfo.getNum()+"");
            // The total is the sum of count times price over the selected tickets, as integers.
            // Example: 2 tickets at 180 and 1 at 280 give 2*180 + 1*280 = 640.
            totalPrice = totalPrice + ticketInfo.getNum()*ticketInfo.getPrice();
            //+
            view.findViewById(R.id.img_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count stops at the remaining stock first and then at the per-user limit.
                    // Example: quantity 5, restriction 4, count 4 gives the limit toast; quantity
                    // 3, restriction 4, count 3 gives the stock toast. Both checks test equality,
                    // so they block only when the count lands exactly on the bound.
                    if (ticketInfo.getNum() == ticketInfo.getQuantity()){
                        ToastTool.showShort(mContext,R.string.perform_ticket_no_left);
                    }else if (ticketInfo.getNum() == ticketInfo.getRestriction()){
                        ToastTool.showShort(mContext,String.format(getString(R.string.perform_ticket_restriction),ticketInfo.getNum()));
                    }else {
                        ticketInfo.setNum(ticketInfo.getNum()+1);
                        // Rebuilds the rows so the number and the total price reflect the new
                        // count.
                        initOrUpdateSelectTicket();
                    }
                }
            });
            //-
            view.findViewById(R.id.img_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never drops below 1 here; a ticket leaves the selection only by
                    // tapping it again in the ticket grid.
                    if (ticketInfo.getNum() != 1){
                        ticketInfo.setNum(ticketInfo.getNum()-1);
                        tvNum.setText(ticketInfo.getNum()+"");
                        initOrUpdateSelectTicket();
                    }
                }
            });

            linSelected.addView(view);
        }
        tvTotalPrice.setText(totalPrice+"");
        // "Next" is grey while nothing is selected (total 0) and pink otherwise.
        tvNext.setBackgroundColor(getResources().getColor(totalPrice==0?R.color.color_cccccc:R.color.theme_pink));
        findViewById(R.id.tv_num_head).setVisibility(totalPrice==0?View.GONE:View.VISIBLE);
    }


    /**
     * 初始化底部布局的样式
     * @param status  0 - 下一步  1-立即预约 2-预约成功
     */
    private void initBottomLayout(int status){
        // Repeated calls with the current status do nothing, so the visibility of the three
        // layouts changes only on a real mode switch. The initial 0 assumes the layout XML already
        // shows the "next" bar.
        if (currentBottomStatus != status){
            currentBottomStatus = status;
            if (status == 0){
                layoutNext.setVisibility(View.VISIBLE);
                layoutAppintmented.setVisibility(View.GONE);
                layoutToAppointment.setVisibility(View.GONE);
                tvNext.setBackgroundColor(getResources().getColor(R.color.theme_pink));
            }else if(status == 1){
                layoutNext.setVisibility(View.GONE);
                layoutAppintmented.setVisibility(View.GONE);
                layoutToAppointment.setVisibility(View.VISIBLE);
                // The phone field is hidden only when the user is logged in and has a non-empty
                // mobile number; in every other case it is shown for input.
                layoutPhone.setVisibility(BaseMainApp.getInstance().isLogin && !BaseMainApp.getInstance().userInfo.getMobile().isEmpty()?View.GONE:View.VISIBLE);
            }else if (status == 2){
                layoutNext.setVisibility(View.GONE);
                layoutAppintmented.setVisibility(View.VISIBLE);
                layoutToAppointment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                try {
                    // Both buttons go through the login check first. Submitting proceeds only when
                    // checkLoginActivity returns true.
                    if (ActivityUtils.checkLoginActivity(mContext)){
                        handleSubmit();
                    };
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_ticket_appointment_now:
                //立即预约-判断是否登陆
                if (ActivityUtils.checkLoginActivity(mContext)){
                    // With no stored mobile number, the typed phone must be non-empty and pass
                    // isCellphone before the request is sent. Otherwise null is passed and the
                    // stored number is relied on.
                    if (BaseMainApp.getInstance().userInfo.getMobile().isEmpty()){
                        String phone = etPhone.getText().toString().trim();
                        if (phone.isEmpty()){
                            ToastTool.showShort(mContext,R.string.perform_question_phone_hint);
                        }else if (!BasicTool.isCellphone(phone)){
                            ToastTool.showShort(mContext,R.string.perform_question_phone_wrong_hint);
                        }else{
                            // currentAppointmentId was set when the sold-out ticket was tapped, so
                            // this registers that ticket.
                            mPresenter.appointmentTicket(currentAppointmentId,phone);
                        }
                    }else {
                        mPresenter.appointmentTicket(currentAppointmentId,null);
                    }
                }
                break;
        }
    }

    private void handleSubmit() throws JSONException {
        List<TicketInfo> ticketInfos = allTicketInfo.getTicketData().get(currentSeansonIndex).getSelectedTicket();
        // With no tickets selected, tapping "next" does nothing; there is no toast here.
        if (ticketInfos != null && ticketInfos.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for (TicketInfo ticketInfo :ticketInfos){
                JSONObject jsonObject = new JSONObject();
                // Each selected ticket becomes one object with num, ticketId, type and price. The
                // array is passed as a JSON string together with the performance id and the
                // season's ticketGroup.
                jsonObject.put("num",ticketInfo.getNum());
                jsonObject.put("ticketId",ticketInfo.getTicketId());
                jsonObject.put("type",ticketInfo.getType());
                jsonObject.put("price",ticketInfo.getPrice());
                jsonArray.put(jsonObject);
            }
            OrderConfigActivity.startOrderConfig(mContext,performId,jsonArray.toString(),allTicketInfo.getTicketData().get(currentSeansonIndex).getTicketGroup());
        }
    }

    /**
     * 门票到的文案展示
     * @param ticketInfo
     */
    private String getTicketPriceText(TicketInfo ticketInfo){
        // Builds the label as price, then the unit string, then the description; it is used both
        // on the ticket chips and on the summary rows.
        return ticketInfo.getPrice() + getString(R.string.perform_ticket_price_unit) + ticketInfo.getTicketDesc();
    }


    /**
     * 创建订单成功通知，关闭当前页面-进行监听
     * @param createOrderSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderCreateEvent(CreateOrderSuccessEvent createOrderSuccessEvent){
       // Closes the picker once an order was created, so going back does not land on a stale
       // selection.
       finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
