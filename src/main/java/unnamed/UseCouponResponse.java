/*
 * The coupon stays a raw map here; UseCouponCallback wraps it in a Coupon.
 */
package unnamed;

import java.util.Map;

/**
 * dorm/cart/use_coupon 的返回数据：用上的优惠券（券码、类型、金额、门槛）；购物车随后重新同步。
 */
public class UseCouponResponse {
    public Map<String, Object> coupon;
}
