/*
 * Builds a Volley string request from the inherited url, tag and context plus the cacheFile and
 * headers set through the chained setters, and adds it to a request queue. Both setters must be
 * called before createRequest, because their values are read only when the request is built.
 * Results and errors are forwarded to the inherited callback.
 */
package com.sohu.focus.framework.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Map;

public class FileCachedStringRequest extends BaseRequest {

	public FileCachedStringRequest(Context context) {
		super(context);
	}

	private File cacheFile;
	private Map<String, String> headers;

	@Override
	public Request<String> createRequest() {
		CacheFileStringRequest request = new CacheFileStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The response body is passed where onFinish expects a url, with 0 as the length;
				// onStart is never called here.
				callback.onFinish(response, 0L);

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// onFailure can receive null when ErrorHelper does not recognise the error type.
				callback.onFailure(ErrorHelper.toErrorType(error));
			}
		}, cacheFile, headers);
		// Turns off Volley's own response cache for this request.
		request.setShouldCache(false);
		// The tag lets the queue cancel this request together with others that share the tag.
		request.setTag(tag);
		// Goes through the queue from ImageLoader.getRequestQueue for this context, and returns
		// what its add returns.
		return ImageLoader.getRequestQueue(context).add(request);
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
