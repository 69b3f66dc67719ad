/*
 * Holds one request's host, path, HTTP method code and parameter map. Every factory goes through
 * create, which replaces a null map with an empty one, so params is never null afterwards. The
 * overloads differ only in their defaults: build without a method uses GET, and build(host, path,
 * method) and buildUrl start from the base parameters and change the host. getUrl adds no
 * separator when it joins host and path, so any slash between them must be part of one of the two
 * strings.
 */
package unnamed;

import com.welbetia.store.Const;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of the newer screens: its parameters, its path under the API host and its method
 * (0 = GET, 1 = POST form).
 */
public class ApiRequest {

    public static final int GET = 0;
    public static final int POST = 1;

    /**
     * The host defaults to Const.BASE_URL; only buildUrl replaces it.
     */
    public String host = Const.BASE_URL;
    public String path;
    public int method;
    public Map<String, String> params;

    public static ApiRequest create(Map<String, String> params, String path, int method) {
        ApiRequest request = new ApiRequest();
        // The caller's map is kept as given, not copied, so later changes to it are seen by this
        // request.
        request.params = params == null ? new HashMap<String, String>() : params;
        request.path = path;
        request.method = method;
        return request;
    }

    public static ApiRequest build(Map<String, String> params, String path, int method) {
        return create(params, path, method);
    }

    public static ApiRequest build(Map<String, String> params, String path) {
        return create(params, path, GET);
    }

    /** 只有地址、没有参数的请求 */
    public static ApiRequest build(String host, String path, int method) {
        return buildUrl(host, path, method);
    }

    public static ApiRequest buildUrl(String host, String path, int method) {
        // The host is set after create, because create always leaves the default host in place.
        ApiRequest request = create(ApiParams.buildBaseParams(), path, method);
        request.host = host;
        return request;
    }

    public String getUrl() {
        return host + path;
    }
}
