/*
 * Serializable holder for a repayment user's uid, mobile and cookie, with plain getters and
 * setters. All three fields stay null until set.
 */
package unnamed;

import java.io.Serializable;

/**
 * The user of a repayment (extra "RepaymentUser"), saved as JSON.
 */
public class RepaymentUser implements Serializable {

    private String uid;
    private String mobile;
    private String cookie;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
