/*
 * Static helpers for screens. Error reporting goes into CommonUtils toasts, preferring the
 * server's msg over a fallback. The number helpers turn doubles into display strings through their
 * decimal string form.
 */
package com.sohu.focus.home.client.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.BaseResponse;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 界面常用的工具方法：错误提示、数字格式化等
 */
public class AppUtils {

    /**
     * 网络错误的提示
     */
    public static void handleNetworkError(ErrorHelper.ErrorType errorType) {
        CommonUtils.showNetworkError(errorType);
    }

    /**
     * 接口返回错误码不为0时的提示：服务器给出的信息，没有时提示服务器错误
     */
    public static void handleResponse(BaseResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            CommonUtils.showToast(response.getMsg());
        } else {
            CommonUtils.showToastResId(R.string.server_err, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 同handleResponse，服务器没有给出信息时提示message
     */
    public static void handleResponseWithMessage(BaseResponse response, String message) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            CommonUtils.showToast(response.getMsg());
        } else {
            CommonUtils.showToast(message);
        }
    }

    /**
     * 是否为整数，如120.0
     */
    public static boolean isWholeNumber(double value) {
        // The remainder is 0 for any whole value, including negatives. NaN and infinities give
        // false.
        return value % 1 == 0;
    }

    /**
     * 价格，保留两位小数，如15.00
     */
    public static String formatDouble(double value) {
        // Going through String.valueOf avoids the binary expansion that new BigDecimal(double)
        // would give. For example, 2.675 becomes "2.675" and rounds half-up to "2.68", while 15
        // gives "15.00".
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 去掉小数末尾的0，如85.50为85.5，120.0为120
     */
    public static String formatDoubleTrimmed(double value) {
        // toPlainString keeps stripped values out of exponent form. For example, 1200.0 strips to
        // 1.2E+3 internally but prints "1200".
        return new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /**
     * 去掉".0"，如120.0为120
     */
    public static String trimZeroSuffix(double value) {
        // Relies on Double.toString: 120.0 gives "120" and 85.5 stays "85.5", but 1.0E7 keeps its
        // exponent form.
        return trimZeroSuffix(String.valueOf(value));
    }

    public static String trimZeroSuffix(String value) {
        // Only a literal ".0" ending is removed, so "120.00" and "1.50" come back unchanged, and
        // null is returned as null.
        if (value != null && value.endsWith(".0")) {
            return value.substring(0, value.length() - 2);
        }
        return value;
    }

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static boolean isBlank(String str) {
        return CommonUtils.isEmptyText(str);
    }

    public static void showToastWithDuration(Context context, String msg, int duration) {
        SimpleToast.makeToast(context, msg, duration).show();
    }
}
