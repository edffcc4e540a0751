/*
 * Keeps one process-wide Volley queue, backed by a disk cache under the app cache directory, and
 * loads network images into ImageViews through it. getRequestQueue must run first with a Context,
 * because it stores the application context that getCacheDir and the no-argument getInstance read.
 * displayImage cancels any request still pending for the same view, shows the placeholder images,
 * and tracks the new request per view until one of its listeners removes it. Image responses have
 * their cache lifetime raised to at least CACHE_TIME from now. getCacheSize and clearCache act on
 * that same disk cache.
 */
package com.sohu.focus.framework.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络图片加载，带磁盘缓存；同时持有全局的Volley请求队列
 */
public class ImageLoader {

	/**
	 * 磁盘缓存目录
	 */
	private static final String CACHE_DIR = "volley";

	/**
	 * 图片在磁盘缓存中保存的时间
	 */
	private static final long CACHE_TIME = 30L * 24 * 60 * 60 * 1000;

	/**
	 * Set once, from the first Context given to getRequestQueue. It stores the application
	 * context, not the passed activity or view context.
	 */
	private static Context appContext;

	private static RequestQueue requestQueue;

	private static ImageLoader instance;

	/**
	 * 每个ImageView正在进行的请求，列表复用View时取消旧的请求
	 */
	private Map<ImageView, Request<?>> requests = new WeakHashMap<ImageView, Request<?>>();

	private ImageLoader() {
	}

	/**
	 * Synchronized so that concurrent first callers build and start exactly one queue. Later calls
	 * ignore their context and return the same queue.
	 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			appContext = context.getApplicationContext();
			// appContext must be assigned on the line before, because getCacheDir reads it here.
			requestQueue = new RequestQueue(new DiskBasedCache(getCacheDir()), new BasicNetwork(new HurlStack()));
			requestQueue.start();
		}
		return requestQueue;
	}

	/**
	 * Also makes sure the queue exists, since displayImage and clearCache use requestQueue without
	 * a null check.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		getRequestQueue(context);
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 请求队列已经创建之后使用
	 */
	public static ImageLoader getInstance() {
		// appContext is null until some earlier call has passed a Context to getRequestQueue, so
		// this needs that call first.
		return getInstance(appContext);
	}

	public static ImageLoader with(Context context) {
		return getInstance(context);
	}

	/**
	 * Both the queue's DiskBasedCache and getCacheSize use this folder.
	 */
	private static File getCacheDir() {
		return new File(appContext.getCacheDir(), CACHE_DIR);
	}

	/**
	 * 显示网络图片
	 *
	 * @param url        图片地址
	 * @param view       显示图片的ImageView
	 * @param scaleType  图片加载完成后的缩放方式
	 * @param loadingRes 加载中显示的图片
	 * @param errorRes   加载失败显示的图片
	 * @param tag        请求的tag
	 * @param callback   加载结果的回调，可以为null
	 */
	public void displayImage(String url, final ImageView view, final ImageView.ScaleType scaleType, int loadingRes,
			final int errorRes, String tag, final ImageCallback callback) {
		// Cancelling the view's previous request keeps a late result for an older url from being
		// drawn into a reused view.
		Request<?> old = requests.remove(view);
		if (old != null) {
			old.cancel();
		}
		// A resource id of 0 or less means no placeholder, and the view keeps whatever it showed
		// before.
		if (loadingRes > 0) {
			view.setImageResource(loadingRes);
		}
		// An empty or null url shows the error image at once, without calling the callback and
		// without queueing anything.
		if (TextUtils.isEmpty(url)) {
			if (errorRes > 0) {
				view.setImageResource(errorRes);
			}
			return;
		}
		// The decode size is the view's current width and height. Before layout both are 0, which
		// Volley's ImageRequest treats as no size limit.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				// Both listeners run on the main thread and remove the view's entry, so the map
				// holds only requests still in flight.
				requests.remove(view);
				view.setScaleType(scaleType);
				view.setImageBitmap(bitmap);
				if (callback != null) {
					callback.onLoaded(bitmap);
				}
			}
		}, view.getWidth(), view.getHeight(), scaleType, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requests.remove(view);
				if (errorRes > 0) {
					view.setImageResource(errorRes);
				}
				if (callback != null) {
					callback.onError(ErrorHelper.toErrorType(error));
				}
			}
		}) {
			@Override
			protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
				Response<Bitmap> result = super.parseNetworkResponse(response);
				// 服务器没有给出缓存时间时，图片也在磁盘缓存中保存CACHE_TIME
				if (result.cacheEntry != null) {
					// Example: if the server gave a ttl of 0, both ttl and softTtl become now plus
					// 2,592,000,000 ms (30 days), so the image is served from disk without
					// revalidation for that time. A later server value is kept by max.
					long expire = System.currentTimeMillis() + CACHE_TIME;
					result.cacheEntry.ttl = Math.max(result.cacheEntry.ttl, expire);
					result.cacheEntry.softTtl = Math.max(result.cacheEntry.softTtl, expire);
				}
				return result;
			}
		};
		// The tag lets callers cancel a group of images with the queue's cancelAll.
		request.setTag(tag);
		// The request is tracked before it is queued, so a second displayImage on the same view
		// can find and cancel it.
		requests.put(view, request);
		requestQueue.add(request);
	}

	/**
	 * 磁盘缓存的大小，单位为字节
	 */
	public long getCacheSize() {
		long size = 0;
		// Sums only the files directly inside the cache folder. listFiles returns null when the
		// folder does not exist yet, and the size is then 0.
		File[] files = getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * 清空磁盘缓存，完成后在主线程执行onDone
	 */
	public void clearCache(Runnable onDone) {
		// The queue does the clearing rather than this method, so the call returns at once without
		// touching disk.
		requestQueue.add(new ClearCacheRequest(requestQueue.getCache(), onDone));
	}
}
