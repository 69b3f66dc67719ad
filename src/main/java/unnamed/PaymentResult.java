/*
 * Holds the recommendation list for the payment success page; each item has a title, image,
 * description and url, readable only through getters.
 */
package unnamed;

import java.util.List;

/**
 * 支付成功页的推荐列表。
 */
public class PaymentResult {
    /**
     * Nothing in this class assigns it, so getItems returns null until the list is filled from
     * outside.
     */
    private List<PaymentResultItem> items;

    public List<PaymentResultItem> getItems() {
        return items;
    }

    public static class PaymentResultItem {
        private String title;
        private String image;
        private String description;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
