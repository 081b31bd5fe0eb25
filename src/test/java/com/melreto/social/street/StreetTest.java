/*
 * Tests the street home, the category screens and the daily picks page against reset server data
 * with user 10001 signed in. Each test reaches a screen, checks the texts it shows and the
 * requests it logged, then taps items and checks the extras of the activity each tap starts. The
 * taller screen setting on two tests lets lists show more rows before their texts are read.
 */
package com.melreto.social.street;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.melreto.social.R;
import com.melreto.social.main.home.newplay.VideoDetailsActivity;
import com.melreto.social.main.images.ImageDetailActivity;
import com.melreto.social.main.street.activity.DailySelectionsActivity;
import com.melreto.social.main.street.activity.InformationDetailActivity;
import com.melreto.social.main.street.activity.StreetCategoryActivity;
import com.melreto.social.main.street.activity.StreetCategoryVideoListActivity;
import com.melreto.social.main.street.fragment.StreetHomeFragment;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The street home, its categories and the daily picks. */
@RunWith(RobolectricTestRunner.class)
public class StreetTest {

    /**
     * Activity from which the category and daily picks screens are started.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        host = Screens.host();
    }

    /**
     * Runs after every test through Screens.closePage.
     */
    @After
    public void tearDown() {
        Screens.closePage();
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void homeShowsCategoriesDailyPicksAndCategoryVideosAndCachesThem() {
        AppCompatActivity page = Screens.page(new StreetHomeFragment()); // nothing in the code holds it
        List<String> shown = Screens.texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Breaking", "Popping", "Morning cypher", "#Dance / 02'05''", "Footwork basics")));
        // The daily picks on the home are asked for with limit 3.
        assertEquals("3", TestServer.requests("app3/home/daily_hot").get(0).get("limit"));
        // After loading, the home has cached its 2 categories through HomeCacheUtil.
        assertEquals(2, HomeCacheUtil.getStreetCategoryListData().size());
        // The daily-hot header is found by its string resource, and the tap is checked through
        // Screens.started with DailySelectionsActivity.
        Screens.find(page.getWindow().getDecorView(), page.getString(R.string.street_daily_hot)).performClick();
        Screens.started(DailySelectionsActivity.class);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aCategoryListsItsPostsOpensThemAndSwitches() {
        host.startActivity(new android.content.Intent(host, StreetCategoryActivity.class)); // the home's "more"
        StreetCategoryActivity categories = Screens.open(StreetCategoryActivity.class);
        assertTrue(Screens.texts(categories).containsAll(Arrays.asList("Dance", "Graffiti", "Walls")));
        Screens.click(categories.getWindow().getDecorView(), "Breaking");
        // Tapping a child category passes its id 111 as childId.
        assertEquals(111, Screens.started(StreetCategoryVideoListActivity.class).getIntExtra("childId", 0));

        // Opens the list for category 11 with child 111 chosen.
        ActivityUtils.startStreetCategoryListActivity(host, 11, 111);
        StreetCategoryVideoListActivity list = Screens.open(StreetCategoryVideoListActivity.class);
        View root = list.getWindow().getDecorView();
        List<String> shown = Screens.texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Breaking", "Popping", "05:00 / 2026-12-01", "Jam report")));
        // anyMatch is used because more than one get_category_detail request can be logged; the
        // one for 111 must be among them.
        assertTrue(TestServer.requests("app3/home/get_category_detail").stream().anyMatch(r -> "111".equals(r.get("categoryId"))));
        Screens.click(root, "Footwork basics");
        // A video opens VideoDetailsActivity with mMediaId, and a post opens
        // InformationDetailActivity with mediaIdKey, so the item's kind decides the screen.
        assertEquals(603, Screens.started(VideoDetailsActivity.class).getIntExtra("mMediaId", 0));
        Screens.click(root, "Jam report");
        assertEquals(606, Screens.started(InformationDetailActivity.class).getIntExtra("mediaIdKey", 0));
        Screens.click(root, "Popping"); // a chip turns the page
        // The "Popping" chip is the second one, so it moves the pager to index 1.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.view_pager)).getCurrentItem());

        list.findViewById(R.id.title_content_text).performClick(); // the title lists all categories
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_all_category)).performItemClick(null, 1, 0);
        TestServer.await();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("Graffiti", "Walls")));
        Screens.click(root, "Wall art");
        // Items of this category are images and open ImageDetailActivity with workId.
        assertEquals(601, Screens.started(ImageDetailActivity.class).getIntExtra("workId", 0));
    }

    @Test
    public void lifeStyleListsTheBattles() {
        host.startActivity(new android.content.Intent(host, StreetCategoryActivity.class));
        StreetCategoryActivity categories = Screens.open(StreetCategoryActivity.class);
        Screens.click(categories.getWindow().getDecorView(), "Battle"); // a local category
        android.content.Intent intent = Screens.started(StreetCategoryVideoListActivity.class);
        // This category's intent carries categoryId -1000.
        assertEquals(-1000, intent.getIntExtra("categoryId", 0));
        // The started intent is sent again from host so that the list opens with exactly those
        // extras.
        host.startActivity(intent);
        StreetCategoryVideoListActivity list = Screens.open(StreetCategoryVideoListActivity.class);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("Life style", "Topics", "03:10 / 2026-12-04")));
        Screens.click(list.getWindow().getDecorView(), "Final battle");
        assertEquals(607, Screens.started(VideoDetailsActivity.class).getIntExtra("mMediaId", 0));
    }

    @Test
    public void dailyPicksPage() {
        host.startActivity(new android.content.Intent(host, DailySelectionsActivity.class)); // as the home's header does
        DailySelectionsActivity daily = Screens.open(DailySelectionsActivity.class);
        // The daily picks list adapter holds 4 items.
        assertEquals(4, ((ListView) daily.findViewById(R.id.lv_post_list)).getAdapter().getCount());
        assertTrue(Screens.texts(daily).contains("#Dance / 02'05''"));
    }
}
