/*
 * Caches a user's personal-profile data in the local database and reads it back, using
 * PersistentUtils for every delete, insert and query. Each public method only queues a Runnable on
 * one shared single-thread executor and returns at once, so database work runs off the caller's
 * thread and in submission order; a get queued after a save therefore sees that save's rows. Save
 * methods replace cached rows by first deleting those matching the user id from
 * PersonalSheetHelper.getUserId(true) and then inserting the new beans. Get methods build a result
 * from queries filtered by their argument and hand it to a PersonalTask callback through
 * PersonalSheetHelper.post, posting fail instead when a query throws.
 */
package com.melreto.social.main.user.manager;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.bean.UserPersonalBasicInfo;
import com.melreto.social.bean.UserPersonalCirclesInfo;
import com.melreto.social.bean.UserPersonalCollectionsInfo;
import com.melreto.social.bean.UserPersonalCoteInfo;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Instances come only from newIntance, since the constructor is private, so every caller shares
 * one executor and therefore one ordered queue of database tasks.
 */
public class PersonalDaoImpl {

    /**
     * Declared volatile so the double-checked lock in newIntance publishes a fully constructed
     * instance to threads that read it without taking the lock.
     */
    private static volatile PersonalDaoImpl instance;
    /**
     * A single worker thread runs queued tasks one at a time in FIFO order, so the
     * delete-then-insert steps of one save never interleave with another queued save or get.
     */
    private ExecutorService mService;

