/*
 * Sends a GET with the params copied into a new HashMap. A successful reply is wrapped in
 * SubjectInfo, and any other outcome gives the callback a null info.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.SubjectInfo;
import com.welbetia.store.model.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

/**
 * subject/info: a topic's banner and goods, handed to callback.
 */
public class SubjectInfoRequest extends RequestBase {
    public SubjectInfoCallback callback;

    /**
     * Uses the same signing as ItemInfoRequest by passing this map to its sign method.
     */
    public static void addCommonParams(Map<String, String> params) {
        ItemInfoRequest.sign(params);
    }

    public void send(String url, Map<String, String> params) {
        startGetRequest(url, new HashMap<String, String>(params));
    }

    @Override
    public void onRequestSuccess(RequestBase request, Const.ErrorCode code, String msg, Map<?, ?> data) {
        callback.onResponse(code, msg, code == Const.ErrorCode.kNoError ? new SubjectInfo(data) : null);
    }

    @Override
    public void onRequestFailed(RequestBase request, Const.ErrorCode code, String msg) {
        callback.onResponse(code, msg, null);
    }
}
