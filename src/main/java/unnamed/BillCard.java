/*
 * One card of the consumption bill screen as parsed from JSON: id, status, bank code and tab
 * title, plus the icon to show.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.welbetia.store.R;

/**
 * 消费账单的一张卡（一个标签页）。
 */
public class BillCard {

    /**
     * Maps the JSON key card_id onto this field; bank_code below is mapped the same way.
     */
    @SerializedName("card_id")
    private int cardId;
    /* 0 正常，1/2 不能还款 */
    private int status;
    @SerializedName("bank_code")
    private int bankCode;
    private String title;

    public int getCardId() {
        return cardId;
    }

    public int getStatus() {
        return status;
    }

    public int getBankCode() {
        return bankCode;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        // A bank code of 0 yields resource id 0, meaning no icon; any other code, say 3, gives the
        // same credit_bank_icon.
        return bankCode == 0 ? 0 : R.drawable.credit_bank_icon;
    }
}
