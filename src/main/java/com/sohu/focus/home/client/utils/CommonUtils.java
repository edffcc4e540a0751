/*
 * Static, stateless helpers shared by the app's screens. The error methods turn an ErrorType or a
 * server code into text and pass it to the toast helpers, which always show through the
 * application instance rather than a caller's activity. The rest are independent checks and
 * conversions on strings, views, bitmaps, dates and screen density, so no call order is needed.
 */
package com.sohu.focus.home.client.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sohu.focus.framework.net.ErrorHelper.ErrorType;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.ui.dialog.CommonDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 该类剥离出来的工具方法类，和业务密切相关
 */
public class CommonUtils {

    /**
     * Short-duration toast. Like every toast helper here, it uses the application instance, so it
     * works without an activity at hand.
     */
    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showToast(String msg, int duration) {
        SimpleToast.makeToast(AppApplication.getInstance(), msg, duration).show();
    }

    /**
     * Same as showToast, but it takes a string resource id, which is resolved against the
     * application instance.
     */
    public static void showToastResId(int resId, int duration) {
        SimpleToast.makeToastFromRes(AppApplication.getInstance(), resId, duration).show();
    }

    /**
     * Accepts exactly 11 digits with a leading 1, and nothing else: no spaces, signs or
     * separators. phone must be non-null because it goes straight into the matcher.
     */
    public static boolean isValidPhone(String phone) {
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        return pattern.matcher(phone).matches();
    }

    /**
     * Null, and any type not listed in the switch, shows nothing because error stays null. Auth
     * failures share the no-network message, which is built from two resources joined by a comma.
     */
    public static void showNetworkError(ErrorType errorType){
        if(errorType==null){
            return;
        }
        String error = null;
        switch (errorType){
            case ServerError:
            case TimeoutError:
                error = AppApplication.getInstance().getString(R.string.net_ungelivable);
                break;
            case AuthFailureError:
            case NetworkError:
            case NoConnectionError:
                error = AppApplication.getInstance().getString(R.string.no_network_title) + "," + AppApplication.getInstance().getString(R.string.no_network_des);
                break;
            case ParseError:
                error = AppApplication.getInstance().getString(R.string.parase_error);
        }
        if(error != null){
            CommonUtils.showToast(error);
        }
    }

    /**
     * Groups the types the same way as showNetworkError: 1 for auth or connection errors, 2 for
     * parse errors, 3 for server or timeout errors, and 0 for null or any other type.
     */
    public static int getErrorCategory(ErrorType errorType){
        int category=0;
        if(errorType == null){
            return category;
        }
        switch (errorType){
            case ServerError:
            case TimeoutError:
                category = 3;
                break;
            case AuthFailureError:
            case NetworkError:
            case NoConnectionError:
                category = 1;
                break;
            case ParseError:
                category = 2;
                break;
        }
        return category;
    }

    /**
     * Ranks an error for callers: -1 for null, 2 for server, timeout and parse errors, 1 for auth
     * and connectivity errors, and 0 for anything else. Unlike getErrorCategory, parse errors rank
     * with server errors here.
     */
    public static int getErrorSeverity(ErrorType errorType){
        if(errorType == null){
            return -1;
        }
        int result = 0;
        switch (errorType){
            case ServerError:
            case TimeoutError:
            case ParseError:
                result = 2;
                break;
            case AuthFailureError:
            case NetworkError:
            case NoConnectionError:
                result = 1;
                break;
        }
        return result;

    }

    /**
     * Picks a hard-coded message for server codes -3 to -1 and 1 to 7, with codes 2 and 3 sharing
     * one text and codes 4 and 5 sharing another. Any other code, 0 included, keeps the generic
     * server_err resource. The context is used only for that resource; the toast itself goes
     * through the application.
     */
    public static void showServerErrorMessage(int code, Context context) {
        String msg = context.getString(R.string.server_err);
        switch (code) {
            case -3:
                msg = "参数错误";
                break;
            case -2:
                msg = "服务错误";
                break;
            case -1:
                msg = "验证码错误";
                break;
            case 1:
                msg = "缺少参数";
                break;
            case 2:
            case 3:
                msg = "同一手机号校发送验证码次数超限";
                break;
            case 4:
            case 5:
                msg = "同一ip发送验证码次数超限";
                break;
            case 6:
                msg = "code错误";
                break;
            case 7:
                msg = "处理失败";
                break;
        }
        CommonUtils.showToast(msg);
    }

