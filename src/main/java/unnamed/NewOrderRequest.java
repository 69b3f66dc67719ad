/*
 * Public holder of the callback that NewOrderListener reports to, and of an ApiClient.
 */
package unnamed;

/**
 * 新版结算页的下单请求：结果经NewOrderListener交给callback
 */
public class NewOrderRequest {
    public NewOrderCallback callback;
    public ApiClient client;
}
