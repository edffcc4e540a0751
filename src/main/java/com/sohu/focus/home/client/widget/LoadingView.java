/*
 * Builds a looping twelve-frame AnimationDrawable in the constructor and ties its running state to
 * window attachment. It starts in onAttachedToWindow and stops in onDetachedFromWindow, so a
 * removed view does not keep animating.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.focus.home.client.R;

/**
 * 加载动画: plays loading_01 to loading_12 in a loop while the view is attached to a window.
 */
public class LoadingView extends ImageView {

	private static final int[] FRAMES = { R.drawable.loading_01, R.drawable.loading_02, R.drawable.loading_03,
			R.drawable.loading_04, R.drawable.loading_05, R.drawable.loading_06, R.drawable.loading_07,
			R.drawable.loading_08, R.drawable.loading_09, R.drawable.loading_10, R.drawable.loading_11,
			R.drawable.loading_12 };

	private AnimationDrawable animation;

	/**
	 * Only the two-argument constructor is defined, so creating the view in code needs an
	 * AttributeSet argument.
	 */
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animation = new AnimationDrawable();
		for (int frame : FRAMES) {
			// Each frame shows for 80 ms, so one full cycle of 12 frames takes 960 ms.
			animation.addFrame(getResources().getDrawable(frame), 80);
		}
		animation.setOneShot(false);
		setImageDrawable(animation);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animation.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		animation.stop();
		super.onDetachedFromWindow();
	}
}
