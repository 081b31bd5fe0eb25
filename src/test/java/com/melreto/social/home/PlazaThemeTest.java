/*
 * Drives the plaza screen under Robolectric. Each test hosts HomePlazaIndexFragment through
 * PlazaDiscoverTest.host and acts on its RecyclerView. It then calls TestServer.await before
 * checking either the request parameters that TestServer.requests recorded or the rows the adapter
 * shows. The themes added with StubServer.add are put in place before the fragment is hosted, and
 * every test runs after setUp has started the server and signed in.
 */
package com.melreto.social.home;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melreto.social.R;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.main.home.plaza.HomePlazaDetailsActivity;
import com.melreto.social.main.home.plaza.HomePlazaIndexFragment;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plaza lists the themes, 20 a page, loading the next page at its end; a theme's page, opened from its row,
 * shows its daily media and is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlazaThemeTest {

    /**
     * Runs before each test, so every test starts with a started server and a signed-in session;
     * start is called before signIn.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void aThemeOpensFromThePlazaShowsItsMediaAndIsFollowed() {
        // Adds the twenty themes 702 to 721 to StubServer's theme list. Together with the one
        // theme already listed, that makes 21 themes, so the first page of 20 leaves exactly one
        // theme, 721, for a second page.
        for (int id = 702; id <= 721; id++)
            StubServer.add("home.theme_list", "{\"themeId\": " + id + ", \"name\": \"Theme " + id + "\"}");
        FragmentActivity plaza = PlazaDiscoverTest.host(new HomePlazaIndexFragment());
        RecyclerView themes = (RecyclerView) plaza.findViewById(R.id.home_plaza_recycler);
        // Clicking the row that reads Cypher week should start HomePlazaDetailsActivity. Its
        // intent is taken from the plaza's shadow and built with setup, so the details page gets
        // the extras the plaza put in.
        PlazaDiscoverTest.row(themes, R.id.home_plaza_item_content_txt, "Cypher week").performClick();
        HomePlazaDetailsActivity theme = Robolectric.buildActivity(HomePlazaDetailsActivity.class,
                shadowOf(plaza).getNextStartedActivity()).setup().get();
        // Lets the details page finish its requests before they are read below.
        TestServer.await();

        // The clicked row must hand themeId 701 to the details page, which sends it in its first
        // theme_info request.
        assertEquals("701", TestServer.requests("app2/home/theme_info").get(0).get("themeId"));
        RecyclerView media = (RecyclerView) theme.findViewById(R.id.home_plaza_detail_recycler_view);
        // Called only for its check: the media list has to hold a row that reads Graffiti.
        PlazaDiscoverTest.row(media, R.id.home_plaza_detail_recycler_image_content_txt, "Graffiti");

        // Following sends follow_theme with the same themeId, and the header count then reads 3
        // joined directly to the brand_following_tip string, with nothing between them.
        theme.findViewById(R.id.layout_home_plaza_detail_header_concern_btn).performClick();
        TestServer.await();
        assertEquals("701", TestServer.requests("app2/follow/follow_theme").get(0).get("themeId"));
        TextView count = (TextView) theme.findViewById(R.id.layout_home_plaza_detail_header_concern_count_txt);
        assertEquals("3" + theme.getString(R.string.brand_following_tip), count.getText().toString());

        // the page after the first 20 themes holds the 21st, not the first ones again
        themes.scrollToPosition(themes.getAdapter().getItemCount() - 1);
        TestServer.await();
        // Index 1 is the second square_info request, because index 0 was the first page loaded
        // when the fragment was hosted. Begin 20 skips the 20 rows already shown.
        assertEquals("20", TestServer.requests("app2/home/square_info").get(1).get("begin"));
        // Scrolls to the end again, after the second page's row was appended, so that the new last
        // row is brought into view before row looks for it.
        themes.scrollToPosition(themes.getAdapter().getItemCount() - 1);
        TestServer.await();
        PlazaDiscoverTest.row(themes, R.id.home_plaza_item_content_txt, "Theme 721");
        // 1 banner + 20 themes from page one + 1 from page two = 22 items. A repeat of the first
        // page would give 41 instead.
        assertEquals(1 + 21, themes.getAdapter().getItemCount());  // the banner and 21 themes
    }

    /**
     * Inserts a theme straight into the fragment's list and notifies the wrapped inner adapter,
     * whose positions do not count the banner.
     */
    @Test
    public void aThemeTheListInsertsShowsBelowTheBanner() {
        HomePlazaIndexFragment fragment = new HomePlazaIndexFragment();
        RecyclerView themes = (RecyclerView) PlazaDiscoverTest.host(fragment).findViewById(R.id.home_plaza_recycler);
        // The field is read by reflection. The test relies on this being the very list the adapter
        // draws from, so the change shows after the notify.
        List<HomePlazaIndexBean> list = ReflectionHelpers.getField(fragment, "mPlazaIndexBeen");
        list.add(0, new Gson().fromJson("{\"themeId\": 702, \"name\": \"Block party\"}", HomePlazaIndexBean.class));
        ((RecyclerView.Adapter) ReflectionHelpers.getField(themes.getAdapter(), "mInnerAdapter")).notifyItemInserted(0);
        TestServer.await();
        // Child 0 is the banner, so an item inserted at inner position 0 must be laid out as child
        // 1, below the banner and not above it.
        assertEquals(themes.getChildAt(1), PlazaDiscoverTest.row(themes, R.id.home_plaza_item_content_txt, "Block party"));
    }

    /**
     * Refreshing after the first load must not add a second banner: the count stays at 1 banner +
     * the one listed theme = 2.
     */
    @Test
    public void aSecondRefreshKeepsOneBanner() {
        FragmentActivity plaza = PlazaDiscoverTest.host(new HomePlazaIndexFragment());
        ((PtrFrameLayout) plaza.findViewById(R.id.home_selection_ranking_list_child_frame)).autoRefresh();
        TestServer.await();
        assertEquals(1 + 1, ((RecyclerView) plaza.findViewById(R.id.home_plaza_recycler)).getAdapter().getItemCount()); // the banner and the theme
    }
}
