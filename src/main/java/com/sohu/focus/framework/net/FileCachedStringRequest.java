package com.sohu.focus.framework.net;

import android.content.Context;

import com.a.a.a.x;
import com.a.a.l;
import com.a.a.n;
import com.a.a.s;

import java.io.File;
import java.util.Map;

public class FileCachedStringRequest extends BaseRequest {

	public FileCachedStringRequest(Context context) {
		super(context);
	}

	/**
	 * Both stay null unless their setters run before createRequest. The setters return this for
	 * chaining.
	 */
	private File cacheFile;
	private Map<String, String> headers;

	@Override
	public l<String> createRequest() {
		x request = new x(url, new n.c<String>() {
			@Override
			public void a(String response) {
				// The response body is passed as onFinish's first argument, and the length is
				// always 0L.
				callback.onFinish(response, 0L);

			}
		}, new n.a_2() {
			@Override
			public void a(s error) {
				// The error type may be null when the error is not one of the recognised kinds.
				callback.onFailure(ErrorHelper.toErrorType(error));
			}
		}, cacheFile, headers);
		request.b(false);
		request.a((Object) tag);
		// Goes through the queue from ImageLoader.getRequestQueue for this context, and returns
		// what its a returns.
		return ImageLoader.getRequestQueue(context).a(request);
	}

	public FileCachedStringRequest setCacheFile(File cacheFile) {
		this.cacheFile = cacheFile;
		return this;
	}

	public FileCachedStringRequest setHeaders(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}
}
