/*
 * Shows a labelled row of five star images and can report a tapped score. Each star's click
 * handler captures its 1-based score, redraws the row through setStar and reports the score to the
 * listener. setStar is the single drawing path: clicks use it, callers use it, and the constructor
 * uses it once to start empty. The icon for each state comes from AppApplication, keyed by
 * AppConstants.
 */
package com.sohu.focus.home.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.home.client.AppApplication;
import com.sohu.focus.home.client.AppConstants;
import com.sohu.focus.home.client.R;

/**
 * 评分行: a label and five stars (grade_layout_item). With a listener set, tapping the n-th star
 * shows n stars and reports n; without one the row only shows the stars set by setStar.
 */
public class StarView extends LinearLayout {

	private TextView typeText;
	/**
	 * Length 5 must match the five star ids bound in the constructor.
	 */
	private ImageView[] stars = new ImageView[5];
	private OnStarSelectedListener listener;

	public StarView(Context context) {
		this(context, null);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.grade_layout_item, this);
		typeText = (TextView) findViewById(R.id.grade_type);
		stars[0] = (ImageView) findViewById(R.id.first_star);
		stars[1] = (ImageView) findViewById(R.id.second_star);
		stars[2] = (ImageView) findViewById(R.id.third_star);
		stars[3] = (ImageView) findViewById(R.id.forth_star);
		stars[4] = (ImageView) findViewById(R.id.fifth_star);
		for (int i = 0; i < stars.length; i++) {
			// Captured per star: the first star gives 1, the fifth gives 5.
			final int score = i + 1;
			stars[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no listener, a tap changes nothing, not even the drawn stars.
					if (listener != null) {
						setStar(score);
						listener.onStarSelected(score);
					}
				}
			});
		}
		// Starts with every star empty.
		setStar(0);
	}

	public void setText(String label) {
		typeText.setText(label);
	}

	/**
	 * Example: 3 fills indices 0 to 2 and empties 3 and 4. A value of 0 or less empties all stars,
	 * and 5 or more fills all of them.
	 */
	public void setStar(int star) {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(AppApplication.getInstance().getStarIconRes(
					i < star ? AppConstants.FULL_STAR_KEY : AppConstants.EMPTY_STAR_KEY));
		}
	}

	/**
	 * null makes the row read-only.
	 */
	public void setListener(OnStarSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnStarSelectedListener {
		void onStarSelected(int score);
	}
}
