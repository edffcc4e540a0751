/*
 * Builds custom toasts from one shared layout that holds an icon slot and a text slot, then places
 * them in the centre of the screen. The two short helpers pass an icon id of -1, so the icon is
 * hidden. The two full methods differ only in where the text comes from: a String, or a string
 * resource resolved through the context. Each method returns an unshown Toast, so the caller must
 * still call show().
 */
package com.sohu.focus.home.client.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.home.client.R;

/**
 * 自定义Toast构造器
 */
public class SimpleToast {

    /**
     * 创建不带icon的Toast
     *
     * @param activity 上下文对象
     * @param text     toast的文本内容
     * @param duration 显示的时长，可以从{@link android.widget.Toast#LENGTH_SHORT}和{@link Toast#LENGTH_LONG}中选择
     * @return 对应的Toast对象
     */
    public static Toast makeToast(Context activity, String text, int duration) {
        // The -1 icon id sets the image view to GONE, so only the text slot can appear.
        return makeToastWithIcon(activity, -1, text, duration);
    }


    /**
     * 创建不带icon的Toast
     *
     * @param activity     上下文对象
     * @param textResId    文本资源的id
     * @param durationType 显示的时长，可以从{@link android.widget.Toast#LENGTH_SHORT}和{@link Toast#LENGTH_LONG}中选择
     * @return 对应的Toast对象
     */
    public static Toast makeToastFromRes(Context activity, int textResId, int durationType) {
        // With -1 the icon is hidden, and the text is read from the resource only when textResId
        // is positive.
        return makeToastWithIconRes(activity, -1, textResId, durationType);
    }

    /**
     * 创建Toast，iconId为-1时隐藏icon
     *
     * @param activity     上下文对象
     * @param iconId       toast的icon id
     * @param text         toast的文本内容
     * @param durationType 显示的时长，可以从{@link android.widget.Toast#LENGTH_SHORT}和{@link Toast#LENGTH_LONG}中选择
     * @return 对应的toast对象
     */
    public static Toast makeToastWithIcon(Context activity, int iconId, String text, int durationType) {
        Toast toast = new Toast(activity);
        View view = View.inflate(activity, R.layout.view_simple_toast, null);
        TextView toastTxt = (TextView) view.findViewById(R.id.simple_toast_text);
        ImageView toastImg = (ImageView) view.findViewById(R.id.simple_toast_img);
        // A positive id shows the icon and -1 hides it. Any other value, such as 0 or -5, leaves
        // the image view as the inflated layout sets it.
        if (iconId > 0) {
            toastImg.setVisibility(View.VISIBLE);
            toastImg.setImageResource(iconId);
        } else if (iconId == -1) {
            toastImg.setVisibility(View.GONE);
        }
        // Null and "" both hide the text view, so an empty message and a hidden icon give a toast
        // with neither slot visible.
        if (!TextUtils.isEmpty(text)) {
            toastTxt.setVisibility(View.VISIBLE);
            toastTxt.setText(text);
        } else {
            toastTxt.setVisibility(View.GONE);
        }
        // Only LENGTH_SHORT is kept. Any other value, including a millisecond count such as 5000,
        // becomes LENGTH_LONG.
        if (durationType == Toast.LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // Zero x and y offsets put the toast exactly at the screen centre instead of the default
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        return toast;
    }

    /**
     * 创建Toast，iconId为-1时隐藏icon
     *
     * @param activity     上下文对象
     * @param iconId       toast的icon id
     * @param textResId    toast文本资源的id
     * @param durationType 显示的时长，可以从{@link android.widget.Toast#LENGTH_SHORT}和{@link Toast#LENGTH_LONG}中选择
     * @return 对应的toast对象
     */
    public static Toast makeToastWithIconRes(Context activity, int iconId, int textResId, int durationType) {
        Toast toast = new Toast(activity);
        View view = View.inflate(activity, R.layout.view_simple_toast, null);
        TextView toastTxt = (TextView) view.findViewById(R.id.simple_toast_text);
        ImageView toastImg = (ImageView) view.findViewById(R.id.simple_toast_img);
        if (iconId > 0) {
            toastImg.setVisibility(View.VISIBLE);
            toastImg.setImageResource(iconId);
        } else if (iconId == -1) {
            toastImg.setVisibility(View.GONE);
        }
        // A textResId of 0 or below hides the text. A positive id that does not exist makes
        // getString throw Resources.NotFoundException.
        if (textResId > 0) {
            toastTxt.setVisibility(View.VISIBLE);
            toastTxt.setText(activity.getResources().getString(textResId));
        } else {
            toastTxt.setVisibility(View.GONE);
        }
        if (durationType == Toast.LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        return toast;
    }

}
