package com.melreto.social.home;

import com.melreto.social.main.home.newplay.impl.VideoDetailsViewImpl;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.home.newplay.presenter.VideoDetailsPresenter;
import com.melreto.social.main.street.bean.CommentListInfo;
import com.melreto.social.main.street.bean.CommonCommentInfo;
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
import static org.junit.Assert.assertTrue;

/** The video page's data as VideoDetailsActivity asks its presenter for it. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    private final Map<String, Object[]> calls = new HashMap<>();
    private final VideoDetailsPresenter presenter = new VideoDetailsPresenter();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        presenter.attachView(Views.record(VideoDetailsViewImpl.class, calls));
    }

    private List<String> comments(String call) {
        List<String> texts = new ArrayList<>();
        for (CommonCommentInfo info : ((CommentListInfo) calls.get(call)[0]).getList()) {
            texts.add(info.getContent());
        }
        return texts;
    }

    @Test
    public void detailCommentsLikeAndFavourite() {
        presenter.loadIntroDataAndCheckVideo(501);
        presenter.loadHotCommentData(501);
        presenter.commitComment(501, "Nice beat");
        TestServer.await();
        presenter.loadNormalCommentData(501, 0, 20);
        presenter.commitLike(501);
        presenter.commitCollect(501, true);
        TestServer.await();

        VideoDetailsBean detail = (VideoDetailsBean) calls.get("loadIntroDaraFinish")[0];
        assertEquals("Street cypher", detail.getMediaInfo().getName());
        assertEquals("Reto", detail.getUserInfo().getNickname());
        assertEquals(502, detail.getRecommendVideo().get(0).getMediaId());
        assertEquals("[First!]", comments("loadHotCommentFinish").toString());
        assertEquals("[Sharp flow, Nice beat]", comments("loadNormalCommentFinish").toString());
        assertTrue(calls.containsKey("likeFinish") && calls.containsKey("collectFinish"));
        assertEquals("501", TestServer.requests("app3/tools/add_favorite").get(0).get("objectId"));
    }

    @Test
    public void anUnknownVideoFallsBackToTheDownloadsAndReportsTheError() {
        presenter.loadIntroDataAndCheckVideo(999);
        TestServer.await();
        assertTrue(calls.containsKey("loadVideoInfoError"));
        assertTrue(!calls.containsKey("loadIntroDaraFinish"));
    }
}
