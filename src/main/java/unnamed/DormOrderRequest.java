/*
 * Holds a completion callback and an ApiClient for dorm order work. The query method adds order_sn
 * to the base parameters, requests the drink order info endpoint, and has the reply parsed as
 * DormOrder for the callback passed in, not for the callback field.
 */
package unnamed;

import com.welbetia.store.Const;

import java.util.HashMap;

/**
 * 宿舍店订单的请求：下单（由页面用 ApiClient 发出，结果经 OrderResponseHandler 交给 callback）和查询订单状态。
 */
public class DormOrderRequest {

    public interface CompleteBlock {
        void onComplete(Const.ErrorCode code, String msg, Object data);
    }

    public CompleteBlock callback;
    public ApiClient api;

    /**
     * 查询订单（宿舍店订单在 drink/order/info），结果交给 callback。
     *
     * @param box 是否为零食盒订单；这里只查宿舍店订单
     */
    public void query(String orderSn, boolean box, OrderStatusCallback callback) {
        // The base parameters come first, and order_sn is added on top of them.
        HashMap<String, String> params = ApiClient.baseParams();
        params.put("order_sn", orderSn);
        ApiClient.request("drink/order/info", DormOrder.class, params, callback);
    }
}
