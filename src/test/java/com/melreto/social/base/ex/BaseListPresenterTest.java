package com.melreto.social.base.ex;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;

import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.main.discorvery.persenter.WorksPresenter;
import com.melreto.social.main.discorvery.view.IWorkView;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * A list presenter pages from the server: the first page, then more from start = items held, then an empty page;
 * the view hears of each page and of an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListPresenterTest {

    /** The view's callbacks, in order. */
    private final List<String> calls = new ArrayList<String>();

    private final IWorkView view = new IWorkView() {
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void onEmptyData(boolean visible) { calls.add("empty " + visible); }
        public void onLoadDataFailed(int errorCode, String message) { calls.add("failed " + errorCode); }
        public void onRefreshComplete() { calls.add("refreshed"); }
        public void onLoadMoreComplete(boolean offsetNotZero) { calls.add("more " + offsetNotZero); }
        public PtrClassicFrameLayout getRefreshableView() { return null; }
        public BaseAdapter getListViewAdapter() { return null; }
        public RecyclerView.Adapter getRecycleViewAdapter() { return null; }
        public View getEmptyDataView() { return null; }
    };

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void pagesFirstPageThenMoreThenEmpty() {
        for (int i = 0; i < 20; i++) {
            StubServer.add("home.works", "{\"mediaId\":" + (600 + i) + ",\"cover\":\"\",\"nickname\":\"w" + i + "\"}");
        }
        WorksPresenter presenter = new WorksPresenter();
        presenter.attachView(view);

        presenter.loadFirstPageData();
        TestServer.await();
        assertEquals(20, presenter.getData().size());
        presenter.loadNextPageData();
        TestServer.await();
        assertEquals(21, presenter.getData().size());
        presenter.loadNextPageData();
        TestServer.await();
        assertEquals(21, presenter.getData().size());

        assertEquals("21", TestServer.requests("app3/home/get_follow_media").get(2).get("start"));
        assertEquals("[refreshed, more true, empty false, more true, empty false, more false, empty false]", calls.toString());
        presenter.loadFirstPageData();
        TestServer.await();
        assertEquals(20, presenter.getData().size());
    }

    @Test
    public void emptyFirstPageAndErrorReachTheView() throws Exception {
        StubServer.rule("app3/home/get_follow_media", "{\"data\":[]}");
        WorksPresenter presenter = new WorksPresenter();
        presenter.attachView(view);
        presenter.loadFirstPageData();
        TestServer.await();

        StubServer.rule("app3/home/get_follow_media", "{\"ret\":5000,\"msg\":\"busy\"}");
        presenter.loadNextPageData();
        TestServer.await();
        assertEquals("[refreshed, more false, empty true, more true, failed 5000, empty true]", calls.toString());
    }
}
