/*
 * Paints a custom switch in onDraw from four drawables instead of using CompoundButton's own
 * button drawable. onMeasure sizes the view to the frame drawable. onDraw layers the mask, the
 * sliding bottom image clipped to the view, the frame and the knob, placing the bottom image and
 * the knob by isChecked. setChecked invalidates, so every state change, including the toggle a
 * click makes, repaints the view.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.sohu.focus.home.client.R;

/**
 * 开关按钮: a CompoundButton drawn from switch_frame, switch_bottom, switch_btn and switch_mask.
 * The knob sits on the right when checked and on the left when not; a click toggles it.
 */
public class SwitchButton extends CompoundButton {

	private Drawable frame;
	private Drawable bottom;
	private Drawable button;
	private Drawable mask;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		frame = getResources().getDrawable(R.drawable.switch_frame);
		bottom = getResources().getDrawable(R.drawable.switch_bottom);
		button = getResources().getDrawable(R.drawable.switch_btn);
		mask = getResources().getDrawable(R.drawable.switch_mask);
		setClickable(true);
		// Clears the default check mark and background so that only onDraw paints.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = frame.getIntrinsicWidth();
		int height = frame.getIntrinsicHeight();
		// The measure specs are ignored when the frame has a size. A drawable without an intrinsic
		// size reports -1 and falls back to the default measuring.
		if (width > 0 && height > 0) {
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		mask.setBounds(0, 0, width, height);
		mask.draw(canvas);
		// 底图左半边为开, 右半边为关
		int offset = isChecked() ? 0 : -width / 2;
		// The bottom image is 1.5 times the view width. At width 100 it spans 0 to 150 when
		// checked and -50 to 100 when not, and the clip keeps only 0 to 100.
		bottom.setBounds(offset, 0, offset + width * 3 / 2, height);
		canvas.save();
		canvas.clipRect(0, 0, width, height);
		bottom.draw(canvas);
		canvas.restore();
		frame.setBounds(0, 0, width, height);
		frame.draw(canvas);
		// Knob width is its intrinsic width capped at the view width, or the height for a square
		// knob. At 100 by 40 with no intrinsic size, a checked knob spans 60 to 100.
		int buttonWidth = button.getIntrinsicWidth() > 0 ? Math.min(button.getIntrinsicWidth(), width) : height;
		int left = isChecked() ? width - buttonWidth : 0;
		button.setBounds(left, 0, left + buttonWidth, height);
		button.draw(canvas);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}
}
