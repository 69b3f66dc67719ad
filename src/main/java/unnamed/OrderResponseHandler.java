/*
 * Turns the new-order response into one call on the request's callback: an error code, a message
 * and the new order.
 */
package unnamed;

import com.welbetia.store.Const;

/**
 * dorm/order/new 的回调：把结果（新订单或服务器的错误信息）交给 DormOrderRequest.callback。
 */
public class OrderResponseHandler extends RequestCallback<NewOrderResponse> {
    private DormOrderRequest request;

    public OrderResponseHandler(DormOrderRequest request) {
        super(null, false);
        this.request = request;
    }

    @Override
    protected void onSuccess(NewOrderResponse result) {
        // Success sends kNoError with a null message; failure sends kNormalError with the error
        // text and a null order, so the receiver can branch on the code.
        request.callback.onComplete(Const.ErrorCode.kNoError, null, result.order);
    }

    @Override
    protected void onError(RequestError error) {
        request.callback.onComplete(Const.ErrorCode.kNormalError, error.getMessage(), null);
    }
}
