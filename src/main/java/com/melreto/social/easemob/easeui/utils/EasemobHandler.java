/*
 * Keeps the local friend and circle relation tables in step with server calls that shield users
 * and mute friends or circles. Each add/remove entry point builds a FriendParamInfo and hands it
 * to shieldUser, disturbFriend or disturbGroup. On server success, their callback writes the
 * change on one background thread and then posts the caller's onSuccess through a handler on the
 * main looper; failures go straight to the caller. refreshRelations fetches the full relation set
 * and rebuilds both tables. Methods named sync... run on the calling thread, while the rest queue
 * work on the shared executor, which runs tasks one at a time in submission order.
 */
package com.melreto.social.easemob.easeui.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.text.TextUtils;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.friends.bean.CircleInfo;
import com.melreto.social.main.friends.bean.FriendAndCoteRelations;
import com.melreto.social.main.friends.bean.FriendInfo;
import com.melreto.social.main.friends.bean.FriendParamInfo;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.WeakHandler;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理环信需要耗时操作的处理
 */

public class EasemobHandler {

    /**
     * Created on the first call to newInstance.
     */
    public static EasemobHandler instance;
    /**
     * Single-thread executor shared by every asynchronous database step, so queued reads and
     * writes never overlap and run in the order they were submitted.
     */
    private ExecutorService mService;
    /**
     * Built on the main looper; used to hand success results back from the executor thread.
     */
    private WeakHandler mHandler;

    private static final String TAG = "easeHandler";

