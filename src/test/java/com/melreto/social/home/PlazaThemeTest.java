package com.melreto.social.home;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.plaza.model.HomePlazaDetailDailyBean;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.main.home.plaza.presenters.NewThemePresenter;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** A theme's page data as HomePlazaDetailsActivity asks HomeAPIManager for it, and following the theme. */
@RunWith(RobolectricTestRunner.class)
public class PlazaThemeTest {

    private final Map<String, Object[]> calls = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void plazaListsThemesAndAThemeHasItsDailyMedia() {
        NewThemePresenter themes = new NewThemePresenter();
        themes.attachView(Views.record(IBaseListView.class, calls));
        themes.loadFirstPageData();
        final List<Object> got = new ArrayList<>();
        HomeAPIManager.getInstance().getPlazaDetailList(701, 0, 0, 20, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                got.add(obj);
            }

            @Override
            public void error(String errorStr) {
                got.add(errorStr);
            }
        });
        HomeAPIManager.getInstance().followTheme(true, 701, null);
        TestServer.await();

        assertEquals("Cypher week", themes.getData().get(0).getName());
        Object[] detail = (Object[]) got.get(0);
        assertEquals(5, ((HomePlazaIndexBean) detail[0]).getFollowNum());
        HomePlazaDetailDailyBean day = ((List<HomePlazaDetailDailyBean>) detail[1]).get(0);
        assertEquals(601, day.getMediaList().get(0).getMedia().getMediaInfo().getMediaId());
        assertEquals("701", TestServer.requests("app2/follow/follow_theme").get(0).get("themeId"));
    }
}
