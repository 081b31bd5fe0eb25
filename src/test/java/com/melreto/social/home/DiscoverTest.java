package com.melreto.social.home;

import com.melreto.social.main.discorvery.bean.DiscoverMasterInfo;
import com.melreto.social.main.discorvery.bean.HomeHeadBean;
import com.melreto.social.main.discorvery.persenter.DiscoverHomePersenter;
import com.melreto.social.main.discorvery.persenter.MasterPresenter;
import com.melreto.social.main.discorvery.view.IDiscoverHomeView;
import com.melreto.social.main.discorvery.view.IMasterView;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The follow feed as DiscoverHomeFragment runs it (check, then feed or recommendations), and the masters tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private final Map<String, Object[]> calls = new HashMap<>();
    private final DiscoverHomePersenter presenter = new DiscoverHomePersenter();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        presenter.attachView(Views.record(IDiscoverHomeView.class, calls));
    }

    /** What DiscoverHomeFragment.onCheckDataSuccess asks for. */
    private void refresh() {
        presenter.checkHasData();
        TestServer.await();
        if ((Boolean) calls.get("onCheckDataSuccess")[0]) {
            presenter.getHomeConcernVideoList(0, System.currentTimeMillis() / 1000, 0, 20);
            presenter.getHeadData();
        } else {
            presenter.getRecommandUser();
        }
        TestServer.await();
    }

    @Test
    public void aFollowerGetsTheFeedAndItsHead() {
        refresh();
        HomeConcernMediaInfo first = ((List<HomeConcernMediaInfo>) calls.get("onGetVideoListSuccess")[0]).get(0);
        assertEquals("Street cypher", first.getMedia().getName());
        assertEquals("Reto", first.getOwnerInfo().getName());
        assertEquals(1, ((HomeHeadBean) calls.get("onGetHeadDataSuccess")[0]).getUser().size());
        assertFalse(calls.containsKey("onGetRecommendUserSuccess"));
    }

    @Test
    public void withoutFollowsUsersAreRecommended() {
        StubServer.rule("app3/home/check_follow", "{\"data\": {\"isOk\": 0}}");
        refresh();
        assertEquals("Lyric", ((List<HomeRecommandUserInfo>) calls.get("onGetRecommendUserSuccess")[0]).get(0).getNickName());
        assertEquals(0, TestServer.requests("app3/home/yes_follow").size());
    }

    @Test
    public void mastersTabListsFollowedUsersWithTheirWorks() {
        MasterPresenter masters = new MasterPresenter();
        masters.attachView(Views.record(IMasterView.class, calls));
        masters.loadFirstPageData();
        TestServer.await();
        DiscoverMasterInfo master = masters.getData().get(0);
        assertEquals("Reto", master.getNickname());
        assertEquals(501, master.getMediaInfo().get(0).getMediaId());
    }
}
