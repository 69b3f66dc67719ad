package unnamed;

/**
 * dorm/cart/use_coupon 的返回数据；使用成功后购物车重新同步，这里不读任何字段。
 */
public class UseCouponResponse {
}
