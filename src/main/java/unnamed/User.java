/*
 * Plain holder whose getters return the public fields as they are, nulls included.
 */
package unnamed;

/**
 * 当前会话的用户：编号和手机号。
 */
public class User {
    public String userId;
    public String phone;

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }
}
