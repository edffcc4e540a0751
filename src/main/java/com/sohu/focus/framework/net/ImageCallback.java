package com.sohu.focus.framework.net;

import android.graphics.Bitmap;

/** 
 * 代表着已经加载图片的方法， 必须子类实现 
 *  
 */ 
public interface ImageCallback { 
	/** 
	* 图片成功的回调 
	*  
	* @param imageBitmap 
	*/ 
	void onLoaded(Bitmap imageBitmap); 
	/**
	 * 出错的回调
	 * @param error
	 */
	void onError(ErrorHelper.ErrorType error);
}
