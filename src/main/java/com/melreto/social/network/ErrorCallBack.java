/*
 * Turns an HTTP status code, or one of the app's own codes (0, 10000 and 10001), into a short
 * toast with a localized message. Nothing is shown when the context is null.
 */
package com.melreto.social.network;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.utils.ToastTool;

/** 
 * 网络请求错误处理类
 */
public class ErrorCallBack {
    /**
     * Only the code chooses the text, and responseString is not read. Codes 408, 504 and 0 share
     * the no-network message, and 403 and 10001 share the no-permission message. Any code not
     * listed here gets the generic network-error message.
     */
    @SuppressWarnings("unused")
    public static void processError(Context context,
                                    int statusCode, String responseString) {
        if (null != context) {
            switch (statusCode) {
                case 400:
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_param_error));
                    break;
                case 403:
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_no_permission));
                    break;
                case 404:
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_no_param));
                    break;
                case 408:// 请求网络超时
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_no_network));
                    break;
                case 500://服务器内部错误发生时
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_server_error));
                    break;
                case 504:
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_no_network));
                    break;
                case 0://未请求到网络。注意：此返回值为自定义错误码
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_no_network));
                    break;
                case 10000:// 用户信息过期
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_user_info_outtime));
                    break;
                case 10001:
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_no_permission));
                    break;
                default:
                    ToastTool.showShort(context,context.getString(R.string.error_call_back_net_error));
                    break;
            }
        }
    }

    public static void processExc(final int code, final String msc, final Context context) {
    }
}
