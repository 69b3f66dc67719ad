/*
 * Gson model of one row of the bank list reply: id, name and icon_url read into iconUrl, with
 * getters only.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * creditcard/bank_list 的一行：可选的银行。
 */
public class Bank {

    private int id;
    private String name;
    @SerializedName("icon_url")
    private String iconUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
