/*
 * Runs one HTTP request per execute call on a cached thread pool shared by all tasks, with
 * subclasses supplying the URL, parameters, method, user agent and the retry and empty-input
 * policies through hooks. The worker thread builds a GET URL or a gzip POST body from getParams,
 * sends it, reads the body only for a 200 response, and reports through the HttpCallback on that
 * same worker thread. The running flag stops overlapping starts: execute sets it, and the worker
 * clears it before a failure callback or after a success callback. A retry re-enters execute from
 * the worker when shouldRetry agrees.
 */
package com.up.ads.http;

import android.text.TextUtils;

import com.up.ads.analytics.sdk.logger.LogSwitches;
import com.up.ads.debug.AdLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * 异步 HTTP 任务基类
 * <p>
 * 子类需实现或可覆盖:
 * - {@link #getUrl()} 请求 URL
 * - {@link #getParams()} 参数映射
 * - {@link #usePost()} 请求方式(默认 GET)
 * - {@link #shouldRetry()} 是否需要重试
 * - {@link #allowEmptyBody()} 是否允许空响应体
 * - {@link #allowNullParams()} 是否允许空参数
 * - {@link #getUserAgent()} User-Agent
 * <p>
 * 内部使用 CachedThreadPool 执行请求, 调用 {@link #execute()} 启动.
 */
public abstract class HttpTask {

    /**
     * Set by execute and cleared by setNotRunning. While it is true, further execute calls are
     * ignored. That includes calls made from inside onSuccess, because success callbacks run
     * before the flag is cleared.
     */
    private boolean running;
    /**
     * One pool serves every HttpTask instance. It is created on the first execute, using
     * double-checked locking on the class.
     */
    private static ExecutorService executor;
    /**
     * May be null, and every callback site checks before calling. Callbacks run on the pool
     * thread, not on the caller's thread.
     */
    private HttpCallback callback;
    /**
     * Only grows, through incrementRetry before each retry. Subclasses can read it through
     * getRetryCount to bound shouldRetry.
     */
    private int retryCount;

    /**
     * 将参数拼接为 URL 查询字符串并附加到 base URL
     */
    private String appendParams(Map params, String url) {
        // With no params the URL comes back untouched. So a null map, allowed by allowNullParams,
        // still gives a plain GET URL and an empty POST body.
        if (params == null) return url;

        if (params != null) {
            StringBuilder param = new StringBuilder();
            // Keys and values are cast to String, so the map must hold only Strings. Pairs appear
            // in the map's iteration order.
            for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
                String key = (String)iterator.next();
                String value = (String)params.get(key);
                if (param.length() > 0) {
                    param.append('&');
                }

                // A null value is sent as an empty value; for example, {a="1", b=null} encodes as
                // a=1&b=.
                if (value == null) value = "";

                // Both key and value are percent-encoded as UTF-8. UTF-8 is a charset every Java
                // platform must support.
                try {
                    param.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException uE) {

                }
            }

            // An empty base URL returns the bare query string, which is how the POST body is
            // built.
            if (url.isEmpty()) {
                return param.toString();
            } else {
                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }
                url += param.toString();
            }

            return url;
        }

        return url;
    }

    public abstract String getUrl();

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * 安全的参数放入，忽略 null 值或空 key
     */
    public void putParam(Map<String, String> params, String key, String value) {
        // A null map, an empty key or a null value is skipped silently. An empty-string value is
        // still stored.
        if (params == null || TextUtils.isEmpty(key) || value == null) return;
        params.put(key, value);
    }

    /** 返回 true 使用 POST，否则 GET */
    public boolean usePost() {
        return false;
    }

    public void incrementRetry() {
        retryCount += 1;
    }

    public abstract boolean shouldRetry();

    public abstract String getUserAgent();

    /** 返回 true 时允许空响应体，此时直接返回 code */
    public boolean allowEmptyBody() {
        return false;
    }

    /**
     * 执行异步请求, 线程池内网络操作
     */
    public void execute() {

        // A second call while a request is in flight is dropped, not queued, and no callback fires
        // for it.
        if (isRunning()) {
            return;
        }

        running = true;

        if (executor == null) {
            synchronized(HttpTask.class) {
                if (executor == null) {

                    executor = Executors.newCachedThreadPool();
                }
            }
        }

        executor.execute(new Runnable() {

            @Override
            public void run() {

                // getUrl and getParams are called on the worker thread once per attempt, so each
                // retry reads them afresh.
                String url = getUrl();

                // Local validation failures report code -400 and never go through shouldRetry.
                if (TextUtils.isEmpty(url)) {

                    setNotRunning();

                    if (callback != null) {
                        callback.onFailure("url is null", -400);
                    }

                    return;
                }

                Map map = null;
                try {

                    // A throwing getParams is logged and treated like a null map.
                    map = getParams();
                } catch (Throwable throwable) {

                    throwable.printStackTrace();
                }

                // Null params fail only when allowNullParams is false. Otherwise the request goes
                // ahead with no query and an empty body.
                if (map == null && !allowNullParams()) {
                    setNotRunning();

                    if (LogSwitches.debug) AdLogger.logDebug("GetterTask fail: map is null" );

                    if (callback != null) {
                        callback.onFailure("params is null", -400);
                    }

                    return;
                }

                // For GET the parameters go into the query string. POST keeps the base URL and
                // sends them in the body below.
                if (!usePost()) {

                    url = appendParams(map, url);
                }

                URL postURL = null;
                try {

                    postURL = new URL(url);
                } catch (MalformedURLException malformedURLException) {

                    malformedURLException.printStackTrace();
                }

                // Reached when new URL threw, for example for a string with no protocol.
                if (postURL == null) {

                    setNotRunning();
                    if (LogSwitches.debug) AdLogger.logDebug("GetterTask fail: url is null" );
                    if (callback != null) {
                        callback.onFailure("url is invalid", -400);
                    }
                    return;
                }

                // If the connection fails before a status is read, responseCode stays 0 and
                // responseData stays empty. Such failures therefore reach the empty-body branch
                // with code 0.
                int responseCode = 0;
                String responseData = "";
                HttpURLConnection urlConnection = null;

                InputStream inputStream = null;
                ByteArrayOutputStream byteStream = null;

                try {

                    urlConnection = (HttpURLConnection)postURL.openConnection();
                    // Allows 25 s to connect and 15 s per read. A timeout throws and lands in the
                    // catch below.
                    urlConnection.setConnectTimeout(25000);
                    urlConnection.setReadTimeout(15000);
                    urlConnection.setUseCaches(false);

                    urlConnection.setRequestMethod(usePost() ? "POST" : "GET");
                    // Redirects are not followed, so a 3xx response counts as non-200 and no body
                    // is read.
                    urlConnection.setInstanceFollowRedirects(false);

                    String contentType;

                    if (usePost()) {

                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);

                        contentType = "application/x-www-form-urlencoded;" +
                                "text/plain;" +
                                "application/json;" +
                                "charset=UTF-8";
                    } else {

                        urlConnection.setDoOutput(false);

                        contentType = "text/plain;" +
                                "application/json;" +
                                "charset=UTF-8";
                    }

                    // The same Content-type and gzip Content-Encoding headers are sent for GET as
                    // well, though only POST writes a body.
                    urlConnection.setRequestProperty("Content-type", contentType);

                    urlConnection.setRequestProperty("Accept", "*/*");
                    urlConnection.setRequestProperty("Content-Encoding", "gzip");

                    // An empty or null user agent leaves the User-Agent header unset by this code.
                    if (!TextUtils.isEmpty(getUserAgent())) {

                        urlConnection.setRequestProperty("User-Agent", getUserAgent());
                    }

                    // 发送请求
                    if (usePost()) {

                        // The body is the form-encoded parameter string compressed with gzip.
                        // Closing the stream writes the gzip trailer before getResponseCode waits
                        // for the reply.
                        OutputStream outputStream = new GZIPOutputStream(urlConnection.getOutputStream());

                        String request = appendParams(map, "");

                        outputStream.write(request.getBytes("UTF-8"));
                        outputStream.close();
                    }

                    responseCode = urlConnection.getResponseCode();

                    if (LogSwitches.debug) AdLogger.logDebug("GetterTask http code: " + responseCode );

                    // The body is read only for 200; any other status leaves responseData empty.
                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        inputStream = urlConnection.getInputStream();

                        byteStream = new ByteArrayOutputStream();

                        byte[] buf = new byte[4096];
                        int len = 0;
                        while ((len = inputStream.read(buf)) != -1) {
                            byteStream.write(buf, 0, len);
                        }

                        // toString decodes the bytes with the platform default charset.
                        responseData = byteStream.toString();
                        inputStream.close();
                        byteStream.close();

                    }

                } catch (Exception e) {
                    // Any exception, such as a timeout or an IO error, is logged and swallowed.
                    // The outcome then depends only on responseCode and responseData.
                    AdLogger.logDebug("GetterTask exception: " + e );
                    e.printStackTrace();
                } finally {

                    try {

                        // If openConnection threw, urlConnection is null, and the resulting
                        // exception is caught just below.
                        urlConnection.disconnect();
                    } catch (Throwable t) {

                        t.printStackTrace();
                    }
                }

                // An empty body comes from a non-200 code, an exception, or a 200 with zero bytes.
                // Only the last can succeed, and only when allowEmptyBody is true.
                if (TextUtils.isEmpty(responseData)) {

                    if (responseCode == HttpURLConnection.HTTP_OK && allowEmptyBody()) {

                        if (callback != null) {
                            callback.onSuccess(responseData, responseCode);
                        }

                        setNotRunning();
                        return;
                    }

                    // The retry is a fresh execute with no delay. running is cleared first so the
                    // guard lets it through, and it is queued as a new pool job while this one
                    // returns.
                    if (shouldRetry()) {

                        incrementRetry();
                        setNotRunning();

                        execute();
                        return;
                    }

                    setNotRunning();

                    if (callback != null) {
                        // Network-level failures report an empty message and the HTTP code, or 0
                        // if none arrived, unlike the -400 used for local failures.
                        callback.onFailure("", responseCode);
                    }

                    return;
                }

                // Reached only when a body was read, which happens only under 200, so onSuccess
                // here always sees code 200.
                if (callback != null) {
                    callback.onSuccess(responseData, responseCode);
                }

                // Cleared after the callback, so isRunning is still true inside onSuccess.
                setNotRunning();
            }
        });

        if (LogSwitches.debug) AdLogger.logDebug("startRequest..." );
    }

    public abstract Map getParams();

    public int getRetryCount() {
        return retryCount;
    }

    /** 返回 true 时允许参数为空, 仍会执行请求 */
    public abstract boolean allowNullParams();

    private void setNotRunning() {

        running = false;
    }

    public boolean isRunning() {

        return running;
    }
}
