/*
 * A dialog with an optional title, content and up to two buttons, configured through Builder.
 * Builder gathers the values in a DialogParams. create() builds the dialog, whose constructor sets
 * the layout, then bindParams reveals only the parts that have text and stores the listeners. A
 * press on either button runs its listener, if one was set, and then dismisses the dialog. show()
 * makes the window background transparent and sizes the window to 6/7 of the screen width.
 */
package com.sohu.focus.home.client.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.R;

/**
 * 通用Dialog
 */
public class CommonDialog extends Dialog {
    
    /**
     * Copied from DialogParams by bindParams. When it is null, a press only dismisses the dialog.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CommonDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, which is why both sit in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.client_dialog);
    }
    
    private void bindParams(DialogParams params) {
        // The whole bottom bar is hidden when neither button has text.
        if (TextUtils.isEmpty(params.negativeText) && TextUtils.isEmpty(params.positiveText)) {
            findViewById(R.id.dialog_bottom).setVisibility(View.GONE);
        }
        // Each part is made visible only when its text is non-empty; otherwise the view keeps the
        // visibility it has in the layout.
        if (!TextUtils.isEmpty(params.title)) {
            findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dialog_title)).setText(params.title);
        }
        if (!TextUtils.isEmpty(params.content)) {
            findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dialog_content)).setText(params.content);
        }
        if (!TextUtils.isEmpty(params.negativeText)) {
            findViewById(R.id.dialog_negative).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dialog_negative)).setText(params.negativeText);
            findViewById(R.id.dialog_negative).setOnClickListener(buttonClickListener);
            // A color of 0 means unset and keeps the layout's text color, so a fully transparent
            // color cannot be chosen this way.
            if (params.negativeColor != 0) {
                ((TextView) findViewById(R.id.dialog_negative)).setTextColor(params.negativeColor);
            }
        }
        if (!TextUtils.isEmpty(params.positiveText)) {
            findViewById(R.id.dialog_positive).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.dialog_positive)).setText(params.positiveText);
            findViewById(R.id.dialog_positive).setOnClickListener(buttonClickListener);
            if (params.positiveColor != 0) {
                ((TextView) findViewById(R.id.dialog_positive)).setTextColor(params.positiveColor);
            }
        }
        this.positiveListener = params.positiveListener;
        this.negativeListener = params.negativeListener;
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.dialog_positive:
                if (positiveListener != null) {
                    // The listener receives the view found by R.id.positive_btn, not the clicked
                    // view v.
                    positiveListener.onClick(findViewById(R.id.positive_btn));
                }
                break;
            case R.id.dialog_negative:
                if (negativeListener != null) {
                    negativeListener.onClick(findViewById(R.id.negative_btn));
                }
                break;
            }
            // Dismisses after any button press, whether or not a listener was set.
            dismiss();
        }
    };
    
    
    @Override
    public void show() {
        super.show();
        // The color's alpha byte is 0, so the window background is fully transparent.
        ColorDrawable drawable = new ColorDrawable(0X0000ff00);
        getWindow().setBackgroundDrawable(drawable);
        int width = AppApplication.getInstance().screenWidth;
        // Example: a 1080-pixel screen gives 1080*6/7 = 6480/7 = 925 after integer truncation.
        width = width * 6/7;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public static class Builder {

        private DialogParams params;

        public Builder(Context context) {
            this.params = new DialogParams(context);
        }

        /**
         * The string is resolved at once into title. titleRes is stored, but bindParams reads only
         * title.
         */
        public Builder setTitleRes(int titleRes) {
            params.titleRes = titleRes;
            params.title = params.context.getString(titleRes);
            return this;
        }

        public Builder setTitle(String title) {
            params.title = title;
            return this;
        }
        
        public Builder setContent(String content) {
            params.content = content;
            return this;
        }
        
        public Builder setNegativeTextColor(int color) {
            params.negativeColor = color;
            return this;
        }
        public Builder setPositiveTextColor(int color) {
            params.positiveColor = color;
            return this;
        }

        /**
         * setMessage, setNegativeButtonColor and setPositiveButtonColor are aliases that forward
         * to the content and text-color setters.
         */
        public Builder setMessage(String message) {
            return setContent(message);
        }

        public Builder setNegativeButtonColor(int color) {
            return setNegativeTextColor(color);
        }

        public Builder setPositiveButtonColor(int color) {
            return setPositiveTextColor(color);
        }

        /**
         * Repeated calls overwrite both the text and the listener; the last call wins.
         */
        public Builder setPositiveButton(int textRes, View.OnClickListener listener) {
            params.positiveListener = listener;
            params.positiveText = params.context.getString(textRes);
            return this;
        }

        public Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
            params.positiveText = positiveText;
            params.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, View.OnClickListener listener) {
            params.negativeText = params.context.getString(textRes);
            params.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, View.OnClickListener listener) {
            params.negativeText = negativeText;
            params.negativeListener = listener;
            return this;
        }

        /**
         * cancelable defaults to false, so without this call the dialog cannot be cancelled.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(params.context);
            dialog.bindParams(params);
            dialog.setCancelable(params.cancelable);
            // Touching outside closes the dialog only when it is cancelable.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }

    /**
     * A mutable holder filled by Builder and read once by bindParams. A color of 0 and a null text
     * both mean "not set".
     */
    static class DialogParams {
        public final Context context;
        public int titleRes;
        public String title;
        public String content;
        public int negativeColor = 0;
        public int positiveColor = 0;

        public String positiveText;
        public View.OnClickListener positiveListener;
        
        public String negativeText;
        public View.OnClickListener negativeListener;
        
        public boolean cancelable;
        
        DialogParams(Context context) {
            this.context = context;
        }

    }

}
