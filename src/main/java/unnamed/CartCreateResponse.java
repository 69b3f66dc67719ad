/*
 * This is the response body of a cart-create request and carries only the returned cart.
 */
package unnamed;

/**
 * elemeapi/eleme/cart/create 的结果：服务器算好的购物车。
 */
public class CartCreateResponse {
    private ElemeCartInfo cart;

    public ElemeCartInfo getCart() {
        return cart;
    }
}
