/*
 * Keeps at most one loading dialog for the whole app through a lazily created singleton.
 * showLoading dismisses any dialog still showing, builds a non-cancelable one from a layout and
 * records when it appeared. dismissLoading and dismissDialog close it and reset dialog and
 * showTimeMillis, the state the two paths share.
 */
package com.sohu.focus.home.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.home.client.R;

public class LoadingDialogManager {
    private static LoadingDialogManager instance;

    private static final String TAG = LoadingDialogManager.class.getSimpleName();

    private Context context;

    private Dialog dialog;

    /**
     * Time the current dialog was shown, or 0 when there is none. dismissDialog falls back to it
     * when passed a negative showMillis.
     */
    private long showTimeMillis;

    private DismissCallback dismissListener;

    private MessageCallback messageListener;

    private LoadingDialogManager() {

    }

    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    /**
     * 显示加载对话框
     */
    public Dialog showLoading(Context context, String message) {
        return showLoading(context, -1, message);
    }

    /**
     * 显示一个加载对话框<br>
     *
     * @param layoutRes 布局,当小于0时，使用默认窗口
     * @param message   提示文字
     * @return 显示失败时返回null
     */
    public Dialog showLoading(Context context, int layoutRes, String message) {
        // A previous dialog that is not showing is simply replaced, without being dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Any negative layoutRes selects the default layout. Whichever layout is used must contain
        // a TextView with id simple_dialog_text.
        if (layoutRes < 0) {
            layoutRes = R.layout.view_loading_dialog;
        }

        View v = View.inflate(context, layoutRes, null);

        TextView tv = (TextView) v.findViewById(R.id.simple_dialog_text);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        }

        dialog = new Dialog(context, R.style.simple_dialog);
        dialog.setContentView(v);

        // 防止点击背景窗口消失
        dialog.setCancelable(false);

        // If show() throws, the field is cleared and null is returned, so callers must check for
        // null.
        try {
            dialog.show();
        } catch (Exception e) {
            dialog = null;
            return null;
        }

        showTimeMillis = System.currentTimeMillis();
        return dialog;
    }

    public void dismissLoading() {
        dismissDialog(null, -1, 2000);
    }

    /**
     * A null dialog means the managed one, and a negative showMillis means the recorded show time.
     * Whenever either dialog exists, the managed dialog and its time are cleared afterwards, even
     * if a different dialog was passed in.
     */
    public void dismissDialog(Dialog dialog, long showMillis, long showTime) {

        if (dialog != null || this.dialog != null) {
            if (dialog == null) {
                if (this.dialog != null) {

                    dialog = this.dialog;
                }
            }

            if (showMillis < 0) {
                showMillis = this.showTimeMillis;
            }
            if (dialog != null) {
                if (dialog.isShowing()) {

                    long timeOffset = System.currentTimeMillis()
                            - showMillis;
                    dialog.dismiss();

                }
            }

            // 把旧的对话框释放掉
            this.dialog = null;
            this.showTimeMillis = 0;
        }

    }

    public interface DismissCallback {
        public void onDismiss();
    }

    public void setDismissListener(DismissCallback dismissListener) {

        this.dismissListener = dismissListener;
    }

    public interface MessageCallback {
        public void onMessage(String message);
    }

    public void setMessageListener(MessageCallback messageListener) {

        this.messageListener = messageListener;
    }

}
