/*
 * Takeout contact record with name, phone, address and a region code and title. Region code and
 * title have setters but no getters here, so this class only writes them.
 */
package unnamed;

import java.io.Serializable;

/**
 * 外卖联系人（游客以 JSON 存在 sp_eleme_contact）。
 */
public class ElemeContact implements Serializable {
    private String name;
    private String phone;
    private String address;
    private String regionCode;
    private String regionTitle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionTitle(String regionTitle) {
        this.regionTitle = regionTitle;
    }
}