    private EasemobHandler() {
        if (mService == null)
            mService = Executors.newSingleThreadExecutor();
        if (mHandler == null) {
            mHandler = new WeakHandler(Looper.getMainLooper());
        }
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner one stops two racing first callers from each building one.
     */
    public static EasemobHandler newInstance() {
        if (instance == null)
            synchronized (EasemobHandler.class) {
                if (instance == null)
                    instance = new EasemobHandler();
            }
        return instance;
    }


    /**
     * The six add/remove entry points differ only in server path, in which id field of
     * FriendParamInfo they set, and in the isAdd flag. The id travels inside paramInfo so the
     * success handler can read it back.
     */
    public void addShield(Context context, NetCallBack<Result<String>> netCallBack, String hhId) {
        FriendParamInfo paramInfo = FriendParamInfo.build("/app2/friend/add_my_ignore").userId(hhId);
        shieldUser(context, netCallBack, paramInfo, true);
    }

    public void removeShield(Context context, NetCallBack<Result<String>> netCallBack, String hhId) {
        FriendParamInfo paramInfo = FriendParamInfo.build("/app2/friend/remove_my_ignore").userId(hhId);
        shieldUser(context, netCallBack, paramInfo, false);
    }

    public void addDisturb(Context context, NetCallBack<Result<String>> netCallBack, String hhId) {
        FriendParamInfo disturbInfo = FriendParamInfo.build("/app2/friend/add_friend_message_no_annoy").friendUid(hhId);
        disturbFriend(context, netCallBack, disturbInfo, true);
    }

    public void removeDisturb(Context context, NetCallBack<Result<String>> netCallBack, String hhId) {
        FriendParamInfo disturbInfo = FriendParamInfo.build("/app2/friend/remove_friend_message_no_annoy").friendUid(hhId);
        disturbFriend(context, netCallBack, disturbInfo, false);
    }

    public void addGroupDisturb(Context context, NetCallBack<Result<String>> callback, String circleId) {
        FriendParamInfo paramInfo = FriendParamInfo.build("/app2/coterie/coterie_message_set_no_annoy").coterieId(circleId);
        disturbGroup(context, callback, paramInfo, true);
    }

    public void removeGroupDisturb(Context context, NetCallBack<Result<String>> callback, String circleId) {
        FriendParamInfo paramInfo = FriendParamInfo.build("/app2/coterie/coterie_message_set_normal").coterieId(circleId);
        disturbGroup(context, callback, paramInfo, false);
    }

    public void disturbGroup(Context context, final NetCallBack<Result<String>> callBack, final FriendParamInfo paramInfo, final boolean isAdd) {
        // Local state changes only after the server reports success; on failure the caller's
        // onFail runs and the circle table is left as it was.
        CommonDataManager.getAsync(new NetCallBack<Result<String>>(context) {
            @Override
            public void onSuccess(final Result<String> result) {
                mService.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdd)
                            syncSaveOrUpdateCircle(BaseMainApp.getInstance().uid, paramInfo.getCoterieId(), true);
                        else
                            syncSaveOrUpdateCircle(BaseMainApp.getInstance().uid, paramInfo.getCoterieId(), false);
                        // The table write above has finished before this is posted, so the
                        // caller's onSuccess sees the updated row.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null)
                                    callBack.onSuccess(result);
                            }
                        });
                    }
                });
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            public void onFail(int code, String errorMessage) {
                if (callBack != null)
                    callBack.onFail(code, errorMessage);
            }
        }, paramInfo);
    }

    /**
     * 消息免打扰的设置
     * @param context
     * @param callBack
     * @param paramInfo
     * @param isAdd
     */
    public void disturbFriend(Context context, final NetCallBack<Result<String>> callBack, final FriendParamInfo paramInfo, final boolean isAdd) {
        CommonDataManager.postAsync(new NetCallBack<Result<String>>(context) {
            @Override
            public void onSuccess(final Result<String> result) {
                // Rows are keyed by the pair (userId = the other user, friendId = the current
                // uid), the same pair that isDisturb and querySyncFriendInfo look up.
                final FriendInfo friendInfo = new FriendInfo();
                friendInfo.setUserId(paramInfo.getFriendUid());
                friendInfo.setFriendId(BaseMainApp.getInstance().uid);
                // Relation codes as this class uses them: 0 marks a shielded user, 1 an ordinary
                // friend, and 2 a friend whose messages are muted; isDisturb tests for 2.
                if (isAdd)
                    friendInfo.setRelation(2);
                else
                    friendInfo.setRelation(1);

                mService.submit(new Runnable() {
                    @Override
                    public void run() {
                        syncSaveOrUpdate(friendInfo);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null)
                                    callBack.onSuccess(result);
                            }
                        });
                    }
                });
            }

            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            public void onFail(int code, String errorMessage) {
                if (callBack != null)
                    callBack.onFail(code, errorMessage);
            }
        }, paramInfo);
    }


    /**
     * 屏蔽用户
     * @param context
     * @param netCallBack
     * @param paramInfo
     * @param isAdd
     */
    public void shieldUser(Context context, final NetCallBack<Result<String>> netCallBack, final FriendParamInfo paramInfo, final boolean isAdd) {
        CommonDataManager.postAsync(new NetCallBack<Result<String>>(context) {
            @Override
            public void onSuccess(final Result<String> result) {
                mService.submit(new Runnable() {
                    @Override
                    public void run() {
                        FriendInfo friendInfo = new FriendInfo();
                        friendInfo.setUserId(paramInfo.getIgnoreUid());
                        friendInfo.setFriendId(BaseMainApp.getInstance().uid);
                        if (isAdd) {
                            friendInfo.setRelation(0);
                            syncSaveOrUpdate(friendInfo);
                        } else {
                            // Unshielding deletes the row outright, whatever relation it held,
                            // instead of storing a new code.
                            deleteSyncFriendInfo(friendInfo);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (netCallBack != null)
                                    netCallBack.onSuccess(result);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMessage) {
                if (netCallBack != null)
                    netCallBack.onFail(code, errorMessage);
            }
        }, paramInfo);
    }

    /**
     * 刷新关系
     *
     * @param context
     */
    public void refreshRelations(Context context) {
        CommonDataManager.getAsync(new NetCallBack<Result<FriendAndCoteRelations>>(context) {
            @Override
            public String getLoadingMsg() {
                return "no_loading";
            }

            @Override
            public void onSuccess(Result<FriendAndCoteRelations> friendAndCoteRelationsResult) {
                // handleRelations only queues the rebuild, so this callback returns before any
                // table is touched.
                handleRelations(friendAndCoteRelationsResult.getData());
            }

            // A failed fetch leaves the stored tables untouched.
            @Override
            public void onFail(int code, String errorMessage) {

            }
        }, FriendParamInfo.build("/app2/friend/get_Init_friend_and_coterie"));
    }

    /**
     * Wipes both tables first, then writes back the friends (no-disturb ones with relation 2), the
     * shield list and the no-disturb circles.
     */
    private void handleRelations(final FriendAndCoteRelations relations) {
        clearAndUpdate(new Runnable() {
            @Override
            public void run() {
                // handleFriends and handleShield call the asynchronous saveOrUpdate, which queues
                // further tasks behind this one. Their rows are therefore written only after this
                // runnable, including the circle loop below, has finished.
                handleFriends(relations);
                handleShield(relations.getAnnoyStrangerList());
                // Uses the synchronous variant because this already runs on the executor. Ids
                // accumulate one by one: after the wipe, c1 creates the row with c1, and c2 then
                // makes it c1,c2.
                for (String circleId : relations.getAnnoyCoterieList()) {
                    syncSaveOrUpdateCircle(BaseMainApp.getInstance().uid, circleId, true);
                }
            }
        });
    }

    private void handleFriends(FriendAndCoteRelations relations) {
        // A null or empty muted list leaves every friend at relation 1.
        List<String> disturbList = relations.getAnnoyFriendList();
        for (String friendIds : relations.getFriendList()) {
            FriendInfo friendInfo = new FriendInfo();
            friendInfo.setUserId(friendIds);
            friendInfo.setFriendId(BaseMainApp.getInstance().uid);
            friendInfo.setRelation(1);
            // Example: friends [a, b] with muted list [b] store a with relation 1 and b with
            // relation 2.
            if (disturbList != null && disturbList.size() > 0 && disturbList.contains(friendIds)) {
                friendInfo.setRelation(2);
            }
            saveOrUpdate(friendInfo);
        }
    }

    private void handleShield(List<String> shieldList) {
        // A null or empty list writes nothing.
        if (shieldList == null || shieldList.size() <= 0) return;
        for (String shield : shieldList) {
            FriendInfo info = new FriendInfo();
            info.setUserId(shield);
            info.setFriendId(BaseMainApp.getInstance().uid);
            info.setRelation(0);
            saveOrUpdate(info);
        }
    }

    /**
     * Callback for queryFriendInfo; it is invoked on the executor thread, not the main thread.
     */
    public interface DbTask {
        void queryInfo(FriendInfo info);

        void queryInfos(List<FriendInfo> info);
    }

    /**
     * Builds a quoted SQL literal, e.g. a'b becomes 'a''b'. Null becomes the bare word NULL, and
     * since column = NULL is never true in SQL, such a lookup matches no rows.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Rebuilds the list without any entry equal to id, e.g. removing g1 from g1,g2,g1 gives g2. An
     * id that is absent leaves the same entries.
     */
    private static String removeGroupId(String groups, String id) {
        StringBuilder sb = new StringBuilder();
        for (String g : groups.split(",")) {
            if (g.equals(id)) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(g);
        }
        return sb.toString();
    }

    /**
     * Takes the first matching row when several exist and reports null when none does. If task is
     * null, the lookup still runs but nothing is reported.
     */
    public void queryFriendInfo(final String userId, final String friendId, final DbTask task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                List<FriendInfo> datas = PersistentUtils.getModelList(FriendInfo.class, " userId = " + sqlValue(userId) + " and " + "friendId = " + sqlValue(friendId));
                if (task != null && datas != null && datas.size() > 0) {
                    task.queryInfo(datas.get(0));
                } else if (task != null) {
                    task.queryInfo(null);
                }
            }
        });
    }

    /**
     * Queries on the calling thread. The friend's id goes in the userId column and the current uid
     * in friendId, matching how rows are stored.
     */
    public boolean isDisturb(String friendId) {
        FriendInfo friendInfo = querySyncFriendInfo(friendId, BaseMainApp.getInstance().uid);
        return friendInfo != null && friendInfo.getRelation() == 2;
    }

    /**
     * Blocking lookup on the calling thread; returns the first match, or null when there is none.
     */
    public FriendInfo querySyncFriendInfo(String userId, String friendId) {
        List<FriendInfo> datas = PersistentUtils.getModelList(FriendInfo.class, " userId = " + sqlValue(userId) + " and " + "friendId = " + sqlValue(friendId));
        if (datas != null && datas.size() > 0) {
            return datas.get(0);
        }
        return null;
    }

    public void saveFriendInfo(final FriendInfo friendInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.addModel(friendInfo);
            }
        });
    }

    public void saveSyncFriendInfo(final FriendInfo friendInfo) {
        PersistentUtils.addModel(friendInfo);
    }

    /**
     * Each item goes through the asynchronous saveOrUpdate, so this returns before any row is
     * written.
     */
    public void saveOrUpdateFriendInfos(final List<FriendInfo> friendInfos) {
        for (FriendInfo f : friendInfos) {
            saveOrUpdate(f);
        }
    }

    /**
     * Removes every row with this user/friend pair, as a task queued on the executor.
     */
    public void deleteFriendInfo(final FriendInfo friendInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.execDeleteData(FriendInfo.class, " userId = " + sqlValue(friendInfo.getUserId()) + " and " + "friendId = " + sqlValue(friendInfo.getFriendId()));
            }
        });
    }

    public void deleteSyncFriendInfo(final FriendInfo friendInfo) {
        PersistentUtils.execDeleteData(FriendInfo.class, " userId = " + sqlValue(friendInfo.getUserId()) + " and " + "friendId = " + sqlValue(friendInfo.getFriendId()));
    }

    /**
     * Works in two queued steps: the lookup runs first, then, from inside it, updateFriendInfo or
     * saveFriendInfo queues the write. Other tasks submitted in the meantime run between the read
     * and the write.
     */
    public void saveOrUpdate(final FriendInfo friendInfo) {
        queryFriendInfo(friendInfo.getUserId(), friendInfo.getFriendId(), new DbTask() {
            @Override
            public void queryInfos(List<FriendInfo> info) {
            }

            @Override
            public void queryInfo(FriendInfo info) {
                if (info != null) {
                    // Only the relation is copied onto the stored row; its other fields keep their
                    // stored values.
                    info.setRelation(friendInfo.getRelation());
                    updateFriendInfo(info);
                } else {
                    saveFriendInfo(friendInfo);
                }
            }
        });
    }

    /**
     * Same read-then-write as saveOrUpdate, but both steps run on the calling thread with nothing
     * queued between them.
     */
    public void syncSaveOrUpdate(final FriendInfo friendInfo) {
        FriendInfo info = querySyncFriendInfo(friendInfo.getUserId(), friendInfo.getFriendId());
        if (info != null) {
            info.setRelation(friendInfo.getRelation());
            updateSyncFriendInfo(info);
        } else {
            saveSyncFriendInfo(friendInfo);
        }
    }

    public void updateFriendInfo(final FriendInfo friendInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.update(friendInfo);
            }
        });
    }

    public void updateSyncFriendInfo(final FriendInfo friendInfo) {
        PersistentUtils.update(friendInfo);
    }

    /**
     * Queued version of syncSaveOrUpdateCircle with the same rules. All muted circle ids for a
     * user live in one row as a comma-separated string.
     */
    public void saveOrUpdateCircle(final String userId, final String data, final boolean isAdd) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                List<CircleInfo> circleInfos = PersistentUtils.getModelList(CircleInfo.class, " userId = " + sqlValue(userId));
                if (circleInfos != null && circleInfos.size() > 0) {
                    CircleInfo queryInfo = circleInfos.get(0);
                    // With an empty list, adding stores the id alone and removing leaves the list
                    // empty.
                    if (TextUtils.isEmpty(queryInfo.getDisturbGroups())) {
                        if (isAdd)
                            queryInfo.setDisturbGroups(data);
                    } else {
                        // Adding appends after a comma, e.g. c1 plus c2 gives c1,c2.
                        if (isAdd)
                            queryInfo.setDisturbGroups(queryInfo.getDisturbGroups() + "," + data);
                        else {
                            String disturb = queryInfo.getDisturbGroups();
                            // The whole list clears; otherwise only entries equal to the id are
                            // dropped from the comma-separated list.
                            if (disturb.equals(data))
                                queryInfo.setDisturbGroups("");
                            else
                                queryInfo.setDisturbGroups(removeGroupId(disturb, data));
                        }
                    }
                    // Only the first row found is changed, and the update is written even when the
                    // list did not change.
                    PersistentUtils.update(queryInfo);
                } else {
                    CircleInfo circleInfo = new CircleInfo();
                    circleInfo.setUserId(userId);
                    circleInfo.setDisturbGroups(data);
                    PersistentUtils.addModel(circleInfo);
                }
            }
        });
    }

    /**
     * Runs on the calling thread; disturbGroup and handleRelations call it from tasks that are
     * already on the executor.
     */
    public void syncSaveOrUpdateCircle(final String userId, final String data, final boolean isAdd) {
        List<CircleInfo> circleInfos = PersistentUtils.getModelList(CircleInfo.class, " userId = " + sqlValue(userId));
        if (circleInfos != null && circleInfos.size() > 0) {
            CircleInfo queryInfo = circleInfos.get(0);
            if (TextUtils.isEmpty(queryInfo.getDisturbGroups())) {
                if (isAdd)
                    queryInfo.setDisturbGroups(data);
            } else {
                if (isAdd)
                    queryInfo.setDisturbGroups(queryInfo.getDisturbGroups() + "," + data);
                else {
                    String disturb = queryInfo.getDisturbGroups();
                    // A list that is exactly this id is cleared; otherwise removeGroupId drops the
                    // matching entries, e.g. removing c1 from c1,c2 leaves c2.
                    if (disturb.equals(data))
                        queryInfo.setDisturbGroups("");
                    else
                        queryInfo.setDisturbGroups(removeGroupId(disturb, data));
                }
            }
            PersistentUtils.update(queryInfo);
        } else {
            CircleInfo circleInfo = new CircleInfo();
            circleInfo.setUserId(userId);
            circleInfo.setDisturbGroups(data);
            PersistentUtils.addModel(circleInfo);
        }
    }

    /**
     * Both tables are emptied and then the runnable runs on the executor thread. Any tasks the
     * runnable queues run after it returns.
     */
    public void clearAndUpdate(final Runnable mRunnable) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.execSQL("delete from friendInfo");
                PersistentUtils.execSQL("delete from circleInfo");
                mRunnable.run();
            }
        });
    }

    /**
     * Same wipe and rebuild, but on the calling thread.
     */
    public void syncClearAndUpdate(final Runnable mRunnable) {
        PersistentUtils.execSQL("delete from friendInfo");
        PersistentUtils.execSQL("delete from circleInfo");
        mRunnable.run();
    }
}
