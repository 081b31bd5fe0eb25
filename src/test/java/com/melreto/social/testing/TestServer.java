package com.melreto.social.testing;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.network.OkHttpManager;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared test base: the backend stand-in (stubs/server), a signed-in session, and waiting for
 * OkHttp's background calls under Robolectric's paused main looper. See stubs/server/README.md.
 */
public class TestServer {

    /** Starts the stand-in (once per JVM) and resets it to its seeds. */
    public static void start() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    /** Signs seed user 10001 in, leaving the session as LoginActivity does. */
    public static UserInfo signIn() {
        UserInfo user = null;
        for (JsonElement item : JsonParser.parseString(StubServer.list("users")).getAsJsonArray()) {
            if ("10001".equals(item.getAsJsonObject().get("uid").getAsString())) {
                user = new Gson().fromJson(item, UserInfo.class);
            }
        }
        BaseMainApp app = BaseMainApp.getInstance();
        app.uid = user.getUid();
        app.token = user.getToken();
        app.userInfo = user;
        app.isLogin = true;
        app.getSharedPreferences("userSp", Context.MODE_PRIVATE).edit()
                .putString("userName", user.getUid()).putBoolean("userIsLogin", true).commit();
        app.getSharedPreferences("phone_number", Context.MODE_PRIVATE).edit()
                .putString("phone_number", user.getMobile()).commit();
        return user;
    }

    /** Runs the main looper until no OkHttp call is queued or running and the looper is idle. */
    public static void await() {
        final Dispatcher dispatcher = OkHttpManager.getClient().dispatcher();
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
            }
        });
    }

    /** Runs the main looper until done holds and the looper is idle; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long until = System.currentTimeMillis() + 10000;
        while (true) {
            main.idle();
            if (done.getAsBoolean() && main.isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > until) {
                fail("timed out waiting for the server's answer");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The logged requests of a path, oldest first: their parameters plus "_method". */
    public static List<Map<String, String>> requests(String path) {
        return StubServer.requests(path);
    }
}
