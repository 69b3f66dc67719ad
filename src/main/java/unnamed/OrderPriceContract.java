/*
 * Holds the response shapes for an order price query: a summary with the amount to pay, the
 * delivery fee, the goods count and the list of goods lines.
 */
package unnamed;

import java.util.List;

/**
 * 便利店订单的价格：商品、数量、配送费、应付金额（store/order/price）
 */
public class OrderPriceContract {

    public static class OrderPriceSummary {
        private float payPrice;
        private float deliveryFee;
        private int goodsCount;
        private List<OrderGoodsItem> goodsList;

        public float getPayPrice() {
            return payPrice;
        }

        public float getDeliveryFee() {
            return deliveryFee;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public List<OrderGoodsItem> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * name and count are public fields while price is read through getPrice; nothing in these
     * classes assigns the private fields, so they stay 0 or null until filled from outside.
     */
    public static class OrderGoodsItem {
        public String name;
        public int count;
        private float price;

        public float getPrice() {
            return price;
        }
    }
}
