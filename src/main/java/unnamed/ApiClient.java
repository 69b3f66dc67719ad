/*
 * Runs requests on a cached thread pool and hands each outcome back on the main thread. start
 * sends the request through RequestBase, unwraps the envelope and parses data with the shared
 * Gson. deliver then posts either the result or a RequestError to the callback. The remaining
 * static helpers build parameter maps that all start from baseParams, which adds the session token
 * and the common parameters.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welbetia.store.Const;
import com.welbetia.store.model.request.RequestBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests of the newer screens. Each answer is the envelope {status, msg, data}: status 0 parses
 * data with Gson into the result class and calls onSuccess, any other status calls onError with
 * the server's msg. Callbacks run on the main thread.
 */
public class ApiClient {

    /**
     * Cached pool: each concurrent request gets its own thread, and idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tags start above 10000 and rise by one per call, so the first tag handed out is 10001.
     */
    private static final AtomicInteger tags = new AtomicInteger(10000);
    private static ApiClient instance;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static int newRequestTag() {
        return tags.incrementAndGet();
    }

    public static <T> void request(int tag, ApiRequest request, Class<T> resultClass, RequestCallback<? super T> callback) {
        start(request, resultClass, callback);
    }

    public static <T> void send(int tag, ApiRequest request, Class<T> resultClass, RequestCallback<? super T> callback) {
        start(request, resultClass, callback);
    }

    /** GET path */
    public static <T> void request(String path, Class<T> resultClass, Map<String, String> params, RequestCallback<? super T> callback) {
        start(ApiRequest.create(params, path, ApiRequest.GET), resultClass, callback);
    }

    /** POST path */
    public static <T> void post(String path, Class<T> resultClass, Map<String, String> params, RequestCallback<? super T> callback) {
        start(ApiRequest.create(params, path, ApiRequest.POST), resultClass, callback);
    }

    private static <T> void start(final ApiRequest request, final Class<T> resultClass, final RequestCallback<? super T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                RequestError error = null;
                try {
                    String body = RequestBase.send(request.getUrl(), request.params, request.method == ApiRequest.POST);
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    // A missing status counts as -1, so an envelope without it goes to onError
                    // with the server's msg.
                    int status = envelope.has("status") ? envelope.get("status").getAsInt() : -1;
                    // A JSON null msg becomes Java null rather than the text null.
                    String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : null;
                    if (status != 0) {
                        error = new RequestError(status, msg);
                    } else {
                        JsonElement data = envelope.get("data");
                        // With status 0 and data present, data is parsed. With null or absent
                        // data, only BaseResult types get an empty object, and other classes
                        // deliver null to onSuccess.
                        if (data != null && !data.isJsonNull()) {
                            result = ApiParams.getGson().fromJson(data, resultClass);
                        } else if (BaseResult.class.isAssignableFrom(resultClass)) {
                            result = ApiParams.getGson().fromJson("{}", resultClass);
                        }
                        // Copies the envelope's status and msg into a BaseResult, so success
                        // handlers can still read the message.
                        if (result instanceof BaseResult) {
                            ((BaseResult) result).status = status;
                            ((BaseResult) result).message = msg;
                        }
                    }
                } catch (IOException e) {
                    // Network failures become error -1 with a fixed message; this is the same code
                    // a missing status gets.
                    error = new RequestError(-1, "网络连接失败");
                } catch (RuntimeException e) {
                    // Runtime errors become error -2, for example a body that is not a JSON object
                    // or data of the wrong shape for resultClass.
                    error = new RequestError(-2, "数据错误");
                }
                deliver(callback, result, error);
            }
        });
    }

    private static <T> void deliver(final RequestCallback<? super T> callback, final T result, final RequestError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback makes the request fire-and-forget, and this check runs on the
                // main thread after the network call has already finished.
                if (callback == null) {
                    return;
                }
                // Each request with a callback ends in exactly one of onError or onSuccess, not
                // both.
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /** 公共参数：token、设备号、版本号 */
    public static HashMap<String, String> baseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The token is read from the session singleton at call time, so a map built before login
        // keeps the token current at that moment.
        params.put("token", SessionManager.getInstance().token);
        RequestBase.putCommonParams(params);
        return params;
    }

    /**
     * Returns the same map as baseParams, under another name.
     */
    public static HashMap<String, String> defaultParams() {
        return baseParams();
    }

    /**
     * The specific builders add their keys on top of baseParams. For example, floorListParams(3,
     * "A", "B", 1) holds the token, the common params, site_id 3, zone A, building B and mode 1.
     */
    public static HashMap<String, String> siteParams(int siteId) {
        HashMap<String, String> params = baseParams();
        params.put("site_id", String.valueOf(siteId));
        return params;
    }

    public static HashMap<String, String> floorParams(long floorId) {
        HashMap<String, String> params = baseParams();
        params.put("floor_id", String.valueOf(floorId));
        return params;
    }

    public static HashMap<String, String> floorListParams(int siteId, String zone, String building, int mode) {
        HashMap<String, String> params = siteParams(siteId);
        params.put("zone", zone);
        params.put("building", building);
        params.put("mode", String.valueOf(mode));
        return params;
    }

    public static HashMap<String, String> buildSiteListParams(int cityId, boolean automatic) {
        HashMap<String, String> params = baseParams();
        params.put("city_id", String.valueOf(cityId));
        // The boolean is sent as 1 or 0.
        params.put("auto", automatic ? "1" : "0");
        return params;
    }

    public static HashMap<String, String> buildOrderParams(String address1, String address2, String phone, int deliveryId,
                                                           long timestamp, int timeId, String remark, String couponCode) {
        HashMap<String, String> params = baseParams();
        params.put("address1", address1);
        params.put("address2", address2);
        params.put("phone", phone);
        params.put("delivery_id", String.valueOf(deliveryId));
        // The timestamp is sent as its decimal digits, in whatever unit the caller passed.
        params.put("delivery_date", String.valueOf(timestamp));
        params.put("delivery_time_id", String.valueOf(timeId));
        params.put("remark", remark);
        params.put("coupon_code", couponCode);
        return params;
    }

    /** 宿舍下单 */
    public static HashMap<String, String> orderParams(int shopId, String phone, int payType, String room,
                                                     String couponCode, String verifyCode, String remark) {
        HashMap<String, String> params = baseParams();
        params.put("shop_id", String.valueOf(shopId));
        params.put("phone", phone);
        params.put("pay_type", String.valueOf(payType));
        params.put("room", room);
        params.put("coupon_code", couponCode);
        params.put("verification_code", verifyCode);
        params.put("remark", remark);
        return params;
    }

    /**
     * Numeric ids are converted with String.valueOf, so shop id 12 is sent as "12".
     */
    public static HashMap<String, String> couponParams(int shopId, String couponCode) {
        HashMap<String, String> params = baseParams();
        params.put("shop_id", String.valueOf(shopId));
        params.put("coupon_code", couponCode);
        return params;
    }
}
