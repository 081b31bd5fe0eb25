package com.melreto.social.main.user.event;

/**
 * The answer of a native action to a web page: success with a result, an error with a message, or cancel.
 */
public class WebEvent {

    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    private static final int CANCEL = 2;

    private int state;
    private String result;
    private String msg;

    public static WebEvent success(String result) {
        WebEvent event = new WebEvent();
        event.state = SUCCESS;
        event.result = result;
        return event;
    }

    public static WebEvent error(String msg) {
        WebEvent event = new WebEvent();
        event.state = FAIL;
        event.msg = msg;
        return event;
    }

    public static WebEvent cancel() {
        WebEvent event = new WebEvent();
        event.state = CANCEL;
        return event;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return state == SUCCESS;
    }

    public boolean isFail() {
        return state == FAIL;
    }
}
