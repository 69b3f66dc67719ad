/*
 * Read-only result bean with the saved contact's name, phone and address; it has only getters and
 * no setters.
 */
package unnamed;

/**
 * elemeapi/eleme/address 的结果：已保存的外卖联系人，没有保存过时 name 为空。
 */
public class AddressResponse {
    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
