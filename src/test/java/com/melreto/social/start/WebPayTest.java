/*
 * Opens BaseH5Activity for an order as an order list would, with a signed-in user. Its page is
 * driven through the WebView's chrome and view clients, since no real script runs. The js helpers
 * report loading done, then hand a JSON call to onJsPrompt, which is how the page's bridge is
 * reached here. Answers collects WebEvent posts from EventBus so the payment tests can wait for
 * and read the outcome; it is registered after setup and unregistered after each test.
 */
package com.melreto.social.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.customview.PreViewLayout;
import com.melreto.social.main.CommonH5Activity;
import com.melreto.social.main.PreViewActivity;
import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.testing.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages of h5_sites under the stand-in's H5 host, the page's Api bridge, and its order payment: Alipay answers unpaid, WeChat by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    /**
     * Keeps every WebEvent posted to it, in arrival order; the payment tests poll and read this
     * list.
     */
    public static class Answers {
        public final List<WebEvent> got = new ArrayList<>();
        @Subscribe public void on(WebEvent e) { got.add(e); }
    }

    private final Answers answers = new Answers();
    private BaseH5Activity web;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // as the order list opens an order's page
        android.app.Activity orders = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The order id 55 given here shows up in the loaded page's orderId parameter, as the first
        // test checks.
        BaseH5Activity.startWeb(orders, 10, "55");
        web = Robolectric.buildActivity(BaseH5Activity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // Registered only after the activity is set up, so events posted during setup are not
        // collected.
        EventBus.getDefault().register(answers);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(answers);
    }

    /** Calls the page's injected Api object as its script does, through prompt(). */
    private void js(String call) {
        js(StubServer.address() + "/h5/order-detail.html?orderId=55", call);
    }

    private void js(String page, String call) {
        WebView view = (WebView) web.findViewById(R.id.webView);
        // Progress is reported as 100 before the prompt, as it would be for a finished page.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // The JsPromptResult is built by reflection with a receiver that ignores the reply; the
        // tests check effects, not the prompt's answer.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, page, call, "", ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { })));
    }

    @Test
    public void pagesComeFromTheH5HostAndTheBridgeOpensThePreview() {
        assertEquals(StubServer.address() + "/h5/order-detail.html?orderId=55", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        CommonH5Activity common = Robolectric.buildActivity(CommonH5Activity.class, new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class)
                .putExtra("from", CommonH5Activity.TYPE_MALL_DETAIL).putExtra("id", "42")).setup().get();
        assertEquals(StubServer.address() + "/h5/mall-detail.html?id=42", shadowOf((WebView) common.findViewById(R.id.my_web_view)).getLastLoadedUrl());

        // startPage with type 3 passes a JSON string of two urls and currentIndex 1, so the
        // preview pager must show two pages and sit on the second.
        js("{\"method\":\"startPage\",\"args\":[3,\"{\\\"urls\\\":[\\\"a.png\\\",\\\"b.png\\\"],\\\"currentIndex\\\":1}\"]}");
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(R.id.pre_view)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aPageFromAnotherHostGetsNoBridge() {
        WebView view = (WebView) web.findViewById(R.id.webView);
        view.loadUrl("https://other.example/page.html");
        // The same startPage call from a page on another host starts nothing, and the WebView
        // keeps that page loaded.
        js("https://other.example/page.html", "{\"method\":\"startPage\",\"args\":[3,\"{}\"]}");
        assertEquals("https://other.example/page.html", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void aSearchPageSendsTheTypedWords() {
        // showSearch returns true for this list page and shows the search box used below.
        assertTrue(web.showSearch(StubServer.address() + "/h5/ticket-list.html?hide_nav_bar=yes"));
        ((EditText) web.findViewById(R.id.et_search)).setText("rap");
        web.findViewById(R.id.iv_search).performClick();
        // The typed words reach the page through a javascript: URL that calls its search function.
        assertEquals("javascript:hh.search('rap')", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aShownPreviewTakesItsImagesLater() {
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class).setup().get();
        PreViewLayout layout = (PreViewLayout) preview.findViewById(R.id.pre_view);
        // setInfos is called after the screen is up and still fills the pager, so images can
        // arrive after creation.
        layout.setInfos(Arrays.asList(PreViewLayout.PreViewInfo.create("a.png"), PreViewLayout.PreViewInfo.create("b.png")));
        assertEquals(2, ((ViewPager) layout.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void aFailedImageLeavesThePageShown() {
        WebView view = (WebView) web.findViewById(R.id.webView);
        // A dynamic proxy implements WebResourceRequest, answering false to isForMainFrame and
        // null to every other method, so the error concerns a sub-resource.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("isForMainFrame") ? false : null);
        // The error argument is null; the error layout must stay GONE when the failure is not for
        // the main frame.
        shadowOf(view).getWebViewClient().onReceivedError(view, image, null);
        assertEquals(View.GONE, web.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void alipayAnswersUnpaid() {
        // The args are order id, pay type 0, amount 12.5 and the callback name paid; type 0 leads
        // to the alipay_pay_for_order request.
        js("{\"method\":\"payRequest\",\"args\":[\"55\",\"0\",12.5,\"paid\"]}");
        TestServer.await(() -> !answers.got.isEmpty());
        assertEquals("55", TestServer.requests("app2/pay/alipay_pay_for_order").get(0).get("orderId"));
        assertEquals(web.getString(R.string.alipay_pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(answers.got.get(0).isFail());
        // On this unpaid outcome, the page's paid callback is called through a javascript: URL
        // with 1 as its first argument.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("javascript:paid(1,"));
    }

    @Test
    public void wechatResultComesBackByBroadcast() {
        // Pay type 1 goes to wechat_pay_for_order; the outcome arrives only once the
        // WECHAT_PAY_RECEIVER_ACTION broadcast is sent, and errorCode 0 is read as success.
        web.payRequest("55", "1", 12.5);
        TestServer.await();
        assertEquals(1, TestServer.requests("app2/pay/wechat_pay_for_order").size());
        web.sendBroadcast(new Intent(ThirdPayActivity.WECHAT_PAY_RECEIVER_ACTION).putExtra("errorCode", 0));
        TestServer.await();
        assertTrue(answers.got.get(0).isSuccess());
    }
}
