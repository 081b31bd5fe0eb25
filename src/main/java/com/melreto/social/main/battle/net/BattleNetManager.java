/*
 * Builds query parameters for battle and media endpoints and hands each request to OkHttpManager:
 * GET for reads, POST for delete, favorite and complaint actions. One shared instance is created
 * lazily through getInstance. Every request method fills a fresh map with its own fields and calls
 * setNeedLogin to add the signed-in user's uid and token. It then wraps the caller's PostUI in a
 * PostUIDecorator before sending.
 */
package com.melreto.social.main.battle.net;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.battle.beans.BattleDetailInfo;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.battle.beans.BattleMediaInfo;
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.network.ex.PostUIDecorator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BattleNetManager {
    private final int PAGE_SIZE=20;//默认20

    /**
     * volatile ensures a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile BattleNetManager mInstance;

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both passed the first test from each
     * creating an instance.
     */
    public static BattleNetManager getInstance(){
        if(mInstance==null){
            synchronized (BattleNetManager.class){
                if(mInstance==null) {
                    mInstance=new BattleNetManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Adds uid and token to the caller's map in place, and only when the app reports a logged-in
     * user. Otherwise the request goes out without them.
     */
    private void setNeedLogin(Map<String,Object> parameters){
        if(parameters==null){
            parameters= new HashMap<>();
        }
        if(BaseMainApp.getInstance().isLogin){
            parameters.put("uid", BaseMainApp.getInstance().uid);
            parameters.put("token", BaseMainApp.getInstance().token);
        }
    }

    /**
     * 获取活动详情
     */
    public void getBattleDetail(int battleId, PostUI<BattleDetailInfo> postUI){
        Map<String,Object> parameters = new HashMap<>();
        setNeedLogin(parameters);
        parameters.put("battleId", battleId);
        OkHttpManager.doGet("/app3/battle/battle_detail", parameters, new PostUIDecorator<BattleDetailInfo>(postUI));
    }

    /**
     * 获取活动排行榜
     */
    public void getBattleRankList(int battleId,int type,int from,int limit, PostUI<List<BattleMediaInfo>> postUI){
        Map<String,Object> parameters = new HashMap<>();
        // The caller's from offset travels under the key start, so from=40 with limit=20 asks for
        // the 20 entries beginning at position 40.
        parameters.put("start", from);
        parameters.put("limit", limit);
        parameters.put("battleId", battleId);
        parameters.put("type", type);
        setNeedLogin(parameters);
        OkHttpManager.doGet("/app3/battle/get_battle_media_list", parameters, new PostUIDecorator<List<BattleMediaInfo>>(postUI));
    }

    /**
     * 获取活动音乐详情
     */
    public void getBattleMusicDetail(int rapId, PostUI<BattleMusicInfo> postUI){
        Map<String, Object> parameters = new HashMap<String,Object>();
        parameters.put("rapId", rapId);
        setNeedLogin(parameters);
        OkHttpManager.doGet("/app3/media/get_rap_detail", parameters, new PostUIDecorator<BattleMusicInfo>(postUI));
    }

    /**
     * 删除视频
     */
    public void deleteVideo(int mediaId, PostUI<String> postUI){
        Map<String,Object> parameters = new HashMap<>();
        setNeedLogin(parameters);
        parameters.put("mediaId",mediaId);
        OkHttpManager.doPost("/app3/media/delete_media", parameters, new PostUIDecorator<String>(postUI));
    }

    /**
     * 收藏视频
     * @param isCollect true=收藏；false=取消收藏
     */
    public void collect(int mediaId,boolean isCollect,PostUI<String> postUI){
        // true selects add_favorite and false selects cancel_favorite; both endpoints receive the
        // same body.
        String method = isCollect ? "/app3/tools/add_favorite" : "/app3/tools/cancel_favorite";
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("objectId",mediaId);
        // objectType is fixed at 1 for both adding and cancelling.
        parameters.put("objectType", 1);
        setNeedLogin(parameters);
        OkHttpManager.doPost(method, parameters, new PostUIDecorator<String>(postUI));
    }

    /**
     * 举报视频
     */
    public void doComplain(int mediaId,int type,PostUI<String> postUI){
        String method = "/app3/tools/complain";
        Map<String,Object> parameters = new HashMap<>();
        // mediaId is sent under the key pid.
        parameters.put("pid", mediaId);
        // The key type is fixed at 2, while the caller's type argument is sent under the key
        // content.
        parameters.put("type", 2);
        parameters.put("content", type);
        setNeedLogin(parameters);
        OkHttpManager.doPost(method, parameters, new PostUIDecorator<String>(postUI));
    }

    /**
     * 获取更多rap列表
     */

    public void getBattleMusicListMore(int pageType, int module, int type, int
            filterType, int pageSize, PostUI<List<BattleMusicInfo>> postUI) {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("pageType", pageType);
        // The arguments are renamed on the wire: pageSize goes as limit, type as rapId and
        // filterType as tabType.
        map.put("limit", pageSize);
        map.put("rapId", type);
        map.put("module", module);
        map.put("tabType", filterType);
        setNeedLogin(map);
        OkHttpManager.doGet("/app3/media/get_close_rap_info", map, new PostUIDecorator<List<BattleMusicInfo>>(postUI));
    }




    /**
     * 根据活动全文搜索到活动列表
     */
    public void searchBattlesInfo(int musicId,String keyword, int from, int pageSize, PostUI<List<BattleListInfo>> postUI) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", keyword);
        map.put("musicId", musicId);
        // Paging uses the same start and limit keys as the rank list, taken from from and
        // pageSize.
        map.put("start", from);
        map.put("limit", pageSize);
        setNeedLogin(map);
        OkHttpManager.doGet("/app3/search/battle_search",map, new PostUIDecorator<List<BattleListInfo>>(postUI));
    }

}
