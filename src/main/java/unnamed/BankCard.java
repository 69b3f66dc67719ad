/*
 * Bank card model that implements Serializable, so it can travel as an Intent extra, as
 * BankItemClickListener sends it under the key "bank". Gson fills it from the snake_case JSON
 * names. A card built locally through the setters has only bank id, bank name and possibly card
 * number; icon URL stays null and state stays 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 绑定的还款储蓄卡。
 */
public class BankCard implements Serializable {

    @SerializedName("bank_id")
    private int bankId;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("card_number")
    private String cardNumber;
    @SerializedName("icon_url")
    private String iconUrl;
    /* 1 = 已锁定，不能更换 */
    private int state;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * There is no setter, so state only ever comes from JSON, and it is 0 on a locally built card.
     */
    public int getState() {
        return state;
    }
}
