/*
 * ORMLite SQLite open helper for the database social.db at schema version 57. mClasses lists the
 * persisted entities: onCreate creates a table for each, and onUpgrade runs version-gated cleanup
 * before passing the same list to DBMigration.migrateTables. clearRecordAudioData reloads each
 * RecordingStudioInformationBean row through ORMLite and deletes those that fail to load.
 */
package com.melreto.social.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.bean.IndividualCoverDownInfo;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.bean.LocalVideoPlayInfo;
import com.melreto.social.bean.UploadTokenBean;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.bean.UserPersonalBasicInfo;
import com.melreto.social.bean.UserPersonalCirclesInfo;
import com.melreto.social.bean.UserPersonalCollectionsInfo;
import com.melreto.social.bean.UserPersonalCoteInfo;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.main.friends.bean.CircleInfo;
import com.melreto.social.main.friends.bean.FriendInfo;
import com.melreto.social.main.home.search.model.HomeSearchHistoryBean;
import com.melreto.social.main.lbs.event.LbsSearchHistoryBean;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.ticket.beans.PerformanceSearchHistoryBean;
import com.melreto.social.main.tidalpat.bean.TidalVideoCacheBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * 数据库名
     */
    public static final String NAME = "social.db";

    /**
     * Both onCreate and the migration step in onUpgrade iterate this array, so an entity missing
     * from it gets no table on new installs and is not passed to migrateTables.
     */
    Class[] mClasses = {
            UserInfo.class,
            LocalVideoInfo.class,
            HomeSearchHistoryBean.class,
            LocalVideoPlayInfo.class,
            LbsSearchHistoryBean.class,
            DownloadVideoInfo.class,
            DownloadCacheVideoInfo.class,
            FriendInfo.class,
            CircleInfo.class,
            UploadTokenBean.class,
            UserPersonalBasicInfo.class,
            UserPeronalProductionInfo.MediaInfoBean.class,
            UserPersonalFollowsInfo.UsersBean.class,
            UserPersonalFollowsInfo.ThemeBean.class,
            UserPersonalCollectionsInfo.TicketInfo.class,
            UserPersonalCollectionsInfo.CollectPostInfo.class,
            UserPersonalCirclesInfo.class,
            UserPersonalCoteInfo.class,
            TidalPatRecordDraftBean.class,
            TidalVideoCacheBean.class,
            IndividualCoverDownInfo.class,
            RecordingStudioInformationBean.class,
            PerformanceSearchHistoryBean.class};

    /**
     * Kept so onUpgrade can reach the userSp SharedPreferences.
     */
    private Context context;

    public DBHelper(Context context) {
        // The last argument is the schema version; raising it makes the open helper call onUpgrade
        // on existing installs with their stored version.
        super(context, NAME, null, 57);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        for (Class clazz : mClasses) {
            // Each table is created in its own try, so a failure for one class is printed and the
            // remaining classes are still created.
            try {
                TableUtils.createTable(connectionSource, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource,
                          int oldVersion,
                          int newVersion) {
        // Steps run in a fixed order: the version-gated drops and cleanup first, then migration of
        // every class in mClasses.
        DBMigration migration = new DBMigration(this);
        if (oldVersion < 23) {
            // Installs older than 23 lose all stored userSp preferences as well as the UserInfo
            // table.
            SharedPreferences sp = context.getSharedPreferences("userSp", context.MODE_PRIVATE);
            sp.edit().clear().commit();
            migration.dropTables(sqLiteDatabase, UserInfo.class);
        }

        // The gates are cumulative: upgrading from 20 runs both this block and the one above,
        // while upgrading from 24 runs only this one.
        if (oldVersion < 25) {
            migration.dropTables(sqLiteDatabase, LocalVideoPlayInfo.class, DownloadVideoInfo.class,
                    DownloadCacheVideoInfo.class);
        }

        // 清除 RecordingStudioInformationBean 中无法读取的数据
        if (oldVersion == 51) {
            // The check is equality, so only an upgrade starting exactly at 51 runs this cleanup;
            // 50 or 52 skip it.
            clearRecordAudioData(sqLiteDatabase);
        }

        // Runs on every upgrade regardless of oldVersion, after any drops above.
        migration.migrateTables(sqLiteDatabase, mClasses);
    }

    public void clearRecordAudioData(SQLiteDatabase db) {
        // Collects modelIds of rows that failed to load; deletion waits until the cursor has been
        // fully read and closed.
        List<String> list = new ArrayList<>();
        // Reads only the modelId column straight from SQLite, bypassing ORMLite, so even rows
        // ORMLite cannot map are listed.
        Cursor cursor = db.query("RecordingStudioInformationBean", new String[]{"modelId"}, null,
                null, null, null, null);

        // A null cursor or an empty table leaves the database untouched.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String value = cursor.getString(0);
                    try {
                        RuntimeExceptionDao<RecordingStudioInformationBean, String> studioInformationBeanDao =
                                getRuntimeExceptionDao(RecordingStudioInformationBean.class);
                        QueryBuilder<RecordingStudioInformationBean, String> queryBuilder = studioInformationBeanDao.queryBuilder();
                        // The row is reloaded through ORMLite by its modelId; any exception while
                        // querying or mapping it marks the row as unreadable.
                        queryBuilder.where().raw("modelId = " + value);
                        List<RecordingStudioInformationBean> beans = queryBuilder.query();
                        // get(0) throws on an empty result, so a row that the ORMLite query does
                        // not return is also treated as unreadable.
                        System.out.println("value = " + beans.get(0).getModelId());
                    } catch (Exception e) {
                        e.printStackTrace();
                        list.add(value);
                        System.out.println("value " + value + ", canot read and throw exception");
                    }
                } while (cursor.moveToNext());
                // The cursor is closed before the deletes run.
                cursor.close();

                // Each unreadable row is removed with modelId passed as a bound argument.
                for (String value : list)
                    db.delete("RecordingStudioInformationBean", "modelId=?", new String[]{value});
            } else {
                cursor.close();
            }
        }
    }
}
