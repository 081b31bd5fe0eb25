/*
 * Tests the network layer against the test server with a signed-in user. It covers each call
 * style: TagEditPresenter, CommonDataManager with NetCallBack, OkHttpManager with ResultCallBack,
 * and OkHttpManager with PostUI. The tests check how replies are parsed into beans and what is
 * sent. They also check that uid is not logged and that an expired login sends a broadcast.
 * Finally, they check the failure codes each style reports for HTTP errors, unreachable hosts and
 * malformed replies.
 */
package com.melreto.social.network;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.BaseParam;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.ivew.ITagEditView;
import com.melreto.social.main.user.userupload.prsenter.TagEditPresenter;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.CommonDataManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * The test application, used as the context of every callback and to read broadcasts and
     * strings.
     */
    private Application app;

    /**
     * Signing in makes requests carry uid 10001 and token tk10001, as checked below.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void listCallParsesDataIntoTheListBeanOfThePostUI() {
        // The get_tags_list reply names the collection t.tags as its list; the two add calls fill
        // it in order, so rnb is the second item.
        StubServer.rule("app/media/get_tags_list", "{\"list\":\"t.tags\"}");
        StubServer.add("t.tags", "{\"tagId\":7,\"tagName\":\"hiphop\"}");
        StubServer.add("t.tags", "{\"tagId\":8,\"tagName\":\"rnb\"}");
        final List<List<TagInfo>> got = new ArrayList<>();
        TagEditPresenter presenter = new TagEditPresenter();
        presenter.attachView(new ITagEditView() {
            @Override
            public void onGetTagsSuccess(List<TagInfo> data) {
                got.add(data);
            }

            @Override
            public void onGetTagsFail(int errorCode, String errorMsg) {
                fail(errorMsg);
            }

            @Override
            public Context getContext() {
                return app;
            }
        });
        presenter.getPreinstallTags();
        TestServer.await();
        // Both entries are parsed into TagInfo beans in server order.
        assertEquals(2, got.get(0).size());
        assertEquals("rnb", got.get(0).get(1).getTagName());
    }

    @Test
    public void netCallBackParsesTheEnvelopeIntoItsResultBean() {
        BaseParam param = new BaseParam();
        // The url starts with a slash, yet its request is recorded under app2/user/info.
        param.setUrl("/app2/user/info");
        final List<Result<UserInfo>> got = new ArrayList<>();
        CommonDataManager.getAsync(new NetCallBack<Result<UserInfo>>(app) {
            @Override
            public void onSuccess(Result<UserInfo> result) {
                got.add(result);
            }

            @Override
            public void onFail(int code, String msg) {
                fail(msg);
            }
        }, param);
        TestServer.await();
        assertEquals("tk10001", TestServer.requests("app2/user/info").get(0).get("token"));
        // The data part of the envelope is parsed into UserInfo, so its mobile can be read.
        assertEquals("13800000001", got.get(0).getData().getMobile());
    }

    @Test
    public void aSignedInRequestSendsButDoesNotLogItsUidAndToken() {
        BaseParam param = new BaseParam();
        param.setUrl("/app2/user/info");
        CommonDataManager.getAsync(new NetCallBack<Result<UserInfo>>(app) {
            @Override
            public void onSuccess(Result<UserInfo> result) {
            }

            @Override
            public void onFail(int code, String msg) {
                fail(msg);
            }
        }, param);
        TestServer.await();
        // The uid goes out with the request.
        assertEquals("10001", TestServer.requests("app2/user/info").get(0).get("uid"));
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("param");
        assertEquals(1, logged.size());
        // The logged text is the failure message, so a failing run shows what was logged.
        assertFalse(logged.get(0).msg, logged.get(0).msg.contains("10001"));
    }

    @Test
    public void postAsynOfReturnType2FillsTaskResult() {
        // Registers the mobile and code pair that the register call below sends, so the reply
        // succeeds.
        StubServer.add("codes", "{\"mobile\":\"13900000009\",\"code\":\"5555\"}");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", "13900000009");
        params.put("password", "p");
        params.put("code", "5555");
        final List<TaskResult<UserInfo>> got = new ArrayList<>();
        // ResultCallBack with 2 and UserInfo.class hands the parsed reply to resultObjectCallBack;
        // success shows as ret 0.
        OkHttpManager.postAsyn("app3/login/register", params, new ResultCallBack<UserInfo>(app, 2, UserInfo.class) {
            @Override
            protected void resultObjectCallBack(TaskResult<UserInfo> taskResult) {
                got.add(taskResult);
            }
        });
        TestServer.await();
        assertEquals(0, got.get(0).getRet());
        assertEquals("13900000009", got.get(0).getData().getMobile());
    }

    @Test
    public void stringDataKeepsAnObjectAsJsonText() throws Exception {
        final List<String> got = new ArrayList<>();
        // With PostUI<String>, an object in the data field is kept as JSON text, which is parsed
        // here to read a field.
        OkHttpManager.doPost("app2/tools/get_token", "{}", new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                got.add(data.getData());
            }

            @Override
            public void onFailed(int code, String msg) {
                fail(msg);
            }
        });
        TestServer.await();
        assertEquals(4102444800L, new JSONObject(got.get(0)).getLong("expirationTime"));
    }

    @Test
    public void ret1000SendsTheLoginExpiredBroadcastInBothCallStyles() {
        // A stale token makes the server answer ret 1000 for both calls below.
        BaseMainApp.getInstance().token = "stale";
        Map<String, Object> params = new HashMap<>();
        // getAsyn and doGet take the params map as given, so uid and token are put in by hand.
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        final int[] code = new int[1];
        // This callback overrides nothing; the broadcast is still expected from this call.
        OkHttpManager.getAsyn("app2/user/info", params, new ResultCallBack<UserInfo>(app, 2, UserInfo.class));
        OkHttpManager.doGet("/app2/user/info", params, new PostUI<UserInfo>() {
            @Override
            public void onSucceed(HttpResponseData<UserInfo> data) {
                fail();
            }

            @Override
            public void onFailed(int c, String msg) {
                code[0] = c;
            }
        });
        TestServer.await();
        // Counts the login-expired broadcasts; two means one per call style.
        int sent = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.melreto.social.ACTION_LOGIN_INFO_OUT_OF_DATE".equals(intent.getAction())) {
                sent++;
            }
        }
        assertEquals(2, sent);
        // doGet reports ret 1000 through onFailed.
        assertEquals(1000, code[0]);
    }

    @Test
    public void httpFailuresReachOnFailedAndErrorCallBack() {
        // Slot 0 holds doGet on an unknown path, slot 1 doGet on a full URL at port 1 of the
        // loopback address, and slot 2 postAsyn with ResultCallBack type 3.
        final int[] codes = new int[3];
        OkHttpManager.doGet("app2/no/such/path", null, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                fail();
            }

            @Override
            public void onFailed(int code, String msg) {
                codes[0] = code;
            }
        });
        OkHttpManager.doGet("http://127.0.0.1:1/app2/user/info", null, new PostUI<String>() {
            @Override
            public void onSucceed(HttpResponseData<String> data) {
                fail();
            }

            @Override
            public void onFailed(int code, String msg) {
                codes[1] = code;
            }
        });
        // Waiting between the calls makes the toast read at the end come from postAsyn.
        TestServer.await();
        OkHttpManager.postAsyn("/app2/no/such/path", new HashMap<String, Object>(), new ResultCallBack<AutoType>(app, 3, AutoType.class) {
            @Override
            protected void resultErrorCallBack(int ret) {
                codes[2] = ret;
            }
        });
        TestServer.await();
        assertEquals(404, codes[0]);
        assertEquals(-1008, codes[1]);
        assertEquals(-100, codes[2]);
        // The type 3 error path also shows the error_call_back_no_param text as the latest toast.
        assertEquals(app.getString(R.string.error_call_back_no_param), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMalformedReplyReachesTheErrorHooksOnce() {
        // foo/list answers with data as a string, which cannot be read as a UserInfo object.
        StubServer.rule("app2/foo/list", "{\"data\":\"busy\"}");
        final List<Integer> codes = new ArrayList<>();
        BaseParam param = new BaseParam();
        param.setUrl("/h5/info");
        // A /h5/info request through NetCallBack is expected to fail with -100.
        CommonDataManager.getAsync(new NetCallBack<Result<UserInfo>>(app) {
            @Override
            public void onSuccess(Result<UserInfo> result) {
                fail();
            }

            @Override
            public void onFail(int code, String msg) {
                codes.add(code);
            }
        }, param);
        // The same malformed case through getAsyn with ResultCallBack type 1 on two paths.
        for (String path : new String[]{"h5/list", "app2/foo/list"}) {
            OkHttpManager.getAsyn(path, new ResultCallBack<UserInfo>(app, 1, UserInfo.class) {
                @Override
                protected void onfail() {
                    // onfail adds 0, and the expected list has no 0, so for these replies only
                    // resultErrorCallBack may run.
                    codes.add(0);
                }

                @Override
                protected void resultErrorCallBack(int ret) {
                    codes.add(ret);
                }
            });
        }
        TestServer.await();
        // Exactly three -100 codes: one per request, with no hook reached twice.
        assertEquals(Arrays.asList(-100, -100, -100), codes);
    }
}
