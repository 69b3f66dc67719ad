/*
 * Current consumption bill of one card as parsed from JSON: its items, card and bill status codes,
 * bill date, total amount and bank code. Status codes and the date keep the meanings given in the
 * field comments and are not converted here. getIconRes applies the same rule as BillCard: bank
 * code 0 gives no icon, anything else the generic bank icon.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.R;

import java.util.List;

/**
 * 一张卡的当期消费账单（creditcard/consume_bill_detail）。
 */
public class BillInfo {

    private int id;
    /**
     * null when the JSON has no items key.
     */
    private List<Item> items;
    /* 2 = 含逾期费 */
    @SerializedName("card_status")
    private int cardStatus;
    /* 1 = 已还清 */
    @SerializedName("bill_status")
    private int billStatus;
    /* 出账日，毫秒 */
    @SerializedName("bill_date")
    private long billDate;
    /**
     * Total of the bill as sent by the server; it is not summed from items here.
     */
    private float amount;
    @SerializedName("bank_code")
    private int bankCode;

    public int getId() {
        return id;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public long getBillDate() {
        return billDate;
    }

    public float getAmount() {
        return amount;
    }

    public int getIconRes() {
        // For example bankCode 0 returns 0, no icon, and bankCode 5 returns credit_bank_icon.
        return bankCode == 0 ? 0 : R.drawable.credit_bank_icon;
    }

    /**
     * 账单中的一笔消费。
     */
    public static class Item {
        private String title;
        private String date;
        private float amount;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public float getAmount() {
            return amount;
        }
    }
}
