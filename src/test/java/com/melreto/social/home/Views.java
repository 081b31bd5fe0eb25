package com.melreto.social.home;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/** A screen's view interface whose calls are kept by method name, as the screen would receive them. */
final class Views {

    static <T> T record(Class<T> type, final Map<String, Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getContext")) {
                    return RuntimeEnvironment.application;
                }
                calls.put(method.getName(), args);
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        }));
    }
}