    private PersonalDaoImpl() {
        mService = Executors.newSingleThreadExecutor();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock stops two threads that both saw null from each building an instance with its own
     * executor, which would break the single ordered queue.
     */
    public static PersonalDaoImpl newIntance() {
        if (instance == null) {
            synchronized (PersonalDaoImpl.class) {
                if (instance == null) {
                    instance = new PersonalDaoImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the cached basic info: rows whose user_id equals
     * PersonalSheetHelper.getUserId(true) are deleted, then basicInfo is inserted, both inside one
     * queued task. The id used for the delete comes from the helper, not from basicInfo. There is
     * no try/catch here, so an exception from either call is captured in the Future returned by
     * submit, which is discarded, and is not printed.
     */
    public void savePersonalBaicInfo(final UserPersonalBasicInfo basicInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.execDeleteData(UserPersonalBasicInfo.class,
                        " user_id = " + PersonalSheetHelper.newInstance().getUserId(true));
                PersistentUtils.addModel(basicInfo);
            }
        });
    }

    /**
     * Looks up basic info for userId and always answers with success when the query does not
     * throw: the first matching row, or null when there is none. Example: two stored rows for the
     * same id yield only result.get(0). With a null task nothing is posted on success, while the
     * failure path still posts a runnable that checks task itself.
     */
    public void getPersonalBasicInfo(final String userId, final PersonalTask<UserPersonalBasicInfo> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // sqlLiteral quotes the id, so userId "42" gives the condition " user_id =
                    // '42'".
                    final List<UserPersonalBasicInfo> result = PersistentUtils.getModelList(UserPersonalBasicInfo.class,
                            " user_id = " + sqlLiteral(userId));
                    if (task != null) {
                        if (result != null && !result.isEmpty()) {
                            PersonalSheetHelper.newInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    task.success(result.get(0));
                                }
                            });
                        } else {
                            PersonalSheetHelper.newInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    task.success(null);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // The exception is printed and then fail is posted; the null check sits inside
                    // the posted runnable because this path is reached whether or not task was
                    // null.
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Replaces the cached product list: rows with saveType 0 for the current user are deleted,
     * then each media bean is inserted with saveType 0. The saveType value separates these rows
     * from the saveType 1 collection rows that savePersonalCollects writes to the same
     * MediaInfoBean table, so each method's delete leaves the other's rows in place.
     */
    public void savePersonalProducts(final UserPeronalProductionInfo productionInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.execDeleteData(UserPeronalProductionInfo.MediaInfoBean.class,
                        " saveType = 0 and uid = " + PersonalSheetHelper.newInstance().getUserId(true));
                // A null or empty media collection still leaves the delete done, which simply
                // clears the cached products; a null productionInfo throws here and the exception
                // ends up in the discarded Future.
                Collection<UserPeronalProductionInfo.MediaInfoBean> mediaInfoBeens = productionInfo.getMediaInfo();
                if (mediaInfoBeens != null && mediaInfoBeens.size() > 0) {
                    for (UserPeronalProductionInfo.MediaInfoBean mediaInfoBean : mediaInfoBeens) {
                        // The caller's own bean objects are modified in place before being stored.
                        mediaInfoBean.setSaveType(0);
                        PersistentUtils.addModel(mediaInfoBean);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds product info from the saveType 0 rows for userId, wrapping them in a new
     * UserPeronalProductionInfo whose mediaNums is the row count; for example three rows give
     * mediaNums 3. When no rows exist the callback gets null rather than an empty object.
     */
    public void getPersonalProducts(final String userId, final PersonalTask<UserPeronalProductionInfo> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<UserPeronalProductionInfo.MediaInfoBean> result = PersistentUtils.getModelList(UserPeronalProductionInfo.MediaInfoBean.class,
                            " saveType = 0 and uid = " + sqlLiteral(userId));
                    // Both a missing result and a null task fall into the else branch, which is
                    // why that branch checks task again before calling success.
                    if (result != null && !result.isEmpty() && task != null) {
                        PersonalSheetHelper.newInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // The wrapper object is built inside the posted runnable, so it is
                                // assembled only when the callback is delivered.
                                UserPeronalProductionInfo data = new UserPeronalProductionInfo();
                                data.setMediaInfo(result);
                                data.setMediaNums(result.size());
                                task.success(data);
                            }
                        });
                    } else {
                        PersonalSheetHelper.newInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (task != null) {
                                    task.success(null);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces followed users and themes: both tables are cleared for the id from getUserId(true),
     * then each bean is inserted tagged with followsInfo.getUserId(). The next save clears these
     * rows only when those two ids match.
     */
    public void savePersonalFollows(final UserPersonalFollowsInfo followsInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                // Any exception is printed and stops the task; rows deleted before the failure
                // stay deleted and later beans are not inserted.
                try {
                    PersistentUtils.execDeleteData(UserPersonalFollowsInfo.UsersBean.class,
                            " userId = " + PersonalSheetHelper.newInstance().getUserId(true));
                    PersistentUtils.execDeleteData(UserPersonalFollowsInfo.ThemeBean.class,
                            " userId = " + PersonalSheetHelper.newInstance().getUserId(true));
                    List<UserPersonalFollowsInfo.UsersBean> usersBeanList = followsInfo.getUsers();
                    List<UserPersonalFollowsInfo.ThemeBean> themeBeanList = followsInfo.getTheme();
                    if (usersBeanList != null && !usersBeanList.isEmpty()) {
                        for (UserPersonalFollowsInfo.UsersBean usersBean : usersBeanList) {
                            usersBean.setUserId(followsInfo.getUserId());
                            PersistentUtils.addModel(usersBean);
                        }
                    }

                    if (themeBeanList != null && !themeBeanList.isEmpty()) {
                        for (UserPersonalFollowsInfo.ThemeBean themeBean : themeBeanList) {
                            themeBean.setUserId(followsInfo.getUserId());
                            PersistentUtils.addModel(themeBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs both queries for userId and sets them on a new UserPersonalFollowsInfo, so success
     * receives an object even when no rows exist. Precondition: task must be non-null, since both
     * callbacks call it directly without checking.
     */
    public void getPersonalFollows(final String userId, final PersonalTask<UserPersonalFollowsInfo> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final UserPersonalFollowsInfo result = new UserPersonalFollowsInfo();
                    CustomGroup<UserPersonalFollowsInfo.UsersBean> users =
                            PersistentUtils.getModelList(UserPersonalFollowsInfo.UsersBean.class,
                                    " userId = " + sqlLiteral(userId));

                    CustomGroup<UserPersonalFollowsInfo.ThemeBean> themes =
                            PersistentUtils.getModelList(UserPersonalFollowsInfo.ThemeBean.class,
                                    " userId = " + sqlLiteral(userId));
                    result.setUsers(users);
                    result.setTheme(themes);
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            task.success(result);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            task.fail();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the collection cache in three tables: media rows with saveType 1, tickets and
     * posts. All three deletes run before any insert, and every inserted row is tagged with
     * collectionsInfo.getUserId(); media rows also get saveType 1 so the product queries, which
     * filter on saveType 0, do not return them.
     */
    public void savePersonalCollects(final UserPersonalCollectionsInfo collectionsInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                PersistentUtils.execDeleteData(UserPeronalProductionInfo.MediaInfoBean.class,
                        " saveType = 1 and userId = " + PersonalSheetHelper.newInstance().getUserId(true));
                PersistentUtils.execDeleteData(UserPersonalCollectionsInfo.TicketInfo.class,
                        " userId = " + PersonalSheetHelper.newInstance().getUserId(true));
                PersistentUtils.execDeleteData(UserPersonalCollectionsInfo.CollectPostInfo.class,
                        " userId = " + PersonalSheetHelper.newInstance().getUserId(true));

                // getMedia maps to the media table, getPerform to tickets and getPbar to posts;
                // getPersonalCollects reverses this with setMedia, setPerform and setPbar.
                List<UserPeronalProductionInfo.MediaInfoBean> mediaInfoList = collectionsInfo.getMedia();
                List<UserPersonalCollectionsInfo.TicketInfo> ticketInfoList = collectionsInfo.getPerform();
                List<UserPersonalCollectionsInfo.CollectPostInfo> postInfoList = collectionsInfo.getPbar();

                if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
                    for (UserPeronalProductionInfo.MediaInfoBean mediaInfoBean : mediaInfoList) {
                        mediaInfoBean.setSaveType(1);
                        mediaInfoBean.setUserId(collectionsInfo.getUserId());
                        PersistentUtils.addModel(mediaInfoBean);
                    }
                }

                if (ticketInfoList != null && !ticketInfoList.isEmpty()) {
                    for (UserPersonalCollectionsInfo.TicketInfo ticketInfo : ticketInfoList) {
                        ticketInfo.setUserId(collectionsInfo.getUserId());
                        PersistentUtils.addModel(ticketInfo);
                    }
                }

                if (postInfoList != null && !postInfoList.isEmpty()) {
                    for (UserPersonalCollectionsInfo.CollectPostInfo postInfo : postInfoList) {
                        postInfo.setUserId(collectionsInfo.getUserId());
                        PersistentUtils.addModel(postInfo);
                    }
                }
            }
        });
    }

    /**
     * Queries the three collection tables for userId and returns them in a new
     * UserPersonalCollectionsInfo, so success gets a non-null object whenever the queries succeed.
     */
    public void getPersonalCollects(final String userId, final PersonalTask<UserPersonalCollectionsInfo> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final UserPersonalCollectionsInfo result = new UserPersonalCollectionsInfo();
                    CustomGroup<UserPeronalProductionInfo.MediaInfoBean> mediaList =
                            PersistentUtils.getModelList(UserPeronalProductionInfo.MediaInfoBean.class,
                                    " saveType = 1 and userId = " + sqlLiteral(userId));
                    CustomGroup<UserPersonalCollectionsInfo.TicketInfo> ticketList =
                            PersistentUtils.getModelList(UserPersonalCollectionsInfo.TicketInfo.class,
                                    " userId = " + sqlLiteral(userId));
                    CustomGroup<UserPersonalCollectionsInfo.CollectPostInfo> postList =
                            PersistentUtils.getModelList(UserPersonalCollectionsInfo.CollectPostInfo.class,
                                    " userId = " + sqlLiteral(userId));
                    result.setMedia(mediaList);
                    result.setPerform(ticketList);
                    result.setPbar(postList);
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces cached circle members: rows are deleted and each new member is tagged with the same
     * getUserId(true) value, so a save fully replaces the previous one. The same
     * UserPersonalCirclesInfo table holds the members written by savePersonalCoteInfo, so either
     * save discards the other's member rows. A null or empty list just clears them.
     */
    public void savePersonalFans(final List<UserPersonalCirclesInfo> fanList) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    PersistentUtils.execDeleteData(UserPersonalCirclesInfo.class,
                            " userId = " + PersonalSheetHelper.newInstance().getUserId(true));
                    if (fanList != null && !fanList.isEmpty()) {
                        for (UserPersonalCirclesInfo member : fanList) {
                            member.setUserId(PersonalSheetHelper.newInstance().getUserId(true));
                            PersistentUtils.addModel(member);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the cote row and all member rows for the current user, inserts coteInfo, then
     * inserts its members tagged with the current user id. Members are stored as separate rows
     * rather than inside the cote row; getPersonalCoteInfo attaches them again with setUsers.
     */
    public void savePersonalCoteInfo(final UserPersonalCoteInfo coteInfo) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    PersistentUtils.execDeleteData(UserPersonalCoteInfo.class,
                            " userId = " + PersonalSheetHelper.newInstance().getUserId(true));
                    PersistentUtils.execDeleteData(UserPersonalCirclesInfo.class,
                            " userId = " + PersonalSheetHelper.newInstance().getUserId(true));

                    PersistentUtils.addModel(coteInfo);
                    List<UserPersonalCirclesInfo> members = coteInfo.getUsers();
                    if (members != null && !members.isEmpty()) {
                        for (UserPersonalCirclesInfo member : members) {
                            member.setUserId(PersonalSheetHelper.newInstance().getUserId(true));
                            PersistentUtils.addModel(member);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts from a fresh UserPersonalCoteInfo so success never receives null: with no stored cote
     * row the result is an empty object carrying only the members, and with several rows the first
     * one is used.
     */
    public void getPersonalCoteInfo(final String userId, final PersonalTask<UserPersonalCoteInfo> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    UserPersonalCoteInfo result = new UserPersonalCoteInfo();
                    CustomGroup<UserPersonalCoteInfo> coteInfoList =
                            PersistentUtils.getModelList(UserPersonalCoteInfo.class,
                                    " userId = " + sqlLiteral(userId));
                    if (coteInfoList != null && !coteInfoList.isEmpty()) {
                        result = coteInfoList.get(0);
                    }
                    CustomGroup<UserPersonalCirclesInfo> members =
                            PersistentUtils.getModelList(UserPersonalCirclesInfo.class,
                                    " userId = " + sqlLiteral(userId));
                    // Members come from their own table, so they are attached even when no cote
                    // row was found.
                    result.setUsers(members);
                    // A final copy is needed because the anonymous Runnable can capture only
                    // effectively final locals and result is reassigned above.
                    final UserPersonalCoteInfo finalResult = result;
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(finalResult);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the member rows for userId into a new ArrayList, so the callback gets an empty list
     * rather than null when none exist. Because cote members share this table, the result is
     * whatever savePersonalFans or savePersonalCoteInfo wrote last.
     */
    public void getPersonalFans(final String userId, final PersonalTask<List<UserPersonalCirclesInfo>> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<UserPersonalCirclesInfo> result = new ArrayList<UserPersonalCirclesInfo>();
                    CustomGroup<UserPersonalCirclesInfo> coteInfoList =
                            PersistentUtils.getModelList(UserPersonalCirclesInfo.class,
                                    " userId = " + sqlLiteral(userId));
                    if (coteInfoList != null && !coteInfoList.isEmpty()) {
                        result.addAll(coteInfoList);
                    }
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Converts local drafts into media beans, highest modelId first. Tidal drafts are used when
     * any exist; recording studio drafts are read only when there are none, so the two are never
     * merged. Example: two tidal drafts and five studio drafts give a list of two. With neither,
     * success receives an empty list.
     */
    public void getLocalTidalRecords(final String userId, final PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<UserPeronalProductionInfo.MediaInfoBean> result = new ArrayList<>();
                    CustomGroup<TidalPatRecordDraftBean> tidals =
                            PersistentUtils.getModelList(TidalPatRecordDraftBean.class,
                                    " userId = " + sqlLiteral(userId) + " order by modelId desc");
                    if (tidals != null && tidals.size() > 0) {
                        for (TidalPatRecordDraftBean recordDraftBean : tidals) {
                            result.add(UserPeronalProductionInfo.MediaInfoBean.build(recordDraftBean));
                        }
                    } else {
                        CustomGroup<RecordingStudioInformationBean> record =
                                PersistentUtils.getModelList(RecordingStudioInformationBean.class,
                                        " userId = " + sqlLiteral(userId) + " order by modelId desc");
                        if (record != null && record.size() > 0) {
                            for (RecordingStudioInformationBean recordDraftBean : record) {
                                result.add(UserPeronalProductionInfo.MediaInfoBean.build(recordDraftBean));
                            }
                        }
                    }

                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(result);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the queried CustomGroup straight to the callback as a List, with no copying or
     * conversion of an empty or missing result, unlike getLocalTidalRecords.
     */
    public void getLocalTidalDrafts(final String userId, final PersonalTask<List<TidalPatRecordDraftBean>> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomGroup<TidalPatRecordDraftBean> tidals =
                            PersistentUtils.getModelList(TidalPatRecordDraftBean.class,
                                    " userId = " + sqlLiteral(userId) + " order by modelId desc");
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(tidals);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same pattern as getLocalTidalDrafts but for recording studio drafts, again ordered by
     * descending modelId.
     */
    public void getLocalRecordStudioDrafts(final String userId, final PersonalTask<List<RecordingStudioInformationBean>> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final CustomGroup<RecordingStudioInformationBean> tidals =
                            PersistentUtils.getModelList(RecordingStudioInformationBean.class,
                                    " userId = " + sqlLiteral(userId) + " order by modelId desc");
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(tidals);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Finds the tidal draft stored for a local video path and answers with the first match, or
     * null when no row has that path.
     */
    public void queryTidal(final String localUrl, final PersonalTask<TidalPatRecordDraftBean> task) {
        mService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    TidalPatRecordDraftBean result = null;
                    // single quotes are doubled so the path stays inside the SQL string literal
                    String escapedUrl = localUrl == null ? null : localUrl.replace("'", "''");
                    // A null localUrl leaves escapedUrl null, and string concatenation turns it
                    // into the quoted text 'null', so the query then matches a stored path equal
                    // to that text instead of returning nothing.
                    CustomGroup<TidalPatRecordDraftBean> tidals =
                            PersistentUtils.getModelList(TidalPatRecordDraftBean.class,
                                    " videoLocalUrl = '" + escapedUrl + "'");
                    if (tidals != null && tidals.size() > 0) {
                        result = tidals.get(0);
                    }

                    final TidalPatRecordDraftBean finalResult = result;
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.success(finalResult);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    PersonalSheetHelper.newInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (task != null) {
                                task.fail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns a value into an SQL string literal by doubling single quotes; for example O'Neil
     * becomes 'O''Neil'. A null value yields the bare word null, and in SQL a comparison such as
     * userId = null is never true, so such a query returns no rows.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "null" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * Callback for every get method here: each request posts exactly one call, success or fail,
     * through PersonalSheetHelper.post. success may receive null from getPersonalBasicInfo,
     * getPersonalProducts and queryTidal when nothing is stored.
     */
    public interface PersonalTask<T> {
        void success(T data);

        void fail();
    }

}
