/*
 * Wraps the views of a shared title-bar layout so that screens can set text, images, colours,
 * sizes, visibility and click handlers through one object. Each view is looked up once by a fixed
 * id, either from the activity's content or from a given root view. Every setter checks its view
 * for null, so on a layout that lacks a view, calls for that view do nothing. The stored activity
 * supplies resources for colours and dimension sizes, and the default back handlers finish that
 * activity. setTitleWithBack combines the left-image and left-text setters into a back-button
 * title.
 */
package com.sohu.focus.home.client.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.home.client.R;

public class TitleBar {
	private View relTitle;
	private View titleLine;
	private ImageView leftImage;
	private ImageView leftImage2;
	private TextView leftText;
	private TextView leftTwoText;
	private TextView leftBackText;
	private TextView centerText;
	private TextView rightText;
	private ImageView rightImage;
	/**
	 * Used for getResources() lookups and as the target of finish() in the default back handlers.
	 */
	private Activity activity;
	
	/**
	 * These ids are public instance fields, so callers can match a clicked view's getId() against
	 * them inside a shared listener.
	 */
	public final int titleLeftId = R.id.title_left;
	public final int titleRightId = R.id.title_right;
	public final int titleCenterId = R.id.title_center;
	public final int titleLeftBackId = R.id.title_left_back;
	public final int relTitleId = R.id.rel_title_1;
	public final int titleLineId = R.id.title_line;
	public final int titleLeftImgId = R.id.title_left_img;
	public final int titleLeftImg2Id = R.id.title_left_img2;
	public final int titleRightImgId = R.id.title_right_img;
	public final int titleLeftTwoId = R.id.title_left_two;
	
	/**
	 * Searches the activity's current content view, so it must run after setContentView. Ids that
	 * are missing there leave the matching field null.
	 */
	public TitleBar(Activity activity){
		relTitle = activity.findViewById(relTitleId);
		titleLine = activity.findViewById(titleLineId);
		leftImage = (ImageView) activity.findViewById(titleLeftImgId);
		leftText = (TextView) activity.findViewById(titleLeftId);
		leftTwoText = (TextView) activity.findViewById(titleLeftTwoId);
		centerText = (TextView) activity.findViewById(titleCenterId);
		leftBackText = (TextView) activity.findViewById(titleLeftBackId);
		rightText =  (TextView) activity.findViewById(titleRightId);
		rightImage = (ImageView) activity.findViewById(titleRightImgId);
		leftImage2 = (ImageView) activity.findViewById(titleLeftImg2Id);
		this.activity = activity;
	}
	
	/**
	 * Searches only inside titleBar, for example a header inflated separately from the activity
	 * layout. The activity is still needed for resources and for finishing.
	 */
	public TitleBar(Activity activity ,View titleBar){
		relTitle = titleBar.findViewById(relTitleId);
		titleLine = titleBar.findViewById(titleLineId);
		leftImage = (ImageView) titleBar.findViewById(titleLeftImgId);
		leftText = (TextView) titleBar.findViewById(titleLeftId);
		leftTwoText = (TextView) titleBar.findViewById(titleLeftTwoId);
		centerText = (TextView) titleBar.findViewById(titleCenterId);
		leftBackText = (TextView) titleBar.findViewById(titleLeftBackId);
		rightText =  (TextView) titleBar.findViewById(titleRightId);
		rightImage = (ImageView) titleBar.findViewById(titleRightImgId);
		leftImage2 = (ImageView) titleBar.findViewById(titleLeftImg2Id);
		this.activity = activity;
	}
	
	/**
	 * 设置带返回按钮的标题栏
	 * @param title 标题
	 * @param backImagelistener 按钮的点击事件
	 */
	public void setTitleWithBack(String title, OnClickListener backImagelistener){
		// The order is: show the image, attach the handler (null installs the default finish),
		// then set the text, colour and size. The float 20 is taken as sp by
		// TextView.setTextSize(float).
		setLeftImageVisibility(View.VISIBLE);
		setLeftImageClickListener(backImagelistener);
		setLeftText(title);
		setLeftTextColor(activity.getResources().getColor(R.color.black_light));
		setLeftTextSize(20);
	}
	
	/**
	 * 设置标题栏背景
	 * @param color
	 */
	public void setTitleBarColor(int color){
		if(relTitle != null){
			relTitle.setBackgroundColor(color);
		}
	}
	
