/*
 * Builds a JSON API call and sends it through the shared Volley queue from ImageLoader, parsing
 * replies into responseClass with one shared Jackson ObjectMapper. The setters return the builder
 * and their values are read only when execute runs, so they must come before it; url,
 * responseClass and callback are required. With cache on, the stored copy of the last good reply
 * is decoded and handed to onLoaded inside execute, before the network call. Each new parsed reply
 * then replaces that copy under the same key. Volley's own HTTP caching is turned off, so only
 * this key-based copy is ever used.
 */
package com.sohu.focus.home.client.callback;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.net.ErrorHelper;
import com.sohu.focus.framework.net.ImageLoader;
import com.sohu.focus.home.client.utils.LoadingDialogManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求：发送请求，用Jackson把返回的JSON解析成responseClass，结果通过DataCallback返回。
 * 缓存的数据走onLoaded，网络返回的数据走onRefreshed，失败走onError。
 */
public class RequestBuilder<T> {

    /**
     * Shared by all requests. Jackson mappers are thread-safe once configured, and parsing here
     * runs on Volley's network threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Context context;

    private String url;

    /**
     * 默认有参数时为POST，否则为GET；setMethod(1)为POST
     */
    private int method = Request.Method.DEPRECATED_GET_OR_POST;

    /**
     * 请求体，原样发送
     */
    private String params;

    private boolean cache;

    private Class<T> responseClass;

    private DataCallback<T> callback;

    private String cookie;

    private Object tag;

    /**
     * 不为null时请求期间显示加载对话框
     */
    private String loadingMessage;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> setMethod(int method) {
        this.method = method;
        return this;
    }

    public RequestBuilder<T> setParams(String params) {
        this.params = params;
        return this;
    }

    /**
     * 是否使用缓存：为true时先把上次的结果通过onLoaded返回，再请求网络
     */
    public RequestBuilder<T> setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public RequestBuilder<T> setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public RequestBuilder<T> setCallback(DataCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 请求头中的Cookie
     */
    public RequestBuilder<T> setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public RequestBuilder<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder<T> setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
        return this;
    }

    public void execute() {
        final RequestQueue queue = ImageLoader.getRequestQueue(context);
        // The key includes the body, so the same url with different params is cached separately.
        // E.g. url /list with params page=2 gives data:/list#page=2, and with no params just
        // data:/list.
        final String cacheKey = "data:" + url + (params == null ? "" : "#" + params);
        if (loadingMessage != null) {
            LoadingDialogManager.getInstance().showLoading(context, loadingMessage);
        }
        if (cache) {
            // The lookup runs on the calling thread. On a hit, onLoaded is called before execute
            // returns, and network data follows later through onRefreshed.
            Cache.Entry entry = queue.getCache().get(cacheKey);
            if (entry != null) {
                try {
                    // serverDate holds the local time the copy was saved, not a server date, so
                    // the caller learns how old the cached data is.
                    callback.onLoaded(MAPPER.readValue(entry.data, responseClass), entry.serverDate);
                } catch (IOException e) {
                    // 缓存的数据无法解析时，只等网络的结果
                }
            }
        }
        Request<T> request = new Request<T>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses only if this request showed the dialog.
                if (loadingMessage != null) {
                    LoadingDialogManager.getInstance().dismissLoading();
                }
                // A ParseError returned by parseNetworkResponse also ends up here, not in
                // onRefreshed.
                callback.onError(ErrorHelper.toErrorType(error));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only a Cookie header is added, and only when one was set.
                Map<String, String> headers = new HashMap<String, String>();
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }

            @Override
            public byte[] getBody() {
                // Params are sent as-is, encoded in UTF-8, and null means no body. With
                // DEPRECATED_GET_OR_POST, Volley sends POST when getPostBody is non-null and GET
                // otherwise.
                return params == null ? null : params.getBytes(UTF_8);
            }

            @Override
            public byte[] getPostBody() {
                // Also overridden because the deprecated get-or-post path reads getPostBody rather
                // than getBody.
                return getBody();
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                T result;
                try {
                    // Runs on a Volley network thread. JSON that does not parse becomes a
                    // ParseError and goes to the error listener.
                    result = MAPPER.readValue(response.data, responseClass);
                } catch (IOException e) {
                    return Response.error(new ParseError(e));
                }
                // Only replies that parsed are stored, so a bad reply never overwrites a good
                // cached copy.
                if (cache) {
                    Cache.Entry entry = new Cache.Entry();
                    entry.data = response.data;
                    // ttl stays 0, which Volley counts as expired, but execute reads the entry
                    // directly by key and never checks expiry.
                    entry.serverDate = System.currentTimeMillis();
                    entry.responseHeaders = response.headers;
                    queue.getCache().put(cacheKey, entry);
                }
                // A null cache entry, together with setShouldCache(false), keeps Volley from
                // writing its own copy under the url.
                return Response.success(result, null);
            }

            @Override
            protected void deliverResponse(T response) {
                // Called on the main thread. The time passed is the moment of delivery, marking
                // the data as fresh from the network.
                callback.onRefreshed(response, System.currentTimeMillis());
            }
        };
        // Stops Volley from reading or storing this url in its own cache, so every execute goes to
        // the network.
        request.setShouldCache(false);
        // The tag lets callers cancel pending calls with the queue's cancelAll. A cancelled
        // request delivers neither onRefreshed nor onError.
        request.setTag(tag);
        queue.add(request);
    }
}
