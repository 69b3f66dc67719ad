/*
 * Value holder for the outcome of one dorm cart update: the error code, the message and the cart
 * after the update, all given to the constructor.
 */
package unnamed;

import com.welbetia.store.Const;
import com.welbetia.store.model.good.DormCart;

/**
 * 一次购物车更新的结果：错误码、信息和更新后的购物车。
 */
public class CartUpdateInfo {
    public Const.ErrorCode code;
    public String message;
    public DormCart cart;

    public CartUpdateInfo(Const.ErrorCode code, String message, DormCart cart) {
        this.code = code;
        this.message = message;
        this.cart = cart;
    }
}
