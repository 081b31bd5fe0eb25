/*
 * Builds request parameters for the ticketing endpoints, such as show details, questions, ticket
 * prices, coupons, postage, orders and QR codes, and hands each request to OkHttpManager together
 * with the caller's PostUI callback. One lazily created instance is shared through getInstance,
 * and the class keeps no other state, so the request methods do not depend on each other or on
 * call order. Most methods fill a fresh HashMap, add the current uid and token through
 * setNeedLogin when the endpoint needs a user, and then call doGet or doPost with a path.
 * getQrCodeUrl only builds and returns a URL without sending anything.
 */
package com.melreto.social.main.ticket;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AddressInfo;
import com.melreto.social.main.ticket.beans.AllTicketInfo;
import com.melreto.social.main.ticket.beans.CouponInfo;
import com.melreto.social.main.ticket.beans.NewOrderDetailInfo;
import com.melreto.social.main.ticket.beans.NewOrderInfo;
import com.melreto.social.main.ticket.beans.OrderConfigReturnInfo;
import com.melreto.social.main.ticket.beans.OrderConfigSuperInfo;
import com.melreto.social.main.ticket.beans.OrderToPayInfo;
import com.melreto.social.main.ticket.beans.PerformDetailInfo;
import com.melreto.social.main.ticket.beans.PerformQuestionInfo;
import com.melreto.social.main.ticket.beans.PerformanceBanner;
import com.melreto.social.main.ticket.beans.PerformanceBean;
import com.melreto.social.main.ticket.beans.TicketQrCodeInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HttpInterfaceManager {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static HttpInterfaceManager mInstance;

    private HttpInterfaceManager() {
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static HttpInterfaceManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpInterfaceManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpInterfaceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Copies uid and token from BaseMainApp into the map at the moment the request is built, so
     * each request carries whoever is logged in at that time. Methods that never call this send no
     * user identity at all.
     */
    private void setNeedLogin(Map<String, Object> map) {
        map.put("uid", BaseMainApp.getInstance().uid);
        map.put("token", BaseMainApp.getInstance().token);
    }

    /**
     * 演出方法
     */

    /**
     * 购票-演出详情
     */
    public void getShowDetail(int id, PostUI<PerformDetailInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("id", id);
        OkHttpManager.doGet("/app/perform/detail", map, ui);
    }

    /**
     * 获取演出提问
     */
    public void getShowQuestions(int id, int st, int count, PostUI<List<PerformQuestionInfo>> ui) {
        // No uid or token is added here, unlike getMyQuestions, so this list is requested without
        // any user identity.
        Map<String, Object> map = new HashMap<>();
        map.put("performId", id);
        map.put("start", st);
        map.put("limit", count);
        OkHttpManager.doGet("/app/perform/get_perform_questions", map, ui);
    }

    /**
     * 获取我参与的问答列表
     */
    public void getMyQuestions(int id, int st, int count, PostUI<List<PerformQuestionInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("performId", id);
        map.put("start", st);
        map.put("limit", count);
        setNeedLogin(map);
        OkHttpManager.doGet("/app/perform/get_my_perform_questions", map, ui);
    }

    /**
     * 获取演出提问（查看全部/我的提问）
     *
     * @param requestType 1 为查看全部 2 为我的提问
     */
    public void getQuestion(int requestType, int id, int st, int count, PostUI<List<PerformQuestionInfo>> ui) {
        // A requestType other than 1 or 2 matches neither branch, so no request is sent and ui is
        // never invoked.
        if (requestType == 1) {
            getShowQuestions(id, st, count, ui);
        } else if (requestType == 2) {
            getMyQuestions(id, st, count, ui);
        }
    }

    /**
     * 设置演出提问
     */
    public void sendQuestion(int performId, String content, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", performId);
        map.put("content", content);
        setNeedLogin(map);
        OkHttpManager.doPost("/app/perform/add_perform_question", map, ui);
    }

    /**
     * 预约演出门票接口
     */
    public void appointmentPerform(int id, String mobile, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("performId", id);
        map.put("mobile", mobile);
        setNeedLogin(map);
        OkHttpManager.doPost("/app/buy_ticket/ticket_reservation_registration", map, ui);
    }

    /**
     * 点击我想去接口
     */
    public void wantPerform(int id, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("performId", id);
        setNeedLogin(map);
        OkHttpManager.doPost("/app/perform/add_want_see", map, ui);
    }

    /**
     * 购票-选择当前演出所有票价
     */
    public void getTicketsInfo(int id, PostUI<AllTicketInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        setNeedLogin(map);
        OkHttpManager.doGet("/app/perform/get_perform_ticket_info", map, ui);
    }

    /**
     * 购票-暂缺票-登记票接口
     */
    public void appointmentTicket(int ticketId, String phone, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        map.put("mobile", phone);
        setNeedLogin(map);
        OkHttpManager.doPost("/app/buy_ticket/ticket_stockout_register", map, ui);
    }

    /**
     * 购票-获取订单配置
     */
    public void getOrderConfig(int performId, JSONArray ticketArray, PostUI<OrderConfigSuperInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("performId", performId);
        // The JSONArray goes into the map as an object, and turning it into the POST body is left
        // to OkHttpManager.
        map.put("ticketIdsJson", ticketArray);
        setNeedLogin(map);
        OkHttpManager.doPost("/app/buy_ticket/get_perform_orders_info", map, ui);
    }

    /**
     * 获取默认的地址
     */
    public void getDefalutAddress(PostUI<AddressInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        OkHttpManager.doGet("/app/address/get_default", map, ui);
    }

    /**
     * 获取所有可以使用的优惠券
     *
     * @param performId  (isForOrder=true时有效)
     * @param money      (isForOrder=true时有效)
     * @param ids        (isForOrder=true时有效)
     */
    public void getAllCoupons(boolean isForOrder, int pageIndex, int pageSize, int performId, double money, String ids, PostUI<List<CouponInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        // When isForOrder is false, performId, money and ids are ignored and only paging plus the
        // login parameters are sent. When it is true, the same endpoint also receives the order's
        // show id, amount and ticket ids.
        if (isForOrder) {
            map.put("performId", performId);
            map.put("money", money);
            map.put("ticketIds", ids);
        }
        OkHttpManager.doGet("/app/coupons/get_my_coupons_list", map, ui);
    }

    /**
     * 根据提交的订单信息获取相应的可用的优惠券
     */
    public void getOrderCanUseCoupons(int performId, double money, String ids, PostUI<List<CouponInfo>> ui) {
        // Sends the same order parameters as getAllCoupons with isForOrder true, but with no
        // paging and to a different endpoint.
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("performId", performId);
        map.put("money", money);
        map.put("ticketIds", ids);
        OkHttpManager.doGet("/app/coupons/perform_orders_can_use_coupons", map, ui);
    }

    /**
     * 根据performId和省份获取邮费
     */
    public void getShipping(int performId, String prov, PostUI<Object> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("id", performId);
        map.put("province", prov);
        // takeMethod is fixed at 1, so postage is always requested for that take method whatever
        // the caller intends.
        map.put("takeMethod", 1);
        OkHttpManager.doGet("/app/buy_ticket/get_ticket_order_postage", map, ui);
    }

    /**
     * 兑换优惠码
     */
    public void exchangeCoupons(String code, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("code", code);
        OkHttpManager.doPost("/app/coupons/coupons_code_binding", map, ui);
    }

    /**
     * 提交订单
     *
     * @param takeMethod       取票方式
     * @param mobile           手机号码
     * @param couponsCodeId    选择的优惠券id，没有填-1
     */
    public void submitOrder(int performId, String addressId, int takeMethod, String name, String mobile,
                            JSONArray orderTicketsJson, int couponsCodeId, PostUI<OrderConfigReturnInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("performId", performId);
        map.put("addressId", addressId);
        map.put("takeMethod", takeMethod);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("orderTicketsJson", orderTicketsJson);
        // -1 means no coupon, and in that case the key is left out of the request rather than sent
        // as -1. For example, 12 sends couponsCodeId=12, while -1 sends no couponsCodeId key.
        if (couponsCodeId != -1) {
            map.put("couponsCodeId", couponsCodeId);
        }
        // promotionChannel is always 6 for orders submitted through this method.
        map.put("promotionChannel", 6);
        OkHttpManager.doPost("/app/buy_ticket/submit_perform_order", map, ui);
    }

    /**
     * 使用赠票
     */
    public void payFreeOrder(int orderId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        // The single order id is sent under the key ordersIds.
        map.put("ordersIds", orderId);
        OkHttpManager.doPost("/app/order/free_order_pay", map, ui);
    }

    /**
     * 获取要支付的订单信息
     */
    public void getOrderToPayInfo(int orderId, PostUI<OrderToPayInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("orderId", orderId);
        // Uses the same orders_detail endpoint as getOrderDetail, but the result is typed as
        // OrderToPayInfo for the payment screen.
        OkHttpManager.doGet("/app/order/orders_detail", map, ui);
    }


    /**
     * isRecommend picks the endpoint: true fetches hot recommendations and ignores keyword, false
     * searches by keyword. Neither branch adds login parameters.
     */
    public void getTicketsList(boolean isRecommend, int pageIndex, int pageSize, String keyword, PostUI<List<PerformanceBean>> ui) {
        Map<String, Object> map = new HashMap<>();
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        if (!isRecommend) {
            map.put("keyword", keyword);
            OkHttpManager.doGet("/app/perform/search", map, ui);
        } else {
            OkHttpManager.doGet("/app/perform/get_hot_recommend_perform", map, ui);
        }
    }

    public void getPerformanceBanner(PostUI<List<PerformanceBanner>> ui) {
        Map<String, Object> map = new HashMap<>();
        // appType is fixed at 0 for every banner request.
        map.put("appType", 0);
        OkHttpManager.doGet("/app/perform/get_perform_banner", map, ui);
    }

    public void getHotKeywords(PostUI<List<String>> ui) {
        // Passes null rather than a map, so no parameters, not even uid and token, are supplied.
        OkHttpManager.doGet("/app/perform/get_hot_search", null, ui);
    }

    /**
     * The first argument is sent as orderNode, while paging goes in start and limit alongside the
     * login parameters.
     */
    public void getOrderList(int index, int pageIndex, int pageSize, PostUI<List<NewOrderInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("start", pageIndex);
        map.put("limit", pageSize);
        map.put("orderNode", index);
        OkHttpManager.doGet("app/order/get_order_list", map, ui);
    }

    /**
     * Sends one order id under orderIds. confirmReceve and cancelOrder below use the same shape,
     * each against its own endpoint.
     */
    public void deleteOrder(int orderId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("orderIds", orderId);
        OkHttpManager.doPost("app/order/delete", map, ui);
    }

    public void confirmReceve(int orderId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("orderIds", orderId);
        OkHttpManager.doPost("app/order/confirm", map, ui);
    }

    public void cancelOrder(int orderId, PostUI<String> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("orderIds", orderId);
        OkHttpManager.doPost("app/order/cancel", map, ui);
    }

    public void getOrderDetail(int orderId, PostUI<NewOrderDetailInfo> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("orderId", orderId);
        OkHttpManager.doGet("app/order/orders_detail", map, ui);
    }

    /**
     * The orderId argument is sent as orderSn, and ticketIds is passed through as one string.
     */
    public void getQRCodeList(String orderId, String ticketIds, PostUI<List<TicketQrCodeInfo>> ui) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("ticketIds", ticketIds);
        map.put("orderSn", orderId);
        OkHttpManager.doGet("app/order/get_qR_code_ticket", map, ui);
    }

    /**
     * Builds a GET URL containing uid, token and ticketCodeId and returns it without any request
     * or callback, so the login parameters end up inside the URL string itself.
     */
    public String getQrCodeUrl(String ticketCodeId) {
        Map<String, Object> map = new HashMap<>();
        setNeedLogin(map);
        map.put("ticketCodeId", ticketCodeId);
        return OkHttpManager.buildUrl("app/order/get_ticket_q_r_code", map);
    }

}
