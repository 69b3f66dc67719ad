/*
 * Bill totals as parsed from JSON: one item per business, each with type, title, amount and date
 * string, plus an overall total.
 */
package unnamed;

import java.util.List;

/**
 * 账单汇总（bill/sum）：白花花消费与白借借借款各一行，以及合计。
 */
public class BillSummary {

    private List<Item> items;
    /**
     * Taken from the server as is, not computed from the items.
     */
    private float total;

    public List<Item> getItems() {
        return items;
    }

    public float getTotal() {
        return total;
    }

    public static class Item {
        /**
         * Values of type: 1 for spending, 2 for borrowing.
         */
        public static final int TYPE_SPEND = 1;
        public static final int TYPE_BORROW = 2;

        private int type;
        private String title;
        private float amount;
        /* yyyy-MM-dd */
        private String date;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public float getAmount() {
            return amount;
        }

        public String getDate() {
            return date;
        }
    }
}
