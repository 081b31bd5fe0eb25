package com.melreto.social.lbs;

import com.melreto.social.main.lbs.event.GeoIpInfo;
import com.melreto.social.main.tidalpat.presenter.NearbyHipstersPresenter;
import com.melreto.social.main.tidalpat.presenterviewimpl.NearbyHipstersView;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The nearby screens' point: /app2/share/get_point answers a GeoIpInfo. */
@RunWith(RobolectricTestRunner.class)
public class GeoIpTest {

    @Test
    public void pointComesFromGetPoint() throws Exception {
        TestServer.start();
        final List<GeoIpInfo> got = new ArrayList<>();
        NearbyHipstersView view = (NearbyHipstersView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{NearbyHipstersView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return RuntimeEnvironment.getApplication();
                    if (method.getName().equals("getGpsSuccess")) got.add((GeoIpInfo) args[0]);
                    return method.getReturnType() == boolean.class ? false : null;
                });
        NearbyHipstersPresenter presenter = new NearbyHipstersPresenter();
        presenter.attachView(view);
        presenter.getLocation();
        TestServer.await();
        assertEquals(39.9087, got.get(0).getLatitude(), 1e-6);
        assertEquals(116.3975, got.get(0).getLongitude(), 1e-6);
    }
}
