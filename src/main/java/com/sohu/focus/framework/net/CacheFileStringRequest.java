/*
 * Volley string request that writes the raw response bytes to a file before the normal string
 * parsing, and that can replace the default request headers. Both steps run on Volley's network
 * thread.
 */
package com.sohu.focus.framework.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 字符串请求：发送给定的请求头，并把响应内容保存到给定的缓存文件
 */
public class CacheFileStringRequest extends StringRequest {

	private File cacheFile;
	private Map<String, String> headers;

	public CacheFileStringRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, File cacheFile, Map<String, String> headers) {
		super(url, listener, errorListener);
		this.cacheFile = cacheFile;
		this.headers = headers;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A null map falls back to Volley's default headers. A non-null map, even an empty one,
		// replaces them entirely.
		return headers != null ? headers : super.getHeaders();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// The file gets the bytes as received, before any string decoding. An IOException,
		// including one from opening the file, is only printed, and the response is still parsed
		// and delivered.
		if (cacheFile != null) {
			try {
				FileOutputStream out = new FileOutputStream(cacheFile);
				try {
					out.write(response.data);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return super.parseNetworkResponse(response);
	}
}
