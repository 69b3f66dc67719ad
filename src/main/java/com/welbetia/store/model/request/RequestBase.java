/*
 * Runs each request on a shared cached thread pool, sends it over HttpURLConnection, parses the
 * JSON reply with JsonHelper and posts the outcome to the main thread through one Handler. A
 * subclass builds a parameter map, adds the common fields with addExtraData, then calls
 * startGetRequest or startPostRequest. It receives one of the two abstract callbacks on the main
 * thread unless cancel was called before delivery.
 */
package com.welbetia.store.model.request;

import android.os.Handler;
import android.os.Looper;

import com.welbetia.store.AppDelegate;
import com.welbetia.store.Const;
import com.welbetia.store.utility.FileHelper;
import com.welbetia.store.utility.JsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.HashUtil;

/**
 * 所有接口请求的基类：在后台线程发出 GET/POST（表单）请求，解析返回的 {status, msg, data}，
 * 再在主线程回调 onRequestSuccess（status 为 0 时 kNoError，否则 kNormalError 加服务器的 msg）
 * 或 onRequestFailed（网络错误）。
 */
public abstract class RequestBase {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written by cancel and start and read on the main thread in deliver. Because it is checked
     * only at delivery, the network call itself still runs to the end.
     */
    private volatile boolean cancelled;

    public abstract void onRequestSuccess(RequestBase request, Const.ErrorCode status, String msg, Map<?, ?> data);

    public abstract void onRequestFailed(RequestBase request, Const.ErrorCode status, String msg);

    /**
     * 公共参数：设备号、版本号和平台。
     */
    protected void addExtraData(HashMap<String, String> params) {
        putCommonParams(params);
    }

    public static void putCommonParams(Map<String, String> params) {
        // put replaces any entry with the same key, so these three values override anything the
        // caller put under those names.
        params.put("device_id", AppDelegate.getApp().getDeviceToken());
        params.put("app_version", AppDelegate.getVersionName());
        params.put("platform", "android");
    }

    /**
     * 取消正在进行的请求：之后不再回调。
     */
    public void cancel() {
        cancelled = true;
    }

    protected void startGetRequest(String url, HashMap<String, String> params) {
        start(url, params, false);
    }

    protected void startPostRequest(String url, HashMap<String, String> params) {
        start(url, params, true);
    }

    private void start(final String url, final Map<String, String> params, final boolean post) {
        // Clearing the flag here lets a cancelled instance be used for a new request.
        cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Const.ErrorCode code = Const.ErrorCode.kNoError;
                String msg = null;
                Map<String, Object> data = null;
                boolean failed = false;
                try {
                    Map<String, Object> response = JsonHelper.toMap(send(url, params, post));
                    msg = (String) response.get("msg");
                    Object status = response.get("status");
                    // A missing, non-numeric or non-zero status all become kNormalError, while the
                    // server's msg is passed through in every case. For example,
                    // {"status":3,"msg":"x"} reaches onRequestSuccess as kNormalError with reason
                    // "x".
                    if (!(status instanceof Number) || ((Number) status).intValue() != 0) {
                        code = Const.ErrorCode.kNormalError;
                    }
                    // data stays null unless the reply's "data" is a Map; a list or a plain value
                    // there is dropped.
                    if (response.get("data") instanceof Map) {
                        data = (Map<String, Object>) response.get("data");
                    }
                } catch (IOException e) {
                    // I/O failures, timeouts included, are the only path to onRequestFailed.
                    failed = true;
                    code = Const.ErrorCode.kNormalError;
                    msg = "网络连接失败";
                } catch (RuntimeException e) {
                    code = Const.ErrorCode.kUnknowError;
                    msg = null;
                }
                deliver(failed, code, msg, data);
            }
        });
    }

    private void deliver(final boolean failed, final Const.ErrorCode code, final String msg, final Map<String, Object> data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread just before the callback, so a cancel made at any
                // time before this runnable executes suppresses it.
                if (cancelled) {
                    return;
                }
                if (failed) {
                    onRequestFailed(RequestBase.this, code, msg);
                } else {
                    onRequestSuccess(RequestBase.this, code, msg, data);
                }
            }
        });
    }

    /**
     * 同步发出一个请求并返回响应正文；GET 的参数拼在地址后，POST 以表单提交。
     */
    public static String send(String url, Map<String, String> params, boolean post) throws IOException {
        String query = encode(params);
        if (!post && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            // For status 400 and above the error body is read instead, so a JSON error reply is
            // parsed like a normal one. Only a missing stream raises an IOException.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try {
                return new String(FileHelper.readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value leaves the key out entirely. Keys and values are form-encoded as
                // UTF-8, so {"q": "a b"} becomes "q=a+b". Pairs follow the map's iteration order,
                // and a null map gives an empty string.
                if (entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }

    protected static String md5s(String plainText) {
        return HashUtil.hash(plainText);
    }
}
