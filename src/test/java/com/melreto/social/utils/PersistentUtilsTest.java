/*
 * Checks, under Robolectric, that models saved through PersistentUtils can be listed by a raw
 * where clause, updated, deleted one at a time and wiped in bulk. It also checks that
 * HomeCacheUtil keeps one object per cache type until null is saved over it. The first test runs
 * its calls in order on one table, so each count depends on the steps before it.
 */
package com.melreto.social.utils;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersistentUtilsTest {

    private static UserInfo user(String uid, String nickname) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNickname(nickname);
        return user;
    }

    @Test
    public void storedUserIsFoundByWhereClauseAndDeletedOnLogout() {
        PersistentUtils.addModel(user("10001", "first"));
        PersistentUtils.addModel(user("10002", "second"));

        // the query IndexPageActivity and LoginActivity run
        CustomGroup<UserInfo> all = PersistentUtils.getModelList(UserInfo.class, " modelId>0");
        assertEquals(2, all.size());
        // The where text may carry an order by after the condition, and uid is matched as a quoted
        // string, so only the row with uid 10002 comes back.
        CustomGroup<UserInfo> found = PersistentUtils.getModelList(UserInfo.class, "uid = '10002' order by modelId desc");
        assertEquals(1, found.size());
        assertEquals("second", found.get(0).getNickname());

        found.get(0).setNickname("renamed");
        PersistentUtils.update(found.get(0));
        assertEquals("renamed", PersistentUtils.getModelList(UserInfo.class, "uid = '10002'").get(0).getNickname());

        // all was read before the update, so all.get(0) is whichever row the first query listed
        // first; deleting it leaves one of the two.
        PersistentUtils.delete(all.get(0));
        assertEquals(1, PersistentUtils.getModelList(UserInfo.class, " modelId>0").size());

        // logout (MainActivity.clearInfo) gives the clause with "where"
        PersistentUtils.execDeleteData(UserInfo.class, "where modelId>0");
        assertTrue(PersistentUtils.getModelList(UserInfo.class, " modelId>0").isEmpty());
    }

    @Test
    public void draftCachedByHomeCacheUtilReadsBackUntilCleared() {
        RecordingStudioInformationBean draft = new RecordingStudioInformationBean();
        draft.setDuration(180000L);
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, draft);

        RecordingStudioInformationBean read = (RecordingStudioInformationBean)
                HomeCacheUtil.getObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE);
        assertEquals(180000L, read.getDuration());
        // A cache type that was never saved reads back as null, not as an empty bean.
        assertNull(HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE));

        // RecordingStudioUploadActivity clears it after an upload
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, null);
        // Saving null over a type clears it, so the old draft is no longer returned.
        assertNull(HomeCacheUtil.getObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE));
    }
}
