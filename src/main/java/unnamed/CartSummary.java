package unnamed;

/**
 * Amounts of the cart: goods, delivery fee and total, and the item count.
 */
public class CartSummary {

    public float goodsAmount;
    public float deliveryFee;
    public float totalPrice;
    public int totalCount;
}