	/**
	 * 设置标题栏下的分割线的可见性
	 * @param visibility
	 */
	public void setTitleLineVisibility(int visibility){
		if(titleLine != null){
			titleLine.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置标题栏下的分割线颜色
	 * @param color
	 */
	public void setTitleLineColor(int color){
		if(titleLine != null){
			titleLine.setBackgroundColor(color);
		}
	}
	
	/**
	 * 设置左边按钮的可见性
	 * @param visibility
	 */
	public void setLeftImageVisibility(int visibility){
		if(leftImage != null){
			leftImage.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置左边按钮的图片
	 * @param drawable
	 */
	public void setLeftImageDrawable(Drawable drawable){
		if(leftImage != null){
			leftImage.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置左边按钮的图片
	 * @param resId
	 */
	public void setLeftImageResource(int resId){
		if(leftImage != null){
			leftImage.setImageResource(resId);
		}
	}
	
	/**
	 * 设置左边按钮的点击事件
	 * @param listener
	 */
	public void setLeftImageClickListener(OnClickListener listener){
		if(leftImage != null){
			// A null listener installs the standard back action. It finishes the activity with no
			// enter animation (0) and slide_out_right as the exit animation.
			if(listener == null){
				leftImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//返回键标准点击事件
						activity.finish();
						activity.overridePendingTransition(0, R.anim.slide_out_right);
					}
				});
			}else{
				leftImage.setOnClickListener(listener);
			}
		}
	}
	
	/**
	 * 设置左边文字
	 * @param text
	 */
	public void setLeftText(String text){
		if(leftText != null){
			// Null becomes "" so that the view's text is cleared instead of passing null on.
			if(text == null){
				text = "";
			}
			leftText.setText(text);
		}
	}
	
	/**
	 * 设置左边文字的可见性
	 * @param visibility
	 */
	public void setLeftTextVisibility(int visibility){
		if(leftText != null){
			leftText.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置左边文字的点击事件
	 * @param listener
	 */
	public void setLeftTextClickListener(OnClickListener listener){
		if(leftText != null){
			leftText.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置左边文字的颜色
	 * @param color
	 */
	public void setLeftTextColor(int color){
		if(leftText != null){
			leftText.setTextColor(color);
		}
	}
	
	/**
	 * 设置左边文字的大小
	 * @param sizeRes
	 */
	public void setLeftTextSizeRes(int sizeRes){
		if(leftText != null){
			// getDimensionPixelSize turns the dimension resource into whole pixels. Applying it in
			// PX units stops a second scaling. For example, 16dp at density 2 becomes 32 px.
			leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(sizeRes));
		}
	}
	
	/**
	 * 设置左边文字的大小
	 * @param size
	 */
	public void setLeftTextSize(float size){
		if(leftText != null){
			// A raw float is read as sp, so it follows the user's font scale, unlike the resource
			// variant.
			leftText.setTextSize(size);
		}
	}
	
	/**
	 * 设置左边第二个按钮的可见性
	 * @param visibility
	 */
	public void setLeftImage2Visibility(int visibility){
		if(leftImage2 != null){
			leftImage2.setVisibility(visibility);
		}
	}
	/**
	 * 设置左边第二个文字
	 * @param text
	 */
	public void setLeftTwoText(String text){
		if(leftTwoText != null){
			if(text == null){
				text = "";
			}
			leftTwoText.setText(text);
		}
	}
	/**
	 * 设置左边第二个文字
	 * @param text
	 */
	public void setLeftTwoText(CharSequence text){
		if(leftTwoText != null){
			if(text == null){
				text = "";
			}
			leftTwoText.setText(text);
		}
	}
	/**
	 * 设置左边第二个文字的可见性
	 * @param visibility
	 */
	public void setLeftTwoVisibility(int visibility){
		if(leftTwoText != null){
			leftTwoText.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置左边第二个文字的点击事件
	 * @param listener
	 */
	public void setLeftTwoClickListener(OnClickListener listener){
		if(leftTwoText != null){
			leftTwoText.setOnClickListener(listener);
		}
	}
	/**
	 * 设置左边第二个文字的颜色
	 * @param color
	 */
	public void setLeftTwoTextColor(int color){
		if(leftTwoText != null){
			leftTwoText.setTextColor(color);
		}
	}
	
	/**
	 * 设置左边第二个文字的大小(TextSize资源类型int)
	 * @param sizeRes
	 */
	public void setLeftTwoTextSizeRes(int sizeRes){
		if(leftTwoText != null){
			// Same pixel path as setLeftTextSizeRes: the resource is resolved to pixels and
			// applied without extra scaling.
			leftTwoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(sizeRes));
		}
	}
	/**
	 * 设置左边第二个文字的大小（TextSize类型float）
	 * @param size
	 */
	public void setLeftTwoTextSize(float size){
		if(leftTwoText != null){
			leftTwoText.setTextSize(size);
		}
	}
	
	/**
	 * 设置左边后退文字
	 * @param text
	 */
	private void setLeftBackText(String text){
		if(leftBackText != null){
			if(text == null){
				text = "";
			}
			leftBackText.setText(text);
		}
	}
	
	/**
	 * 设置左边后退文字的可见性，点击时关闭当前页面
	 * @param visibility
	 */
	private void setLeftBackVisibility(int visibility){
		if(leftBackText != null){
			leftBackText.setVisibility(visibility);
			// Setting visibility also replaces any earlier click handler with a plain finish()
			// that has no custom animation. A custom handler must therefore be set after this
			// call.
			leftBackText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
	
	/**
	 * 设置左边后退文字的点击事件
	 * @param listener
	 */
	private void setLeftBackClickListener(OnClickListener listener){
		if(leftBackText != null){
			leftBackText.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置左边后退文字的颜色
	 * @param color
	 */
	private void setLeftBackTextColor(int color){
		if(leftBackText != null){
			leftBackText.setTextColor(color);
		}
	}
	
	/**
	 * 设置左边后退文字的大小
	 * @param sizeRes
	 */
	private void setLeftBackTextSizeRes(int sizeRes){
		if(leftBackText != null){
			leftBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(sizeRes));
		}
	}
	
	/**
	 * 设置左边后退文字的大小
	 * @param size
	 */
	private void setLeftBackTextSize(float size){
		if(leftBackText != null){
			leftBackText.setTextSize(size);
		}
	}
	
	/**
	 * 设置左边后退Drawable
	 * @param drawable
	 */
	private void setLeftBackDrawable(Drawable drawable){
		if(leftBackText != null){
			// setCompoundDrawables keeps the drawable's own bounds. A drawable whose bounds were
			// never set has zero size and does not appear.
			leftBackText.setCompoundDrawables(drawable, null, null, null);
		}
	}
	
	/**
	 * 设置中间文字
	 * @param text
	 */
	public void setCenterText(String text){
		if(centerText != null){
			if(text == null){
				text = "";
			}
			centerText.setText(text);
		}
	}
	
	/**
	 * 设置中间文字的可见性
	 * @param visibility
	 */
	public void setCenterVisibility(int visibility){
		if(centerText != null){
			centerText.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置中间文字的点击事件
	 * @param listener
	 */
	public void setCenterClickListener(OnClickListener listener){
		if(centerText != null){
			centerText.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置中间文字的颜色
	 * @param color
	 */
	public void setCenterTextColor(int color){
		if(centerText != null){
			centerText.setTextColor(color);
		}
	}
	
	/**
	 * 设置中间文字的大小
	 * @param sizeRes
	 */
	public void setCenterTextSizeRes(int sizeRes){
		if(centerText != null){
			// The resource is resolved to whole pixels and applied in PX units, so it is not
			// scaled a second time.
			centerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(sizeRes));
		}
	}
	
	/**
	 * 设置中间文字的大小
	 * @param size
	 */
	public void setCenterTextSize(float size){
		if(centerText != null){
			centerText.setTextSize(size);
		}
	}
	
	/**
	 * 设置右边文字
	 * @param text
	 */
	public void setRightText(String text){
		if(rightText != null){
			if(text == null){
				text = "";
			}
			rightText.setText(text);
		}
	}
	
	/**
	 * 设置右侧背景
	 * @param resId
	 */
	public void setRightBackgroundResource(int resId){
		if(rightText != null){
			// This background is applied to the right text view only. The right image view keeps
			// its own background.
			rightText.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 设置右边文字的点击事件
	 * @param listener
	 */
	public void setRightClickListener(OnClickListener listener){
		if(rightText != null){
			rightText.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置右边文字的可见性
	 * @param visibility
	 */
	public void setRightVisibility(int visibility){
		if(rightText != null){
			rightText.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置右边文字的颜色
	 * @param color
	 */
	public void setRightTextColor(int color){
		if(rightText != null){
			rightText.setTextColor(color);
		}
	}
	
	/**
	 * 设置右边文字的大小
	 * @param sizeRes
	 */
	public void setRightTextSizeRes(int sizeRes){
		if(rightText != null){
			// Same conversion as the other *SizeRes setters, so the value in the dimension
			// resource is the final on-screen size.
			rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(sizeRes));
		}
	}
	
	/**
	 * 设置右边文字的大小
	 * @param size
	 */
	public void setRightTextSize(float size){
		if(rightText != null){
			rightText.setTextSize(size);
		}
	}
	
	
	/**
	 * 设置右边按钮的可见性
	 * @param visibility
	 */
	public void setRightImageVisibility(int visibility){
		if(rightImage != null){
			rightImage.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置右边按钮的图片
	 * @param drawable
	 */
	public void setRightImageDrawable(Drawable drawable){
		if(rightImage != null){
			rightImage.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 设置右边按钮的图片
	 * @param resId
	 */
	public void setRightImageResource(int resId){
		if(rightImage != null){
			rightImage.setImageResource(resId);
		}
	}
	
	/**
	 * 设置右边按钮的点击事件
	 * @param listener
	 */
	public void setRightImageClickListener(OnClickListener listener){
		if(rightImage != null){
			// The right image keeps its own listener, separate from setRightClickListener on the
			// right text. The two can show and act independently.
			rightImage.setOnClickListener(listener);
		}
	}
	
}
