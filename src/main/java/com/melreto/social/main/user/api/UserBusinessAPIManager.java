/*
 * Wraps the app's business-activity endpoints (draws, red packets, shake) behind one lazily
 * created singleton. Each public method fills a parameter map with its own fields plus the current
 * uid and token from BaseMainApp and the caller's timestamp and sign, then hands it to request.
 * request picks GET or POST and sends the map asynchronously through OkHttpManager. It adapts the
 * network callback so that a successful reply reaches a UserBusinessCallBack as JSON text, and
 * several methods wrap the caller's callback in another one that parses that text into beans or
 * lists before passing it on.
 */
package com.melreto.social.main.user.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.BusinessDrawBean;
import com.melreto.social.bean.BusinessRedPacket;
import com.melreto.social.bean.BusinessRedPacketBean;
import com.melreto.social.bean.BusinessShakeBean;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.upload.UserUploadManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBusinessAPIManager {
    /**
     * Selects which OkHttpManager async call request uses.
     */
    public enum RequestType{
        GET, POST;
    }
    /**
     * volatile so a thread that sees a non-null value outside the lock also sees the fully
     * constructed object.
     */
    private volatile static UserBusinessAPIManager mInstance;
    private UserBusinessAPIManager(){}

    /**
     * Double-checked: the second null test inside the lock stops two threads that both passed the
     * first test from creating two instances.
     */
    public static UserBusinessAPIManager getInstance(){
        if(mInstance == null){
            synchronized (UserUploadManager.class){
                if(mInstance == null){
                    mInstance = new UserBusinessAPIManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取当前福利设置
     */
    public void getBusinessDraw(String timestamp, String sign, int parent,final UserBusinessCallBack userBusinessCallBack){
        // Every method here sends the timestamp argument under the password key, next to uid and
        // token read from BaseMainApp at call time.
        Map<String,Object> params = new HashMap<>();
        params.put("perid",parent);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        request(RequestType.GET, "/app2/business/get_business_draw",params,3,new UserBusinessCallBack(){
            @Override
            public void finish(Object obj) {
                try {
                    // obj is the JSON text produced by request; a missing key or wrong type lands
                    // in the catch and is reported as error instead of finish.
                    JSONObject object = new JSONObject(obj.toString());
                    BusinessDrawBean drawBean = new BusinessDrawBean();
                    drawBean.setNum(object.getInt("num"));
                    drawBean.setExclusive(object.getInt("exclusive"));
                    // insider is a comma-separated string, e.g. "a,b" becomes [a, b]; an empty
                    // string yields a one-element list holding "", and Arrays.asList gives a
                    // fixed-size list.
                    String[] list = object.getString("insider").split(",");
                    List<String> lists = Arrays.asList(list);
                    drawBean.setInsiders(lists);
                    userBusinessCallBack.finish(drawBean);
                }catch (Exception e){
                    e.printStackTrace();
                    userBusinessCallBack.error("data load fail.");
                }
            }

            @Override
            public void error(Object obj) {
                // Network failures pass the server message through unchanged.
                userBusinessCallBack.error(obj.toString());
            }
        });
    }

    /**
     * 设置福利抽奖
     * @param parentId
     * @param count
     * @param tickets
     * @param exclusive

     * @param userBusinessCallBack
     */
    public void setBusinessDraw(String timesatmp, String sign, int parentId, int count, List<String> tickets, int exclusive, int skinId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("perid",parentId);
        params.put("num",count);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timesatmp);
        params.put("sign",sign);
        // Joins tickets with commas and no trailing separator, e.g. [A, B, C] becomes "A,B,C" and
        // an empty list sends ""; this is the format getBusinessDraw splits back apart.
        StringBuffer ticketBuffer = new StringBuffer();
        for(int i = 0;i<tickets.size();i++){
            String sp = ",";
            if(i==tickets.size()-1){
                sp = "";
            }
            ticketBuffer.append(tickets.get(i)+sp);
        }
        params.put("insider",ticketBuffer.toString());
        params.put("exclusive",exclusive);
        params.put("activity",skinId);
        // The caller's callback goes straight to request, so it receives the raw reply JSON text.
        request(RequestType.POST, "/app2/business/set_business_draw",params,3,userBusinessCallBack);
    }

    /**
     * 查询用户抽奖中奖记录
     * @param timestamp
     * @param sign
     * @param begin
     * @param limit
     * @param parentId
     * @param userBusinessCallBack
     */
    public void getBusinessWinningList(String timestamp, String sign, int begin, int limit, int parentId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("begin",begin);
        params.put("limit",limit);
        params.put("panent",parentId);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        // Expects a JSON array of objects and keeps only each element's ticket field, in reply
        // order.
        request(RequestType.GET, "/app2/business/list_business_winning",params,4,new UserBusinessCallBack(){
            @Override
            public void finish(Object obj) {
                try {
                    ArrayList<String> tickets = new ArrayList();
                    JSONArray array = new JSONArray(obj.toString());
                    for(int i = 0;i<array.length();i++){
                        JSONObject object = array.getJSONObject(i);
                        tickets.add(object.getString("ticket"));
                    }
                    userBusinessCallBack.finish(tickets);
                }catch (Exception e){
                    // One element without ticket fails the whole list rather than being skipped.
                    userBusinessCallBack.error("data load fail.");
                }
            }

            @Override
            public void error(Object obj) {
                userBusinessCallBack.error(obj.toString());
            }
        });
    }

    /**
     * 设置红包
     * @param timesatmp
     * @param sign
     * @param clan
     * @param redPacket
     * @param skinId
     * @param password 口令
     * @param userBusinessCallBack
     */
    public void putBusinessRedPacket(String timesatmp, String sign, int clan, int redPacket, int skinId, String password, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("perid",clan);
        params.put("gold",redPacket);
        params.put("activity",skinId);
        // The password argument travels under signature because the password key already holds the
        // timestamp.
        params.put("signature",password);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timesatmp);
        params.put("sign",sign);
        request(RequestType.POST, "/app2/business/set_business_red",params,3,userBusinessCallBack);
    }

    /**
     * 获取红包列表
     * @param timestamp
     * @param sign
     * @param begin
     * @param limit
     * @param clan
     * @param skinId
     * @param userBusinessCallBack
     */
    public void getBusinessRedPacketList(String timestamp, String sign, int begin, int limit, int clan, int skinId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("begin",begin);
        params.put("limit",limit);
        params.put("perid",clan);
        params.put("activity",skinId);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        request(RequestType.GET, "/app2/business/list_red_box",params,4,new UserBusinessCallBack(){
            @Override
            public void finish(Object obj) {
                // Gson reads the reply text against CustomGroup<BusinessRedPacket>; with no try
                // here, a Gson parse exception propagates out of finish rather than being turned
                // into error.
                Type type = new TypeToken<CustomGroup<BusinessRedPacket>>(){}.getType();
                Gson gson = new Gson();
                ArrayList<BusinessRedPacket> redPackets = gson.fromJson(obj.toString(),type);
                userBusinessCallBack.finish(redPackets);
            }

            @Override
            public void error(Object obj) {
                userBusinessCallBack.error(obj.toString());
            }
        });
    }

    /**
     * 获取红包刷新金额
     * @param timestamp
     * @param sign
     * @param packetId
     * @param userBusinessCallBack
     */
    public void refreshRedPacket(String timestamp, String sign, int packetId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("perid",packetId);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        request(RequestType.GET, "/app2/business/get_red_refresh",params,3,new UserBusinessCallBack(){
            @Override
            public void finish(Object obj) {
                try {
                    JSONObject object = new JSONObject(obj.toString());
                    // Only the gold field is passed on, as an Integer.
                    int refrensh = object.getInt("gold");
                    userBusinessCallBack.finish(refrensh);
                }catch (JSONException e){
                    e.printStackTrace();
                    userBusinessCallBack.error("data load fail.");
                }
            }

            @Override
            public void error(Object obj) {
                userBusinessCallBack.error(obj.toString());
            }
        });
    }

    /**
     *摇一摇设置
     * @param timestamp
     * @param sign
     * @param open
     * @param clan
     * @param skinId
     * @param userBusinessCallBack
     */
    public void setBusinessShake(String timestamp, String sign, boolean open, int clan, int skinId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("activity",skinId);
        params.put("permissions",clan);
        // The boolean is sent as 1 or 0.
        params.put("status",open?1:0);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        request(RequestType.POST, "/app2/business/set_business_shake",params,3,userBusinessCallBack);
    }

    /**
     * 查询摇一摇权限
     * @param timestamp
     * @param sign
     * @param skinId
     * @param userBusinessCallBack
     */
    public void checkBusinessShakePermissions(String timestamp, String sign, int skinId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        // With no uid set, reports "not login." through error and returns before any request goes
        // out; getUserRedPacket, uploadShakeData and userGetRedPacket guard the same way.
        if(TextUtils.isEmpty(BaseMainApp.getInstance().uid)){
            userBusinessCallBack.error("not login.");
            return;
        }
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        params.put("activity",skinId);
        request(RequestType.GET, "/app2/business/get_business_shake",params,3,userBusinessCallBack);
    }
    /**
     * 摇一摇提交数值
     * @param timesatmp
     * @param sign
     * @param skinId
     * @param count
     * @param userBusinessCallBack
     */
    public void uploadShakeData(String timesatmp, String sign, int skinId, int count, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        if(TextUtils.isEmpty(BaseMainApp.getInstance().uid)){
            userBusinessCallBack.error("not login.");
            return;
        }
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timesatmp);
        params.put("sign",sign);
        params.put("activity",skinId);
        // The caller's shake count is sent under shakeNum.
        params.put("shakeNum",count);
        request(RequestType.POST, "/app2/business/set_user_shake",params,3,userBusinessCallBack);
    }

    /**
     * 摇一摇获奖列表
     * @param timestamp
     * @param sign
     * @param skinId
     * @param userBusinessCallBack
     */
    public void getShakeList(String timestamp, String sign, int skinId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        params.put("activity",skinId);
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        request(RequestType.GET, "/app2/business/list_user_shake",params,4,new UserBusinessCallBack(){
            @Override
            public void finish(Object obj) {
                // Same Gson pattern as getBusinessRedPacketList, with BusinessShakeBean as the
                // element type.
                Type type = new TypeToken<CustomGroup<BusinessShakeBean>>(){}.getType();
                Gson gson = new Gson();
                ArrayList<BusinessShakeBean> shakeBeens = gson.fromJson(obj.toString(),type);
                userBusinessCallBack.finish(shakeBeens);
            }

            @Override
            public void error(Object obj) {
                userBusinessCallBack.error(obj.toString());
            }
        });
    }

    /**
     *查看用户是否有红包
     * @param timestamp
     * @param sign
     * @param skinId
     * @param userBusinessCallBack
     */
    public void getUserRedPacket(String timestamp, String sign, int skinId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        if(TextUtils.isEmpty(BaseMainApp.getInstance().uid)){
            userBusinessCallBack.error("not login.");
            return;
        }
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timestamp);
        params.put("sign",sign);
        params.put("activity",skinId);
        // Unlike the other guarded calls, this one parses its reply before passing it on.
        request(RequestType.GET, "/app2/business/get_red_box_judge",params,4,new UserBusinessCallBack(){
            @Override
            public void finish(Object obj) {
                // Deserialized against CustomGroup<BusinessRedPacketBean>; exceptions here are not
                // caught either.
                Type type = new TypeToken<CustomGroup<BusinessRedPacketBean>>(){}.getType();
                Gson gson = new Gson();
                ArrayList<BusinessRedPacketBean> packets = gson.fromJson(obj.toString(),type);
                userBusinessCallBack.finish(packets);
            }

            @Override
            public void error(Object obj) {
                userBusinessCallBack.error(obj.toString());
            }
        });
    }

    /**
     *用户点击打开抢红包
     * @param timesatmp
     * @param sign
     * @param packetId
     * @param userBusinessCallBack
     */
    public void userGetRedPacket(String timesatmp, String sign, int packetId, final UserBusinessCallBack userBusinessCallBack){
        Map<String,Object> params = new HashMap<>();
        if(TextUtils.isEmpty(BaseMainApp.getInstance().uid)){
            userBusinessCallBack.error("not login.");
            return;
        }
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("password",timesatmp);
        params.put("sign",sign);
        // The packet is identified by the id key here, while refreshRedPacket sends its id under
        // perid.
        params.put("id",packetId);
        request(RequestType.POST, "/app2/business/set_receive_red_box",params,3,userBusinessCallBack);
    }

    /**
     * Adapts a UserBusinessCallBack to ResultCallBack: object and array replies both become finish
     * with their JSON text, and failures become error with the server message, dropping the ret
     * code. A null callBack is allowed and discards the result; returnType is forwarded unchanged
     * to ResultCallBack.
     */
    private void request(RequestType requestType, String url, Map<String,Object>map, int returnType, final UserBusinessCallBack callBack){
        ResultCallBack resultCallBack = new ResultCallBack(BaseApplication.m_appContext,returnType,AutoType.class) {
            @Override
            protected void resultCallBack(JSONObject result) {
                if(callBack!=null){
                    callBack.finish(result.toString());
                }
            }

            @Override
            protected void resultCallBack(JSONArray result) {
                if(callBack!=null){
                    callBack.finish(result.toString());
                }
            }

            @Override
            protected void resultErrorCallBack(int ret, String msg) {
                if(callBack!=null){
                    callBack.error(msg);
                }
            }
        };
        // Only GET and POST exist, so every call goes out through one of the two helpers below.
        switch (requestType){
            case GET:
                getRequest(url,map,resultCallBack);
                break;
            case POST:
                postRequest(url,map,resultCallBack);
                break;
        }
    }

    private void postRequest(String url, Map<String,Object>map,ResultCallBack resultCallBack){
        // Asynchronous; the result arrives later through resultCallBack, not as a return value.
        OkHttpManager.postAsyn(url, map, resultCallBack);
    }

    private void getRequest(String url, Map<String,Object>map,ResultCallBack resultCallBack){
        // Asynchronous like postRequest; the map is handed to OkHttpManager unchanged.
        OkHttpManager.getAsyn(url, map, resultCallBack);
    }
}
