package unnamed;

import java.io.Serializable;

/**
 * The delivery profile of the newer screens: the area (province, city, district, region), the
 * school and shipping address, and the account. It comes back from the address picker as
 * "extra_data".
 */
public class UserInfo implements Serializable {

    /** 地区：省、市、区或学校所在的区域 */
    public static class Area implements Serializable {
        public int id;
        public String name = "";
        public String code;
        public String title;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Account implements Serializable {
        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private Area province;
    private Area city;
    private Area district;
    private Area region = new Area();
    private ShippingAddress school;
    private ShippingAddress shippingAddress;
    private Account account = new Account();

    public Area getProvince() {
        return province;
    }

    public Area getCity() {
        return city;
    }

    public Area getDistrict() {
        return district;
    }

    public Area getRegion() {
        return region;
    }

    public ShippingAddress getSchool() {
        return school;
    }

    public void setSchool(ShippingAddress school) {
        this.school = school;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public Account getAccount() {
        return account;
    }
}
