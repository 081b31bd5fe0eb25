package com.melreto.social.home;

import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.search.model.SearchTidalStreetBean;
import com.melreto.social.main.home.search.model.SearchUserBean;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search as HomeSearchResultFragment runs it for its tabs, and a follow from the recommended users. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    private Object search(SearchManager.SearchType type, String keyword) {
        got.clear();
        SearchManager.getInstance().setSearchKeyword(keyword);
        SearchManager.getInstance().search(type, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                got.add(obj);
            }

            @Override
            public void error(String errorStr) {
                got.add(errorStr);
            }
        });
        TestServer.await();
        return got.get(0);
    }

    @Test
    public void tabsFindUsersAndStreetVideosAndAUserIsFollowed() {
        assertEquals("[USER, MUSIC, SQUARE]", SearchManager.getInstance().getSortSearchType().toString());
        CustomGroup<SearchUserBean> recommended = (CustomGroup<SearchUserBean>) search(SearchManager.SearchType.USER, "");
        assertEquals(2, recommended.size());
        CustomGroup<SearchUserBean> users = (CustomGroup<SearchUserBean>) search(SearchManager.SearchType.USER, "Reto");
        assertEquals("Reto", users.get(0).getNickname());
        assertEquals(1, users.size());
        CustomGroup<SearchTidalStreetBean> videos = (CustomGroup<SearchTidalStreetBean>) search(SearchManager.SearchType.SQUARE, "Street cypher");
        assertEquals(501, videos.get(0).getId());

        PersonalSheetHelper.newInstance().followUser(String.valueOf(recommended.get(1).getId()), null);
        TestServer.await();
        assertEquals("10003", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
    }
}
