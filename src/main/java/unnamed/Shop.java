/*
 * A plain data holder. contact may be null, as in the fallback shop the session builds from the
 * dorm.
 */
package unnamed;

/**
 * 当前用户的店铺（宿舍店）：编号、名称和店主的联系方式。
 */
public class Shop {
    public int id;
    public String name;
    public Contact contact;

    public static class Contact {
        public String phone;

        public String getPhone() {
            return phone;
        }
    }

    public Contact getContact() {
        return contact;
    }
}
