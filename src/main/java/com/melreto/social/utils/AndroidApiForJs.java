/*
 * Acts as the object a WebView exposes to page JavaScript. Methods marked @JavascriptInterface
 * report login state and user info from BaseMainApp, and parse the JSON arguments of the location
 * and image preview calls with one shared Gson instance. build creates a single process-wide
 * instance lazily, and handler stores a JSHandler on it and returns it for chaining. A small index
 * table maps numbers to Activity classes, with only index 0 filled, by LoginActivity.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.login.LoginActivity;

import java.util.List;

import org.json.JSONObject;

public class AndroidApiForJs {
    private Context mContext;
    private static AndroidApiForJs instance;
    private Gson gson;
    private JSHandler handler;

    private SparseArray<Class<? extends Activity>> sparseArray = new SparseArray<>(0);

    private void initArray() {
        sparseArray.put(0, LoginActivity.class);
    }

    /**
     * Returns null for any index that initArray did not put, so only 0 yields a class.
     */
    public Class<? extends Activity> getTargetPage(int index) {
        return sparseArray.get(index);
    }

    private AndroidApiForJs(Context context) {
        this.mContext = context;
        gson = new Gson();
        initArray();
    }

    /**
     * Double-checked creation: the context from the first call is the one kept, and later calls
     * ignore their argument.
     */
    public static AndroidApiForJs build(Context context) {
        if (instance == null) {
            synchronized (AndroidApiForJs.class) {
                if (instance == null) {
                    instance = new AndroidApiForJs(context);
                }
            }
        }
        return instance;
    }

    public AndroidApiForJs handler(JSHandler handler) {
        this.handler = handler;
        return this;
    }

    @JavascriptInterface
    public boolean isLogin() {
        return BaseMainApp.getInstance().isLogin;
    }

    @JavascriptInterface
    public String getUserInfo(JSONObject param) {
        DebugTool.info("getUserInfo.param=" + param);
        // Turns the user info object into a JSON string; if the object is null, Gson returns the
        // text "null".
        return gson.toJson(BaseMainApp.getInstance().userInfo);
    }

    @JavascriptInterface
    public void openLocation(String msg) {
        Location location = fromJson(msg, Location.class);
    }

    @JavascriptInterface
    public void previewImage(String current, String msg) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds a List of String
        // rather than a list of raw objects.
        List<String> list = fromList(msg, new TypeToken<List<String>>() {
        });

    }

    @JavascriptInterface
    public void chooseAddress() {

    }

    private <T> T fromJson(String msg, Class<T> cls) {
        return gson.fromJson(msg, cls);
    }

    private <T> List<T> fromList(String msg, TypeToken<List<T>> token) {
        return gson.fromJson(msg, token.getType());
    }

    /**
     * The field names are the JSON keys Gson matches, and all five values are read as strings.
     */
    class Location {
        private String latitude;
        private String longitude;
        private String scale;
        private String name;
        private String address;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

}
