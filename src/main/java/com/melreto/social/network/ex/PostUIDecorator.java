package com.melreto.social.network.ex;

import java.lang.reflect.Type;

/**
 * Wraps a caller's PostUI and hands each result on to it. The type that "data" is parsed into
 * and the loading dialog are those of the wrapped PostUI.
 */
public class PostUIDecorator<T> extends PostUI<T> {

    private PostUI<T> postUI;

    public PostUIDecorator(PostUI<T> postUI) {
        this.postUI = postUI;
    }

    @Override
    public void onSucceed(HttpResponseData<T> data) {
        if (postUI != null) {
            postUI.onSucceed(data);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (postUI != null) {
            postUI.onFailed(code, msg);
        }
    }

    @Override
    public Type getType() {
        return postUI != null ? postUI.getType() : super.getType();
    }

    @Override
    public void showLoading() {
        if (postUI != null) {
            postUI.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (postUI != null) {
            postUI.dismissLoading();
        }
    }
}
