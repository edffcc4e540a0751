/*
 * Image view that paints a color swatch from a CircleModel on top of its normal image: a filled
 * circle in the model's RGB, a gray outline for pure white, or a fixed bitmap in bitmap mode. A
 * selected model also gets a check bitmap centered on the swatch, red on white and white
 * otherwise.
 */
package com.sohu.focus.home.client.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.focus.home.client.R;
import com.sohu.focus.home.client.model.CircleModel;
import com.sohu.focus.home.client.utils.CommonUtils;

@SuppressLint("DrawAllocation")
public class CircleView extends ImageView {

    private int checkX;
    private int checkY;
    private boolean showBorder;

    private CircleModel circleModel = null;

    private Paint paint;

    /**
     * Swatch diameter in dp; drawing converts it to pixels on each use, and both the circle and
     * the check centering rely on it.
     */
    private final int circleSize = 36; // 圆的大小

    private boolean useBitmap;

    private Context context;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public CircleView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    /**
     * A null model leaves only the ImageView's own drawing, since onDraw skips all swatch work.
     */
    @SuppressLint("WrongCall")
    public void setCircleModel(CircleModel model) {
        this.circleModel = model;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (circleModel != null) {
            paint.setARGB(255, circleModel.getR(),
                    circleModel.getG(), circleModel.getB());

            // Pure white (255, 255, 255) switches to a gray outline; setColor replaces the color
            // set just above, so the stroke is drawn in gray.
            if (circleModel.getR() == 255 && circleModel.getG() == 255 && circleModel.getB() == 255) {
                paint.setColor(this.getResources().getColor(R.color.gray_line));
                paint.setStyle(Style.STROKE);
            } else {
                paint.setStyle(Style.FILL);
            }
            paint.setAntiAlias(true);

            if (!useBitmap) {
                // Center and radius are all half the diameter, so the circle touches the view's
                // top and left edges.
                canvas.drawCircle(CommonUtils.dpToPx(context, circleSize) / 2,
                        CommonUtils.dpToPx(context, circleSize) / 2, CommonUtils.dpToPx(context, circleSize) / 2, paint);
            } else {
                Bitmap bitmap =
                        BitmapFactory.decodeResource(this.getResources(), R.drawable.filter_color_wood);
                canvas.drawBitmap(bitmap, 0, 0,
                        paint);
            }

            if (circleModel.isSelect()) {
                int[] checkSize = CommonUtils.getFilterCheckSize(context);
                // The offsets center the check inside the swatch: with a 72 px swatch and a 24 by
                // 24 px check, both come to 24.
                checkX = (CommonUtils.dpToPx(context, circleSize) - checkSize[0]) / 2;
                checkY = (CommonUtils.dpToPx(context, circleSize) - checkSize[1]) / 2;

                Bitmap check = null;
                if (circleModel.getR() == 255 && circleModel.getG() == 255
                        && circleModel.getB() == 255) {
                    check = BitmapFactory.decodeResource(this.getResources(), R.drawable.filter_check_red);
                } else {
                    check = BitmapFactory.decodeResource(this.getResources(), R.drawable.filter_check_white);
                }
                canvas.drawBitmap(check, checkX, checkY, paint);
            }
        }

    }

    /**
     * Only stores the flag; it shows on the next draw, as no invalidate is made here.
     */
    public void setUseBitmap(boolean use) {
        this.useBitmap = use;
    }

}
