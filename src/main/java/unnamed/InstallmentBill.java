/*
 * Gson model of the current installment bill: data holds the due items, using the bill item type,
 * and their total.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * creditcard/current_installment_bill 的返回：当期应还的分期。
 */
public class InstallmentBill {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<BillInfo.Item> items;
        /**
         * Maps the JSON key total_amount onto this field.
         */
        @SerializedName("total_amount")
        private float totalAmount;

        public List<BillInfo.Item> getItems() {
            return items;
        }

        public float getTotalAmount() {
            return totalAmount;
        }
    }
}