    /**
     * Exact-match test that is the negation of isEmptyText. It rejects null, "", the literal text
     * "null", a single ASCII space and a single full-width space, but "  " (two spaces) counts as
     * valid.
     */
    public static boolean isValidText(String str) {
        if (str != null && !str.equals("") && !str.equals("null") && !str.equals("　") && !str.equals(" ")) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyText(String str) {
        if (str == null || str.equals("") || str.equals("　") || str.equals(" ") || str.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * 手动显示或者隐藏软键盘
     */
    public static void toggleSoftInput(boolean show, Context context, View view) {

        // Showing uses SHOW_FORCED. Hiding needs the view's window token, so the view must be
        // attached to a window for the hide to take effect.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 读取asset文件夹下面文件的内容
     */
    public static String readAssetFile(Context context, String fileName) {
        // Returns null when the asset cannot be opened. Once the asset is open, the result is
        // whatever readStream produced from the bytes it managed to read.
        AssetManager assetManager = context.getAssets(); // 获得assets资源管理器
        String str = null;
        try {
            // 使用IO流读取文件内容
            InputStream inputStream = assetManager.open(fileName);
            str = readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.info("CommonUtils", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }
        return str;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks, then decodes the bytes with the platform
     * default charset through ByteArrayOutputStream.toString(). The stream is closed here only
     * when the read loop finishes without an exception.
     */
    private static String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int count = 0;
        byte[] buf = new byte[1024];
        try {
            while ((count = is.read(buf)) != -1) {
                bo.write(buf, 0, count);
            }
            bo.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bo.toString();
    }

    public static void showCallDialog(final Context context, final String phone) {
        new CommonDialog.Builder(context)
                .setTitle("确定拨打电话")
                .setContent(phone)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each hyphen becomes two commas, which dialers treat as pauses. An
                        // extension written as 010-88 is dialled as 010,,88 without prompting the
                        // user again.
                        String mobileNumber = new String(phone);
                        if (mobileNumber.contains("-")) {
                            mobileNumber = mobileNumber.replace("-", ",,");
                        }
                        // ACTION_CALL places the call straight away instead of opening the dialer,
                        // and that needs the CALL_PHONE permission at runtime.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNumber));
                        context.startActivity(intent);
                    }
                }).
                setCancelable(true).
                create().show();
    }

    /**
     * Only code 1 counts as success; every other value, 0 included, is a failure.
     */
    public static boolean isSuccessCode(int code){
        if(code== 1){
            return true;
        }
        return false;
    }

    /**
     * 判断网络是否可用
     *
     * @param context Context对象
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context or when there is no active network. Otherwise, the
        // active network's isAvailable() decides.
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 切成圆形的位图
     */
    public static Bitmap toCircleBitmap(Drawable drawable) {
        // The drawable must be a BitmapDrawable. The largest centred square is cropped and masked:
        // for a 200x100 bitmap, x = 50, the side becomes 100 and the radius 50, giving a 100x100
        // output.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int x = 0, y = 0;
        float radius = height / 2;

        //如果宽度大于高度
        if (width > height) {
            x = (width - height) / 2;
            radius = height / 2;
            width = height;
        } else if (height > width) {
            y = (height - width) / 2;
            radius = width / 2;
            height = width;
        }

        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        bitmap = Bitmap.createBitmap(bitmap, x, y, width, width);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        Rect rect = new Rect(0, 0, width, width);
        canvas.drawCircle(width / 2, width / 2, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the opaque grey circle was drawn, which
        // produces the round crop; the grey itself never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * @param decimal          小数 （如：256.89）
     * @param maxIntegerDigits 小数点前面的位数 （如：256为3位）
     */
    public static boolean isValidDecimal(String decimal, int maxIntegerDigits) {
        // Allows an optional sign, 1 to maxIntegerDigits integer digits, then optionally a dot and
        // one or two decimals. With maxIntegerDigits 3, "256.89" and "-7" match, while "1256",
        // "2.891" and "5." do not.
        Pattern p = Pattern.compile("^([-+]?\\d{1," + maxIntegerDigits + "})(\\.\\d{1,2})?$");
        return p.matcher(decimal).matches();
    }

    public static boolean isTopActivity(Class activityClass, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first running task and compares its top activity's full class name to
        // activityClass.getName().
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            LogUtils.info("~!~!~!", cn.getClassName());
            if (cn.getClassName().equals(activityClass.getName()))
                return true;
        }
        return false;
    }

    public static String formatDate(long timeMillis) {
        // A new formatter is built on each call, so there is no shared SimpleDateFormat state
        // between calls. It uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(timeMillis);
    }

    public static int[] getFilterCheckSize(Context context) {
        // Decodes the drawable on every call just to read its pixel size, which it returns as
        // {width, height}.
        Bitmap checkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_check_red);
        return new int[]{checkBitmap.getWidth(), checkBitmap.getHeight()};
    }

    public static int dpToPx(Context context,float dp){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: at density
        // 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so 21.
        return (int)(density*dp + 0.5f);
    }

    public static int pxToDp(Context context,float px){
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: at density 3.0, 100px gives 33.33 + 0.5, which truncates to
        // 33dp.
        return (int)(px/density + 0.5f);
    }
}
