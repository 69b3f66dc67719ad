/*
 * Passes the network result on to the callback held by the request. Success sends kNoError with
 * the result and a null message; failure sends kNormalError with the error message and a null
 * result.
 */
package unnamed;

import com.welbetia.store.Const;

/**
 * order/new 的回调，转给下单请求的callback
 */
public class NewOrderListener extends RequestCallback<OrderResult> {
    private NewOrderRequest request;

    public NewOrderListener(NewOrderRequest request) {
        super(null, false);
        this.request = request;
    }

    @Override
    protected void onSuccess(OrderResult result) {
        request.callback.onResponse(Const.ErrorCode.kNoError, null, result);
    }

    @Override
    protected void onError(RequestError error) {
        request.callback.onResponse(Const.ErrorCode.kNormalError, error.getMessage(), null);
    }
}
